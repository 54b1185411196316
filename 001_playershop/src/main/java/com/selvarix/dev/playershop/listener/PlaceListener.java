/*
 * Creates shops from signs and refuses a second sign on a shop chest. A wall sign on a chest
 * becomes a shop when its first line is "[Shop]" in any case and its second line parses to a
 * finite, non-negative price. The player also needs "playershop.create" and must be in
 * plugin.edit. The sign's lines are then replaced with the four "SignFormat" config lines, and a
 * Shop is stored in plugin.shops under the chest's location, where the break and interact
 * listeners find it by stepping back from the sign.
 */
package com.selvarix.dev.playershop.listener;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;
import com.selvarix.dev.playershop.shops.Shop;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;

public class PlaceListener implements Listener {

    private Main plugin;
    
    public PlaceListener(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler
    public void signPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlockPlaced();
        
        if (!block.getType().name().contains("WALL_SIGN")) return;
        // The block against is the one the sign was placed on. If that block is already a shop
        // chest, the sign placement is cancelled.
        if (!plugin.shops.keySet().contains(event.getBlockAgainst().getLocation())) return;
        
        event.setCancelled(true);
        Core.alreadyShopMessage(player);
    }
    
    @EventHandler
    public void createShop(SignChangeEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();

        if (!block.getType().name().endsWith("WALL_SIGN")) return;
        if (!getBlockBehind(block).getType().name().contains("CHEST")) return;
        if (!event.getLine(0).equalsIgnoreCase("[Shop]")) return;

        // Without permission the player gets a message and the sign stays as typed.
        if (!player.hasPermission("playershop.create")) {
            Core.notAllowedToCreateMessage(player);
            return;
        }
        
        double price = 0.0;

        // An unparsable price aborts silently, leaving the sign's text unchanged.
        try {
            price = Double.parseDouble(event.getLine(1));
        } catch (NumberFormatException e) {
            return;
        }

        // Double.parseDouble accepts "NaN" and turns "1e400" into infinity, so both are rejected
        // here along with negative prices.
        if (!Double.isFinite(price) || price < 0) {
            return;
        }
        
        // The player must be in plugin.edit, which InteractListener also uses to let owners set a
        // shop's item.
        if (!plugin.edit.contains(player.getUniqueId())) {
            Core.failCreateMessage(player);
            return;
        }

        String l1 = plugin.getConfig().getString("SignFormat.Line1");
        String l2 = plugin.getConfig().getString("SignFormat.Line2");
        // %price% is replaced with the integer part, so 12.75 shows as "12", while the Shop keeps
        // the full 12.75.
        String l3 = plugin.getConfig().getString("SignFormat.Line3").replace("%price%", String.valueOf((int) price));
        String l4 = plugin.getConfig().getString("SignFormat.Line4");
        
        event.setLine(0, Core.translate(l1));
        event.setLine(1, Core.translate(l2));
        event.setLine(2, Core.translate(l3));
        event.setLine(3, Core.translate(l4));
        
        Location loc = getBlockBehind(block).getLocation();
        // put overwrites any shop already stored under the same chest location.
        plugin.shops.put(loc, new Shop(player.getUniqueId(), player.getName(), 0.0, price, getBlockBehind(block).getLocation()));
        Core.createMessage(player);
    }
    
    // Returns the block a wall sign is attached to.
    private Block getBlockBehind(Block b) {
        // A wall sign faces away from the wall, so the opposite face gives the chest behind it.
        Directional d = (Directional) b.getBlockData();
        return b.getRelative(d.getFacing().getOppositeFace());
    }
}
