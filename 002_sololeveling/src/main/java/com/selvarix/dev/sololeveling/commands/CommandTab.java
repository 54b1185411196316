/*
 * Suggests completions for the plugin's command: the first argument from seven subcommands, the
 * second from the names of online players, each kept when it starts with the typed text regardless
 * of case; three or more arguments get an empty list.
 */
package com.selvarix.dev.sololeveling.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandTab implements TabCompleter {

    private final String[] subcommands = {"level", "reload", "reset", "addlevel", "setlevel", "addhp", "sethp"};

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> list = new ArrayList<>();

        // First argument: the subcommands; second: the names of online players.
        if (args.length == 1){
            for (String sub : subcommands){
                if (sub.startsWith(args[0].toLowerCase())) list.add(sub);
            }
        }

        if (args.length == 2){
            for (Player player : Bukkit.getServer().getOnlinePlayers()){
                // Names are offered for the second argument whatever the first word is, and added
                // in their own case, so s gives Steve.
                if (player.getName().toLowerCase().startsWith(args[1].toLowerCase())) list.add(player.getName());
            }
        }

        return list;
    }
}
