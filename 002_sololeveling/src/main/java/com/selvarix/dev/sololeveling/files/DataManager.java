/*
 * Reads data.yml from the plugin's data folder once, at construction, and keeps it as the single
 * FileConfiguration that getConfig returns. saveConfig writes that same object back, so changes
 * reach the disk only on a save; a failed write becomes a console line, not an exception.
 */
package com.selvarix.dev.sololeveling.files;

import com.selvarix.dev.sololeveling.SoloLeveling;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds data.yml in the plugin's data folder: each player's stats under "<uuid>.<Field>".
 */
public class DataManager {

    private final SoloLeveling plugin;
    private final File file;
    private FileConfiguration config;

    public DataManager(SoloLeveling plugin){
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig(){
        return config;
    }

    public void saveConfig(){
        try {
            config.save(file);
        }catch (IOException e){
            plugin.getServer().getConsoleSender().sendMessage("Could not save " + file + ": " + e.getMessage());
        }
    }

}
