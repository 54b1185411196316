// Stand-in for Bukkit's JavaPlugin: a plugin's description, data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private URL url;
    private File dataFolder;
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the server once, before enabling: the plugin.yml read and where it was found. */
    @SuppressWarnings("unchecked")
    public final void init(Map<String, Object> description, File dataFolder) {
        this.name = (String) description.get("name");
        this.url = (URL) description.get("url");
        this.dataFolder = dataFolder;
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, values) -> commands.put(command, new PluginCommand(command, this,
                (String) values.get("usage"), (List<String>) values.getOrDefault("aliases", List.of()))));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** A file packed beside this plugin's own plugin.yml, or null. */
    public InputStream getResource(String filename) {
        try {
            return new URL(url, filename).openStream();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Bukkit throws IllegalArgumentException when the plugin packs no config.yml; this stub has no
     * such check.
     */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            getServer().print("Could not save config.yml of " + name + ": " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Reads only the file on disk, while Bukkit's reloadConfig also takes defaults from the
        // packed config.yml.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public PluginCommand findCommand(String label) {
        return commands.values().stream().filter(c -> c.isCalled(label)).findFirst().orElse(null);
    }
}
