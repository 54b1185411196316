/*
 * Keeps each player's entry in the shared maps in step with the server. On join it loads saved
 * values or defaults and starts the bar and the SendHealth timer. On quit it writes the values
 * back to the data file and cancels the tasks. Damage is split between vanilla health and the
 * custom health value in proportion to their sizes, and death or a permitted /heal refills the
 * custom value to its maximum.
 */
package com.selvarix.dev.sololeveling.listeners;

import com.selvarix.dev.sololeveling.SoloLeveling;
import com.selvarix.dev.sololeveling.bossbar.BBS;
import com.selvarix.dev.sololeveling.files.DataManager;
import com.selvarix.dev.sololeveling.runnables.SendHealth;
import com.selvarix.dev.sololeveling.stats.Levels;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerEvents implements Listener {

    private final SoloLeveling plugin;
    private final DataManager data;



    public PlayerEvents(SoloLeveling plugin, DataManager data){
        this.plugin = plugin;
        this.data = data;
        plugin.getServer().getPluginManager().registerEvents(this,plugin);
    }



    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Defaults for a first join: level 1 with its goal of 50 and a custom health of 0.
        double xp = 0.0;
        double goal = 50.0;
        int level = 1;
        int health = 0;
        int max = 0;

        // A saved entry replaces every default at once.
        if (data.getConfig().contains(uuid.toString())){
            level = data.getConfig().getInt(uuid + ".Level");
            xp = data.getConfig().getDouble(uuid + ".Xp");
            goal = data.getConfig().getDouble(uuid + ".Goal");
            health = data.getConfig().getInt(uuid + ".Health");
            max = data.getConfig().getInt(uuid + ".MaxHealth");
        }

        plugin.stats.put(uuid, new Levels(level,xp,goal,health,max));
        plugin.bossbar.put(uuid,new BBS(plugin));
        plugin.bossbar.get(uuid).createBossBar(player,level);
        // The bar starts hidden and only appears when MobsEvent changes xp.
        plugin.bossbar.get(uuid).getBossBar().setVisible(false);
        plugin.actionbar.put(uuid,new SendHealth(plugin,player).runTaskTimer(plugin,0,20));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event){

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Cancelled before saving so no regenerate task keeps running after the player leaves.
        if (plugin.regenerate.containsKey(uuid)){
            Bukkit.getServer().getScheduler().cancelTask(plugin.regenerate.get(uuid).getTaskId());
            plugin.regenerate.remove(uuid);
        }

        // Players without an entry are skipped, so nothing is written for them.
        if (plugin.stats.containsKey(uuid)){
            int level = plugin.stats.get(uuid).getLevel();
            double xp = plugin.stats.get(uuid).getXp();
            double goal = plugin.stats.get(uuid).getGoal();
            int health = plugin.stats.get(uuid).getHealth();
            int max = plugin.stats.get(uuid).getMaxHealth();
            // The name is stored so loadLevels can match saved entries to online players.
            data.getConfig().set(uuid.toString() + ".Name",player.getName());
            data.getConfig().set(uuid.toString() + ".Level",level);
            data.getConfig().set(uuid.toString() + ".Xp",xp);
            data.getConfig().set(uuid.toString() + ".Goal",goal);
            data.getConfig().set(uuid.toString() + ".Health",health);
            data.getConfig().set(uuid.toString() + ".MaxHealth",max);
            data.saveConfig();
            plugin.stats.remove(uuid);
            plugin.bossbar.remove(uuid);
            Bukkit.getServer().getScheduler().cancelTask(plugin.actionbar.get(uuid).getTaskId());
            plugin.actionbar.remove(uuid);
        }

    }

    @EventHandler
    public void onPlayerDamaged(EntityDamageEvent event){

        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        UUID uuid = player.getUniqueId();
        double damage = event.getDamage();
        double health = plugin.stats.get(uuid).getHealth();

        // Vanilla health's share of the combined health, as a percentage. With 20 vanilla and 20
        // custom this gives 50, so 10 damage splits into 5 and 5.
        double percentage = ((player.getHealth() / (player.getHealth() + health)) * 100);

        double defaultDamage = ((damage * percentage) / 100);
        double customDamage = damage - defaultDamage;

        // The custom pool takes its share; what it cannot cover goes to normal health. The cast
        // truncates, so a share of 5.7 deducts 5.
        if (health >= customDamage){
            plugin.stats.get(uuid).deductHealth((int) customDamage);
        } else {
            plugin.stats.get(uuid).deductHealth((int) health);
            // With a custom value of 3 against a share of 5, the value drops to 0 and vanilla
            // damage becomes 5 + 2 = 7.
            defaultDamage += customDamage - health;
        }

        // Normal health takes its proportional share and any excess the custom pool could not cover.
        event.setDamage(defaultDamage);


    }


    @EventHandler
    public void playerDeath(PlayerDeathEvent event){
        Player player = event.getEntity();

        // Read before the regenerate task is cancelled, then used to refill the custom value.
        int maxHealth = plugin.stats.get(player.getUniqueId()).getMaxHealth();

        if (plugin.regenerate.containsKey(player.getUniqueId())){
            Bukkit.getServer().getScheduler().cancelTask(plugin.regenerate.get(player.getUniqueId()).getTaskId());
            plugin.regenerate.remove(player.getUniqueId());
        }

        plugin.stats.get(player.getUniqueId()).setHealth(maxHealth);


    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event){

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Only players with this permission get the refill; the command itself is not cancelled.
        if (!player.hasPermission("essentials.heal")) return;

        // Matches the bare command only, so /heal followed by a name leaves the custom value
        // unchanged.
        if(event.getMessage().equalsIgnoreCase("/heal")){
            plugin.stats.get(uuid).setHealth(plugin.stats.get(uuid).getMaxHealth());
        }

    }

}
