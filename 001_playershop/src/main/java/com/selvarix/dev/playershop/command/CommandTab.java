/*
 * Suggests completions for the first argument only, keeping each of the two subcommands that
 * starts with the typed text in lower case; any other argument count gets an empty list.
 */
package com.selvarix.dev.playershop.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandTab implements TabCompleter {

    private String[] subcommands = {"mode", "reload"};

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> list = new ArrayList<>();
        if (args.length == 1) {
            for (String sub : subcommands) {
                if (sub.startsWith(args[0].toLowerCase())) list.add(sub);
            }
        }
        return list;
    }
}
