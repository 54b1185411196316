/*
 * Periodic task that shows a player's combined vanilla and stat health on the action bar. It also
 * starts or stops that player's Regenerate timer, depending on hunger and on whether stat health
 * is below its maximum.
 */
package com.selvarix.dev.sololeveling.runnables;

import com.selvarix.dev.sololeveling.SoloLeveling;
import com.selvarix.dev.sololeveling.core.Core;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SendHealth extends BukkitRunnable {
    private SoloLeveling plugin;
    private Player player;

    public SendHealth(SoloLeveling plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public void run() {
        UUID uuid = player.getUniqueId();
        // Adds the vanilla value to the stat value: for example, 20.0 vanilla plus 50 stat health
        // displays as 70.
        int health = ((int) player.getHealth()) + plugin.stats.get(uuid).getHealth();
        int max = ((int) player.getMaxHealth()) + plugin.stats.get(uuid).getMaxHealth();

        // Regeneration runs only when the food bar is full (20) and stat health is below its
        // maximum. The containsKey check keeps at most one timer per player, with the first run
        // after 40 ticks and then one every 30 ticks.
        if ((player.getFoodLevel() == 20) && (plugin.stats.get(uuid).getHealth() < plugin.stats.get(uuid).getMaxHealth())) {
            if (!plugin.regenerate.containsKey(uuid)) {
                plugin.regenerate.put(uuid, new Regenerate(plugin, player).runTaskTimer(plugin, 40, 30));
            }
        } else {
            if (plugin.regenerate.containsKey(uuid)) {
                Bukkit.getServer().getScheduler().cancelTask(plugin.regenerate.get(uuid).getTaskId());
                plugin.regenerate.remove(uuid);
            }
        }

        String text = "&c" + health + "&f/&c" + max + "❤";
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(Core.translate(text)));
    }
}
