/*
 * Repeating task that raises a player's stat health toward its maximum. Each run adds the
 * configured "Regenerate" amount, or 1 when a full step would pass the maximum, and the task stops
 * itself once health is full.
 */
package com.selvarix.dev.sololeveling.runnables;

import com.selvarix.dev.sololeveling.SoloLeveling;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Regenerate extends BukkitRunnable {
    private SoloLeveling plugin;
    private Player player;

    public Regenerate(SoloLeveling plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public void run() {
        double health = plugin.stats.get(player.getUniqueId()).getHealth();
        double max = plugin.stats.get(player.getUniqueId()).getMaxHealth();
        int regen = plugin.getConfig().getInt("Regenerate");

        // Once health is full, the task cancels itself and removes its map entry, so the
        // containsKey check in SendHealth can start a new timer later.
        if (health >= max) {
            this.cancel();
            plugin.regenerate.remove(player.getUniqueId());
        } else if (health <= max - regen) {
            plugin.stats.get(player.getUniqueId()).regenerate(regen);
        } else {
            plugin.stats.get(player.getUniqueId()).regenerate(1);
        }
    }


}
