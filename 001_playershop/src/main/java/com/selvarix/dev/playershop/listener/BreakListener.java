/*
 * Protects shops from being broken and removes a shop when its sign is broken. A registered shop
 * chest can never be broken. Its wall sign can be broken only by the owner, or by an operator when
 * "Allow-OP" is true, and only while sneaking. A successful sign break removes the shop's armor
 * stand and its entry in plugin.shops, which is keyed by the chest's block location. The
 * constructor registers the listener, so creating an instance is enough to activate it.
 */
package com.selvarix.dev.playershop.listener;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;

import org.bukkit.block.Block;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BreakListener implements Listener {
    
    private Main plugin;
    
    public BreakListener(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler
    public void shopBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        
        // This is checked first, so nobody, the owner included, can break a shop chest directly. A
        // shop is removed only through its sign.
        if (plugin.shops.keySet().contains(block.getLocation())) {
            event.setCancelled(true);
            return;
        }

        // Only wall signs are handled, because the shop is found by stepping from the sign to the
        // block it hangs on.
        if (!block.getType().name().contains("WALL_SIGN")) return;
        if (!getBlockBehind(block).getType().name().contains("CHEST")) return;
        if (!plugin.shops.keySet().contains(getBlockBehind(block).getLocation())) return;

        // For non-owners: with "Allow-OP" false they are always refused, and with it true only
        // operators get through.
        if (!plugin.shops.get(getBlockBehind(block).getLocation()).getOwner().equals(player.getUniqueId())) {
            if (!plugin.getConfig().getBoolean("Allow-OP")) {
                event.setCancelled(true);
                Core.notAllowedDestroyMessage(player, plugin.shops.get(getBlockBehind(block).getLocation()).getPlayer());
                return;
            } else if (!player.isOp()) {
                event.setCancelled(true);
                Core.notAllowedDestroyMessage(player, plugin.shops.get(getBlockBehind(block).getLocation()).getPlayer());
                return;
            }
        }

        // The remover must sneak, so a plain left-click on the sign cannot delete the shop.
        if (!player.isSneaking()) {
            event.setCancelled(true);
            Core.sneakMessage(player);
            return;
        }


        // The armor stand is removed before the map entry, because once the entry is gone the shop
        // object can no longer be found by location.
        plugin.shops.get(getBlockBehind(block).getLocation()).removeArmorStand();
        plugin.shops.remove(getBlockBehind(block).getLocation());
        Core.destroyMessage(player);
    }
    
    // Returns the block a wall sign is attached to.
    private Block getBlockBehind(Block b) {
        // A wall sign faces away from the wall, so the opposite face points into the supporting
        // block.
        Directional d = (Directional) b.getBlockData();
        return b.getRelative(d.getFacing().getOppositeFace());
    }
}
