/*
 * Handles right-clicks on shop chests and signs and blocks changes to shop armor stands. A shop
 * chest opens only for its owner, or for an operator when "Allow-OP" is true. Right-clicking a
 * shop's sign stores the chest location in plugin.queue under the clicker's id and opens
 * GUI.openShop. An owner whose id is in plugin.edit instead sets the shop's item from the item in
 * their main hand. The armor-stand handler cancels manipulation of any stand that is a shop's
 * hologram.
 */
package com.selvarix.dev.playershop.listener;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;
import com.selvarix.dev.playershop.gui.GUI;
import com.selvarix.dev.playershop.shops.Shop;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractListener implements Listener {

    
    private Main plugin;
    
    public InteractListener(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    
    @EventHandler
    public void editShop(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        Block block = event.getClickedBlock();
        
        // Other actions, such as clicks in the air, are dropped before the clicked block is used.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        
        // Every branch for a chest-type block returns, so a chest click never reaches the sign
        // handling below.
        if (block.getType().name().contains("CHEST")) {
            if (!plugin.shops.keySet().contains(block.getLocation())) return;
            if (!plugin.shops.get(block.getLocation()).getOwner().equals(player.getUniqueId())) {
                // The empty branch lets an operator through, with the event left uncancelled.
                if (plugin.getConfig().getBoolean("Allow-OP") && player.isOp()) { }
                else {
                    event.setCancelled(true);
                    String owner = plugin.shops.get(block.getLocation()).getPlayer();
                    Core.notAllowedOpenMessage(player, owner);
                    return;
                }
                return;
            }
            return;
        }

        if (block.getType().name().contains("WALL_SIGN")) {
            if (plugin.shops.keySet().contains(getBlockBehind(block).getLocation())) {
                // Non-owners always get the buy menu. Owners get it only when they are not in edit
                // mode; otherwise they fall through to set the shop's item.
                if (!plugin.shops.get(getBlockBehind(block).getLocation()).getOwner().equals(player.getUniqueId())) {
                    // InventoryListener uses this queue entry to tell which shop the open menu
                    // belongs to. The entry is removed when the inventory closes.
                    plugin.queue.put(player.getUniqueId(), getBlockBehind(block).getLocation());
                    GUI.openShop(player, plugin.shops.get(getBlockBehind(block).getLocation()), plugin);
                    return;
                } else if (!plugin.edit.contains(player.getUniqueId())) {
                    plugin.queue.put(player.getUniqueId(), getBlockBehind(block).getLocation());
                    GUI.openShop(player, plugin.shops.get(getBlockBehind(block).getLocation()), plugin);
                    return;
                }
            }
        }

        // To set the item, the player must be in edit mode, hold something, not sneak, and click
        // the sign of a registered shop chest that they own.
        if (!plugin.edit.contains(player.getUniqueId())) { return; }
        if (player.getInventory().getItemInMainHand().getType().equals(Material.AIR)) { return; }
        if (player.isSneaking()) { return; }
        if (!block.getType().name().contains("WALL_SIGN")) { return; }
        if (!getBlockBehind(block).getType().name().contains("CHEST")) { return; }
        if (!plugin.shops.keySet().contains(getBlockBehind(block).getLocation())) { return; }
        if (!plugin.shops.get(getBlockBehind(block).getLocation()).getOwner().equals(player.getUniqueId())) { return; }

        // The shop stores only a Material, and the buy handler gives out new plain stacks of it,
        // so enchantments could not be passed on to buyers.
        if (player.getInventory().getItemInMainHand().getItemMeta().hasEnchants()) {
            player.sendMessage(Core.translate("&aEnchanted or Custom items is not supported yet"));
            return;
        }

        if (player.getInventory().getItemInMainHand().getType().name().contains("SPAWNER")) {
            player.sendMessage(Core.translate("&aSpawners is not supported yet"));
            return;
        }

        // A durability value above 0 means the held item is damaged.
        if (player.getInventory().getItemInMainHand().getDurability() > 0) {
            player.sendMessage(Core.translate("&aYou cant sell damaged items"));
            return;
        }
        
        Shop shop = plugin.shops.get(getBlockBehind(block).getLocation());

        // The held material becomes the shop's type, and the same material is passed to setHelmet.
        shop.setType(player.getInventory().getItemInMainHand().getType());
        shop.setHelmet(player.getInventory().getItemInMainHand().getType());

    }
    
    @EventHandler
    public void armorStandEvent(PlayerArmorStandManipulateEvent event) {
        // Every shop is scanned, and the event is cancelled as soon as the stand's id matches a
        // shop's hologram id.
        for (Location loc : plugin.shops.keySet()) {
            if (plugin.shops.get(loc).getHologram().equals(event.getRightClicked().getUniqueId())) {
                event.setCancelled(true);
                return;
            }
        }
    }
    
    // Returns the block a wall sign is attached to.
    private Block getBlockBehind(Block b) {
        // A wall sign faces away from the wall, so the opposite face gives the supporting block.
        Directional d = (Directional) b.getBlockData();
        return b.getRelative(d.getFacing().getOppositeFace());
    }
}
