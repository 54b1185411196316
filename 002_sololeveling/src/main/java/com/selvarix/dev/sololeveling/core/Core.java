/*
 * Static helpers shared by the command and the listeners: colour-code translation, the help text,
 * and level changes. The level changes keep the xp goal in line with the level using 1000 * (4 +
 * level) / 100 in integer math.
 */
package com.selvarix.dev.sololeveling.core;

import com.selvarix.dev.sololeveling.SoloLeveling;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Core {

    public static String translate(String message){
        return ChatColor.translateAlternateColorCodes('&',message);
    }

    public static void sendHelp(CommandSender sender){

        sender.sendMessage(Core.translate("&a&l[!] SoloLeveling [!]"));
        sender.sendMessage(Core.translate("&a/sl - View this section"));
        sender.sendMessage(Core.translate("&a/sl level - Check your level"));

        // Players without the admin permission only see the first three lines.
        if (!sender.hasPermission("sololeveling.admin")) return;

        sender.sendMessage(Core.translate("&a/sl addlevel <player> <amount> - Add level to a player"));
        sender.sendMessage(Core.translate("&a/sl setLevel <player> <amount> - Set player level"));
        sender.sendMessage(Core.translate("&a/sl addhp <player> <amount> - Add health to a player"));
        sender.sendMessage(Core.translate("&a/sl sethp <player> <amount> - Set player health"));
        sender.sendMessage(Core.translate("&a/sl reload - Reloads the config"));

    }


    public static void addLevel(Player player, int amount, SoloLeveling plugin){

        UUID uuid = player.getUniqueId();
        plugin.stats.get(uuid).addLevel(amount);
        // upgradeHealth gets 1 for any amount, so adding 5 levels passes the same 1 as adding one.
        plugin.stats.get(uuid).upgradeHealth(1);
        int newLevel = plugin.stats.get(uuid).getLevel();

        // Xp is kept and only the goal changes; at level 3 this gives 1000 * 7 / 100 = 70.
        int xpGoal = 1000 * (4 + newLevel) / 100;
        plugin.stats.get(uuid).setGoal(xpGoal);
    }

    public static void setLevel(Player player,int amount,SoloLeveling plugin){
        UUID uuid = player.getUniqueId();
        plugin.stats.get(uuid).setLevel(amount);
        // Unlike addLevel, xp is cleared; the goal for level 10 is 1000 * 14 / 100 = 140.
        plugin.stats.get(uuid).setXp(0.0);
        int newLevel = plugin.stats.get(uuid).getLevel();

        int xpGoal = 1000 * (4 + newLevel) / 100;
        plugin.stats.get(uuid).setGoal(xpGoal);

        player.sendMessage(Core.translate("&a&l[!] &aYour level got reset"));
    }
}
