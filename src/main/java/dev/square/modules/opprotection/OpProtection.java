/*
 * Lets a command source flip a player's operator status when the given password equals the one in
 * op-protection.yml. The profile's current status decides whether it is a revoke or a grant.
 */
package dev.square.modules.opprotection;

import com.mojang.authlib.GameProfile;
import dev.square.modules.Module;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import static dev.square.modules.Modules.sendInfo;
import static dev.square.modules.Modules.sendNotice;

public class OpProtection extends Module {
    public OpProtection() {
        super("OP Protection", "op-protection");
    }

    // With the right password, grants OP to a player without it and revokes it from one who has it.
    public void handleOpRequest(class_2168 src, class_3222 player, String password) {
        GameProfile profile = player.method_7334();
        // An exact, case-sensitive match; when the file has no password, equals gets null and the
        // request is always refused.
        if (!password.equals(config.getString("password"))) {
            sendNotice(src, "Wrong password, the OP status of " + profile.name() + " was not changed.");
            return;
        }

        class_3324 playerManager = src.method_9211().method_3760();
        if (playerManager.method_14569(profile)) {
            playerManager.method_14604(profile);
            sendInfo(src, "Revoked OP from " + profile.name() + ".");
        } else {
            playerManager.method_14582(profile);
            sendInfo(src, "Granted OP to " + profile.name() + ".");
        }
    }
}
