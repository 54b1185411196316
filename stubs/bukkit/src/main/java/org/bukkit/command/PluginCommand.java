// Stand-in for Bukkit's PluginCommand: a command from plugin.yml with its aliases, usage and handlers.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

    private final JavaPlugin plugin;
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, JavaPlugin plugin, String usage, List<String> aliases) {
        super(name);
        this.plugin = plugin;
        this.usage = usage;
        this.aliases = aliases;
        this.executor = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean isCalled(String label) {
        return getName().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    /** Runs the executor; when it returns false the sender gets the usage text. */
    public void execute(CommandSender sender, String label, String[] args) {
        // Runs without Bukkit's checks that the plugin is enabled and that the sender has the
        // command's permission.
        if (!executor.onCommand(sender, this, label, args) && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // With no completer set, Bukkit tries the executor and then offers player names.
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
