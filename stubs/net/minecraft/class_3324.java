// Stand-in for Minecraft's PlayerManager: the online players and the op list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_3324 {
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final Set<GameProfile> operators = new HashSet<>();

    public void add(class_3222 player) { players.put(player.method_7334().name(), player); }
    /**
     * Lookup here is case-sensitive, while Minecraft matches player names ignoring case.
     */
    public class_3222 method_14566(String name) { return players.get(name); }
    public List<class_3222> method_14571() { return new ArrayList<>(players.values()); }
    public boolean method_14569(GameProfile profile) { return operators.contains(profile); }
    public void method_14582(GameProfile profile) { operators.add(profile); }
    public void method_14604(GameProfile profile) { operators.remove(profile); }
}
