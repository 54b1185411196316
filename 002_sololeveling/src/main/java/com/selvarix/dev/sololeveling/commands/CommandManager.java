/*
 * Handles the sololeveling command. With no arguments it prints help, and "level" reports the
 * sender's level to anyone. The admin permission gates reload, reset and the three-argument addhp,
 * addlevel, setlevel and sethp actions. Each action finds the target's Levels entry in the
 * plugin's stats map and changes it in place, without refreshing the boss bar. A false return
 * makes Bukkit show the command's usage text, which also follows the help printed for an unknown
 * form.
 */
package com.selvarix.dev.sololeveling.commands;

import com.selvarix.dev.sololeveling.SoloLeveling;
import com.selvarix.dev.sololeveling.core.Core;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private SoloLeveling plugin;
    private String cmd = "sololeveling";
    private String permission = "sololeveling.admin";

    public CommandManager(SoloLeveling plugin){
        this.plugin = plugin;
        // The command must be declared in the plugin's descriptor for getCommand to find it.
        plugin.getCommand(cmd).setExecutor(this);
        plugin.getCommand(cmd).setTabCompleter(new CommandTab());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Guards against this executor being attached to some other command name.
        if (!command.getName().equalsIgnoreCase(cmd)){
            return false;
        }

        if (args.length == 0){
            Core.sendHelp(sender);
            return true;
        }

        // "level" is checked before the permission test, so any player may use it. The reply reads
        // the sender's entry in stats.
        if (args.length == 1 && args[0].equalsIgnoreCase("level") && sender instanceof Player){
            Player player = (Player) sender;
            sender.sendMessage(Core.translate("&a&l[!] &aCurrent level : &f"+plugin.stats.get(player.getUniqueId()).getLevel()));
            return true;
        }

        // Everything below this check needs the admin permission.
        if (!sender.hasPermission(permission)){
            sender.sendMessage(Core.translate("&c&l[!] &cYou have no permission"));
            return false;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
            plugin.reloadConfig();
            sender.sendMessage(Core.translate("&a&l[!] &aConfiguration has been reloaded!"));
            return true;
        }

        // reset zeroes the custom health value, returns the target to level 1 with no xp and
        // restores the level 1 goal.
        if (args.length == 2 && args[0].equalsIgnoreCase("reset")){
            Player target = null;
            try{
                target = Bukkit.getPlayerExact(args[1]);

            }catch (Exception e){
                sender.sendMessage(Core.translate("&c&l[!] &cInvalid player"));
                return false;
            }

            if (target == null){
                sender.sendMessage(Core.translate("&c&l[!] &cInvalid player"));
                return false;
            }
            UUID uuid = target.getUniqueId();

            plugin.stats.get(uuid).resetHp(0);
            plugin.stats.get(uuid).setLevel(1);
            plugin.stats.get(uuid).setXp(0.0);

            int newLevel = plugin.stats.get(uuid).getLevel();
            // 1000 * (4 + 1) / 100 = 50, the same goal a new player starts with.
            int xpGoal = 1000 * (4 + newLevel) / 100;
            plugin.stats.get(uuid).setGoal(xpGoal);
            sender.sendMessage(Core.translate("&a&l[!] &aSuccessfully reset &f"+target.getName()));
            return true;
        }


        // The player and amount are parsed before the subcommand is known. A non-numeric amount is
        // caught and reported, and an unknown subcommand with valid arguments falls through to
        // help.
        if (args.length == 3){
            Player target = null;
            int amount = 0;
            try {
                target = Bukkit.getPlayerExact(args[1]);
                amount = Integer.parseInt(args[2]);

            }catch (Exception e){
                sender.sendMessage(Core.translate("&c&l[!] &cInvalid player or amount"));
                return false;
            }

            if (target == null){
                sender.sendMessage(Core.translate("&c&l[!] &cInvalid player or amount"));
                return false;
            }

            if (args[0].equalsIgnoreCase("addhp")){
                // Passes the parsed amount, sign included, to the target's Levels entry.
                plugin.stats.get(target.getUniqueId()).upgradeHealth(amount);
                sender.sendMessage(Core.translate("&a&l[!] &aSuccessfully added &f"+amount+" &ahealth to &f"+target.getName()));
                target.sendMessage(Core.translate("&a&l[!] &aYou received &f"+amount+" &ahealth from &f"+sender.getName()));
                return true;
            }

            if (args[0].equalsIgnoreCase("addlevel")){
                // Core.addLevel also recomputes the xp goal for the new level.
                Core.addLevel(target,amount,plugin);
                sender.sendMessage(Core.translate("&a&l[!] &aSuccessfully added &f"+amount+" &alevels to &f"+target.getName()));
                target.sendMessage(Core.translate("&a&l[!] &aYou received &f"+amount+" &aLevels from &f"+sender.getName()));
                return true;
            }

            if (args[0].equalsIgnoreCase("setlevel")){
                Core.setLevel(target,amount,plugin);
                sender.sendMessage(Core.translate("&a&l[!] &aSuccessfully set the levels of &f"+target.getName()+" &ato&f "+amount));
                return true;
            }

            if (args[0].equalsIgnoreCase("sethp")){
                // Uses the same resetHp call that reset passes 0 to.
                plugin.stats.get(target.getUniqueId()).resetHp(amount);

                sender.sendMessage(Core.translate("&a&l[!] &aSuccessfully set the health of &f"+target.getName()+" &ato&f "+amount));
                target.sendMessage(Core.translate("&a&l[!] &aYour health has been set to &f "+amount));
                return true;
            }

        }

        Core.sendHelp(sender);
        return false;
    }

}
