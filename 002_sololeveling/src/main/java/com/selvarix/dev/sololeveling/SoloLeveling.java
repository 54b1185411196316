/*
 * Keeps per-player level state in four UUID-keyed maps that the listeners and the command read and
 * write directly. stats holds the numbers, bossbar the level bar, actionbar the repeating
 * SendHealth task and regenerate an optional task. On enable it registers the listeners and the
 * command, then rebuilds state for players already online: first from saved entries, then with
 * defaults for those who have none. On disable it writes every tracked entry to the data file and
 * cancels that player's tasks.
 */
package com.selvarix.dev.sololeveling;

import com.selvarix.dev.sololeveling.bossbar.BBS;
import com.selvarix.dev.sololeveling.commands.CommandManager;
import com.selvarix.dev.sololeveling.files.DataManager;
import com.selvarix.dev.sololeveling.listeners.MobsEvent;
import com.selvarix.dev.sololeveling.listeners.PlayerEvents;
import com.selvarix.dev.sololeveling.runnables.SendHealth;
import com.selvarix.dev.sololeveling.stats.Levels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class SoloLeveling extends JavaPlugin {

    /**
     * Holds an entry for each tracked player from join or enable until quit or disable; the other
     * classes look entries up by the player's UUID.
     */
    public HashMap<UUID, Levels> stats = new HashMap<>();
    public HashMap<UUID, BBS> bossbar = new HashMap<>();
    /**
     * Handles of the per-player SendHealth timers, kept so they can be cancelled on quit or
     * disable.
     */
    public HashMap<UUID, BukkitTask> actionbar = new HashMap<>();
    /**
     * Optional per-player tasks; each removal path cancels the task before dropping its handle.
     */
    public HashMap<UUID, BukkitTask> regenerate = new HashMap<>();
    public DataManager data;

    @Override
    public void onEnable() {

        saveDefaultConfig();
        // Created before the listeners because PlayerEvents takes it in its constructor.
        data = new DataManager(this);
        new PlayerEvents(this,data);
        new MobsEvent(this);
        new CommandManager(this);

        // Must run after data is set, since both methods read the data file; loadLevels covers
        // online players with a saved entry and registerPlayers covers the rest.
        loadLevels();
        registerPlayers();
    }

    @Override
    public void onDisable() {
        saveLevels();
    }


    // Save players level data
    private void saveLevels(){
        // Iterates over a copy of the keys because the loop removes each entry from stats, which
        // would break iteration over the live key set.
        for ( UUID uuid : new ArrayList<>(stats.keySet()) ){
            Player player = Bukkit.getPlayer(uuid);
            int level = stats.get(uuid).getLevel();
            double xp = stats.get(uuid).getXp();
            double goal = stats.get(uuid).getGoal();
            int health = stats.get(uuid).getHealth();
            int max = stats.get(uuid).getMaxHealth();
            assert player != null;
            if (regenerate.containsKey(uuid)){
                getServer().getScheduler().cancelTask(regenerate.get(uuid).getTaskId());
                regenerate.remove(uuid);
            }

            data.getConfig().set(uuid.toString() + ".Name",player.getName());
            data.getConfig().set(uuid.toString() + ".Level",level);
            data.getConfig().set(uuid.toString() + ".Xp",xp);
            data.getConfig().set(uuid.toString() + ".Goal",goal);
            data.getConfig().set(uuid.toString() + ".Health",health);
            data.getConfig().set(uuid.toString() + ".MaxHealth",max);
            data.saveConfig();
            stats.remove(uuid);
            bossbar.remove(uuid);
            // Cancels the repeating SendHealth timer so it stops once the player's data is
            // dropped.
            Bukkit.getServer().getScheduler().cancelTask(actionbar.get(uuid).getTaskId());
            actionbar.remove(uuid);
        }
    }

    private void loadLevels(){
        // With no saved players there is nothing to restore.
        if (data.getConfig().getKeys(false).isEmpty()) return;

        // Top-level keys are the UUID strings written by saveLevels and by the quit handler.
        for (String uuids : data.getConfig().getKeys(false)){

            String name = data.getConfig().getString(uuids+".Name");
            // Matches the saved name against online players, so an entry only comes back if its
            // player is on the server under that exact name; the live player's UUID is then used
            // for the reads.
            if (Bukkit.getServer().getOnlinePlayers().contains(Bukkit.getPlayerExact(name))){
                Player player = Bukkit.getPlayerExact(name);
                assert player != null;
                UUID uuid = player.getUniqueId();
                int level = data.getConfig().getInt(uuid + ".Level");
                double xp = data.getConfig().getDouble(uuid + ".Xp");
                double goal = data.getConfig().getDouble(uuid + ".Goal");
                int health = data.getConfig().getInt(uuid + ".Health");
                int max = data.getConfig().getInt(uuid + ".MaxHealth");
                stats.put(uuid, new Levels(level,xp,goal,health,max));
                bossbar.put(uuid,new BBS(this));
                bossbar.get(uuid).createBossBar(player,level);
                bossbar.get(uuid).getBossBar().setVisible(false);
                // Starts SendHealth at once and repeats it every 20 ticks, about once a second.
                actionbar.put(uuid,new SendHealth(this,player).runTaskTimer(this,0,20));
            }
        }
    }

    private void registerPlayers(){
        for (Player player : getServer().getOnlinePlayers()){
            UUID uuid = player.getUniqueId();
            // Only players without a saved entry get defaults here; the level 1 goal of 50.0
            // matches 1000 * (4 + 1) / 100.
            if (!data.getConfig().contains(uuid.toString())){
                stats.put(uuid, new Levels(1,0.0,50.0,0,0));
                bossbar.put(uuid,new BBS(this));
                bossbar.get(uuid).createBossBar(player,1);
                bossbar.get(uuid).getBossBar().setVisible(false);
                actionbar.put(uuid,new SendHealth(this,player).runTaskTimer(this,0,20));
            }
        }
    }

}
