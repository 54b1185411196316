/*
 * Keeps shops.yml as one in-memory FileConfiguration. The constructor reads it through
 * reloadConfig, getConfig hands out that tree and saveConfig writes it back. reloadConfig swaps in
 * a freshly read object, so a tree obtained before the reload no longer reaches the file.
 */
package com.selvarix.dev.playershop.files;

import com.selvarix.dev.playershop.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds shops.yml in the plugin's data folder, where Main saves and loads the shops.
 */
public class ShopManager {

    private Main plugin;
    private File file;
    private FileConfiguration config;

    public ShopManager(Main plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "shops.yml");
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getServer().getConsoleSender().sendMessage("Could not save " + file + ": " + e.getMessage());
        }
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
