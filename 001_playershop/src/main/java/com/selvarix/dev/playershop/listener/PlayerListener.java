package com.selvarix.dev.playershop.listener;

import com.selvarix.dev.playershop.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private Main plugin;

    public PlayerListener(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // A player who leaves is out of create mode and out of any open shop.
    @EventHandler
    public void playerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.edit.remove(player.getUniqueId());
        plugin.queue.remove(player.getUniqueId());
    }
}
