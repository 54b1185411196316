// Stand-in for a Minecraft server: one world, players, plugins and ticks; prints what players would see.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File folder;
    private final ClassLoader loader;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private boolean running = true;

    /** Loads and enables the plugins the loader finds, keeping their data under folder/plugins. */
    public Server(File folder, ClassLoader loader) throws IOException {
        // Overwrites any earlier server, whereas Bukkit.setServer refuses to redefine the
        // singleton.
        Bukkit.server = this;
        this.folder = folder;
        this.loader = loader;
        pluginManager.loadPlugins(loader, new File(folder, "plugins"));
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    /**
     * Only the single world named world exists here, so every other name gives null.
     */
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return uuid;
            }

            @Override
            public String getName() {
                return null;
            }
        };
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Time passes only through this call: each count runs the scheduler once, where a real server
     * ticks by itself about twenty times a second.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Handles one console line, as typed on standard input. */
    public void line(String text) {
        Console.handle(this, text);
    }

    public void print(String text) {
        System.out.println(text);
    }

    public void show(String who, String title, Inventory inventory) {
        print("[" + who + "] " + ChatColor.stripColor(title) + ":");
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                print("  " + slot + ": " + contents[slot]);
            }
        }
    }

    /** A player keeps its inventory and op between joins while the server runs. */
    public void join(String name) {
        if (online.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException(name + " is already online");
        }
        Player player = players.computeIfAbsent(name.toLowerCase(), n -> new Player(name, new Location(world, 0, 64, 0)));
        online.put(name.toLowerCase(), player);
        print(player.getName() + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.getBossBars().clear();
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " left the game");
    }

    /** Disables every plugin, then loads and enables them anew; world and players stay. */
    public void reload() throws IOException {
        pluginManager.disablePlugins();
        pluginManager.loadPlugins(loader, new File(folder, "plugins"));
    }

    public void stop() {
        pluginManager.disablePlugins();
        running = false;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("Unhandled exception executing /" + commandLine + " in " + command.getPlugin().getName() + ": " + e);
        }
        return true;
    }
}
