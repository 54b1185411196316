/*
 * Awards xp when a player kills a mob whose key appears under xp-points in the config. If the xp
 * reaches the current goal, the player levels up, and the level bar is then shown for two seconds.
 * Xp, level, goal and health live in the shared stats map, and the bar comes from the bossbar map.
 */
package com.selvarix.dev.sololeveling.listeners;

import com.selvarix.dev.sololeveling.SoloLeveling;
import com.selvarix.dev.sololeveling.bossbar.BBS;
import com.selvarix.dev.sololeveling.core.Core;

import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MobsEvent implements Listener {


    private final SoloLeveling plugin;

    public MobsEvent(SoloLeveling plugin){
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this,plugin);
    }

    @EventHandler
    public void onPlayerKillMobs(EntityDeathEvent event){
        checkEntityPoints(event);
    }

    private void checkEntityPoints(EntityDeathEvent event) {

        // Only kills credited to a player count.
        if (event.getEntity().getKiller() == null) return;
        LivingEntity entity = event.getEntity();
        Player player = entity.getKiller();

        // The lookup key is entity.toString(); an entity with no matching key earns nothing.
        if (!plugin.getConfig().getConfigurationSection("xp-points").getKeys(false).contains(entity.toString())) return;
        double xp = plugin.getConfig().getDouble("xp-points."+entity.toString());
        UUID uuid = player.getUniqueId();
        plugin.stats.get(uuid).addXp(xp);
        player.playSound(player.getLocation(),Sound.ENTITY_EXPERIENCE_ORB_PICKUP,1,1);

        checkXp(player,plugin.stats.get(uuid).getXp());

    }

    private void checkXp(Player player,double xp) {

        UUID uuid = player.getUniqueId();
        int level = plugin.stats.get(uuid).getLevel();
        // Recomputed from the level rather than read from the stored goal; level 1 needs 50.
        int xpNeed = 1000 * (4 + level) / 100;

        // At most one level per kill, and excess xp carries over: level 1 with 70 xp keeps 20,
        // becomes level 2 and gets a goal of 60.
        if (xp >= xpNeed){
            double remaining = xp - xpNeed;
            plugin.stats.get(uuid).setXp(remaining);
            plugin.stats.get(uuid).addLevel(1);
            int newLevel = plugin.stats.get(uuid).getLevel();

            String message = plugin.getConfig().getString("Levelup-Message").replace("%level%",String.valueOf(newLevel));

            player.sendMessage(Core.translate(message));

            int heart = plugin.getConfig().getInt("Hearts");

            plugin.stats.get(uuid).upgradeHealth(heart);

            int xpGoal = 1000 * (4 + newLevel) / 100;
            plugin.stats.get(uuid).setGoal(xpGoal);
            player.playSound(player.getLocation(),Sound.ENTITY_PLAYER_LEVELUP,1,1);
        }

        double goal = plugin.stats.get(uuid).getGoal();
        double newXp = plugin.stats.get(uuid).getXp();

        // Fraction of the goal filled, e.g. 20 / 60, about 0.33, after the example above.
        double progress = newXp / goal;
        int lvl = plugin.stats.get(uuid).getLevel();

        plugin.bossbar.get(uuid).setTitle(lvl);
        plugin.bossbar.get(uuid).setProgress(progress);
        plugin.bossbar.get(uuid).getBossBar().setVisible(true);

        BBS bar = plugin.bossbar.get(uuid);
        // Hides the bar again after 40 ticks, about two seconds; each kill schedules its own hide.
        new BukkitRunnable() {
            @Override
            public void run() {
                bar.getBossBar().setVisible(false);
            }
        }.runTaskLater(plugin,40);


    }

}
