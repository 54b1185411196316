/*
 * Handles /playershop and hands tab completion to CommandTab. Any use needs the create permission.
 * With it, "mode" toggles the sender's UUID in the plugin's edit list. "reload" also needs the
 * reload permission and reloads the plugin config. Every other input gets the help text.
 */
package com.selvarix.dev.playershop.command;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    private Main plugin;
    private String cmd = "playershop";
    private String create = "playershop.create";
    private String reload = "playershop.reload";

    public CommandManager(Main plugin) {
        this.plugin = plugin;
        plugin.getCommand(cmd).setExecutor(this);
        plugin.getCommand(cmd).setTabCompleter(new CommandTab());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase(cmd)) return false;
        // This check comes first, so even reload is refused to a sender who lacks the create
        // permission.
        if (!sender.hasPermission(create)) {
            Core.noPermCommandMessage((Player) sender);
            return false;
        }

        // /playershop mode
        if (sender.hasPermission(create) && args.length == 1 && args[0].equalsIgnoreCase("mode")) {

            // Checks if its player command
            if (!(sender instanceof Player)) {
                sender.sendMessage(Core.translate("&aPlayer command only!"));
                return false;
            }
            Player player = (Player) sender;
            // A second "mode" from the same player removes them again, so the command switches the
            // mode on and off.
            if (plugin.edit.contains(player.getUniqueId())) {
                plugin.edit.remove(player.getUniqueId());
                Core.disableModeMessage(player);
            } else {
                plugin.edit.add(player.getUniqueId());
                Core.enableModeMessage(player);
            }
            return true;
        }

        if (sender.hasPermission(reload) && args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // This reloads the plugin's own config, the one Core reads prefix and message texts
            // from on each call, so edited texts apply at once.
            plugin.reloadConfig();
            Core.reloadMessage(sender);
            return true;
        }

        // Other inputs, including a reload without its permission, end here; returning false makes
        // Bukkit also print the command's usage text.
        Core.sendHelp(sender);

        return false;
    }
}
