/*
 * Detects join floods by counting joins per wall-clock second. When a configured risk mode's
 * threshold is reached, that mode is put in force for its duration, and while any mode is in
 * force, every join that disconnect does not let through is refused. Modes are rebuilt from the
 * risk-modes section on reload and can also be triggered by hand; they expire when
 * getActiveRiskMode is next read. Blocked-join counters feed the status output.
 */
package dev.square.modules.antibot;

import dev.dejvokep.boostedyaml.block.implementation.Section;
import dev.square.modules.Module;
import dev.square.modules.Modules;

import java.util.List;

import net.minecraft.class_3222;

public class Antibot extends Module {
    private List<RiskMode> riskModes = List.of();
    private RiskMode activeRiskMode;
    private long triggeredAt, endsAt, second;
    private int joinsThisSecond, blockedThisSecond, connectionsBlocked;

    public Antibot() {
        super("Antibot", "antibot");
    }

    @Override
    public void reload() {
        super.reload();
        Section modes = config.getSection("risk-modes");
        riskModes = modes.getRoutesAsStrings(false).stream().map(id -> new RiskMode(id,
                modes.getBoolean(id + ".requires-attention"), modes.getInt(id + ".duration"), modes.getInt(id + ".joins-per-second"))).toList();
    }

    public List<RiskMode> getRiskModes() {
        return riskModes;
    }

    public RiskMode getActiveRiskMode() {
        // Expiry is checked here rather than on a timer: with endsAt 31000, any read at 31000 or
        // later clears the mode but keeps the counters.
        if (activeRiskMode != null && System.currentTimeMillis() >= endsAt) reset(false);
        return activeRiskMode;
    }

    public void trigger(RiskMode riskMode) {
        trigger(riskMode, riskMode.getDuration());
    }

    // Triggering the mode that is already active only sets how long it lasts from now.
    public void trigger(RiskMode riskMode, int duration) {
        long now = System.currentTimeMillis();
        // Uses record equality, so a mode rebuilt by reload with the same values counts as the
        // same mode and sends no new notification.
        if (!riskMode.equals(getActiveRiskMode())) {
            activeRiskMode = riskMode;
            triggeredAt = now;
            Modules.notifyStaff("Antibot risk mode " + riskMode.getId() + " triggered" + (riskMode.requiresAttention() ? ", the server is under attack!" : "."));
        }
        endsAt = now + duration * 1000L;
    }

    // Ends the active risk mode; clearCounters also forgets the connections blocked so far.
    public void reset(boolean clearCounters) {
        activeRiskMode = null;
        if (clearCounters) connectionsBlocked = blockedThisSecond = 0;
    }

    public int getBlockedThisSecond() {
        countSecond();
        return blockedThisSecond;
    }

    public long getAttackLength() {
        return (System.currentTimeMillis() - triggeredAt) / 1000;
    }

    public int getConnectionsBlocked() {
        return connectionsBlocked;
    }

    private void countSecond() {
        // Fixed buckets, not a sliding window: joins at 4.9 s and at 5.1 s fall into different
        // seconds and are never added together.
        long now = System.currentTimeMillis() / 1000;
        if (now == second) return;
        second = now;
        joinsThisSecond = blockedThisSecond = 0;
    }

    // Each join counts; a mode triggers once its joins per second are reached, unless a stronger one is active.
    @Override
    public boolean onJoin(class_3222 player, String brand) {
        countSecond();
        joinsThisSecond++;
        if (isEnabled()) for (RiskMode riskMode : riskModes) {
            RiskMode active = getActiveRiskMode();
            // Example with thresholds 3 and 10: the third join in a second triggers the first
            // mode, and the tenth triggers the second because 10 > 3. A mode with a lower
            // threshold never replaces a stronger active one here.
            if (joinsThisSecond >= riskMode.joinsPerSecond() && (active == null || riskMode.joinsPerSecond() > active.joinsPerSecond()))
                trigger(riskMode);
        }
        // The refusal depends only on an active mode, not on isEnabled, so a manual trigger blocks
        // joins even when the module is off. A player who gets through disconnect is counted as a
        // join but not as blocked.
        if (getActiveRiskMode() == null || !disconnect(player, "Too many players are joining right now, please try again later.")) return false;
        blockedThisSecond++;
        connectionsBlocked++;
        return true;
    }

    public record RiskMode(String id, boolean requiresAttention, int duration, int joinsPerSecond) {
        public String getId() {
            return id;
        }

        public int getDuration() {
            return duration;
        }
    }
}
