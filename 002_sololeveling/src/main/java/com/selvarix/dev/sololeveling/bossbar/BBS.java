/*
 * Wraps one Bukkit boss bar per player that shows the level in its title and xp as its fill.
 * createBossBar must run first, since setTitle, setProgress and getBossBar all work on the bar it
 * creates.
 */
package com.selvarix.dev.sololeveling.bossbar;

import com.selvarix.dev.sololeveling.SoloLeveling;
import com.selvarix.dev.sololeveling.core.Core;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BBS {

    private final SoloLeveling plugin;
    private BossBar bossBar;

    public BBS(SoloLeveling plugin){
        this.plugin = plugin;
    }

    public void createBossBar(Player player, int level){

        bossBar = Bukkit.createBossBar(Core.translate("&f&lLevel : &a&l"+level), BarColor.GREEN, BarStyle.SOLID, BarFlag.CREATE_FOG);
        bossBar.addPlayer(player);
    }

    public void setTitle(int level){
        bossBar.setTitle(Core.translate("&f&lLevel : &a&l"+level));
    }

    /**
     * Bukkit expects a value from 0.0 to 1.0; the caller passes xp divided by goal.
     */
    public void setProgress(double progress){
        bossBar.setProgress(progress);
    }

    public BossBar getBossBar(){
        return this.bossBar;
    }

}
