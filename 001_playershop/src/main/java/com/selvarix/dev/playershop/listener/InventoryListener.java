/*
 * Drives the buy menu built by GUI.openShop. A click belongs to the menu when its colour-stripped
 * title matches "GUI-Prefix", and every click inside the menu is cancelled. The shop is found
 * through the location that plugin.queue holds for the clicker. Slot 0 pays the owner's sales,
 * slots 10 to 16 change the quantity, which is kept as the amount of the stack in slot 22, and
 * slot 22 completes the purchase. Closing any inventory removes the player's queue entry.
 */
package com.selvarix.dev.playershop.listener;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryListener implements Listener {

    private Main plugin;

    public InventoryListener(Main plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void playerBuy(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        String prefix = plugin.getConfig().getString("GUI-Prefix");

        // Keyboard clicks in the menu are cancelled before the null-item check below, so they are
        // blocked even on empty slots.
        if (event.getClick().isKeyboardClick() && ChatColor.stripColor(event.getView().getTitle()).equalsIgnoreCase(ChatColor.stripColor(Core.translate(prefix)))) {
            event.setCancelled(true);
            return;
        }

        if (event.getCurrentItem() == null) return;
        if (!ChatColor.stripColor(event.getView().getTitle()).equalsIgnoreCase(ChatColor.stripColor(Core.translate(prefix)))) return;

        // Clicks in the player's own inventory are cancelled too, so nothing can be moved while
        // the menu is open.
        if (event.getClickedInventory().getType() == InventoryType.PLAYER) {
            event.setCancelled(true);
            return;
        }

        event.setCancelled(true);
        // p is the unit price of the shop whose location InteractListener stored for this player.
        Location loc = plugin.queue.get(player.getUniqueId());
        double p = plugin.shops.get(loc).getPrice();

        // Only the owner is paid from slot 0. For anyone else, a click on slot 0 matches no
        // handler below.
        if (event.getSlot() == 0) {
            if (plugin.shops.get(loc).getOwner().equals(player.getUniqueId())) {
                double sales = plugin.shops.get(loc).getSales();

                // A zero sales total is refused with a message, so no empty deposit is made.
                if (sales == 0) {
                    player.closeInventory();
                    Core.notEnoughSalesMessage(player);
                    return;
                }

                // The sales are deposited before they are reset to 0. The player must reopen the
                // menu to see the new state.
                plugin.getEconomy().depositPlayer(player, sales);
                plugin.shops.get(loc).setSales(0);
                player.closeInventory();
                Core.withdrawSalesMessage(player);
                return;
            }
        }
        
        // Each quantity button also rewrites the lore with the total price cast to int. For
        // example, p = 2.5 and amount 3 show 7.
        if (event.getSlot() == 10) {
            ItemStack head = event.getInventory().getItem(22);
            head.setAmount(head.getAmount() + 1);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        
        if (event.getSlot() == 11) {
            ItemStack head = event.getInventory().getItem(22);

            // This keeps the amount at 64 or less: amount 32 can rise to 64, but amount 33 is
            // refused.
            if (head.getAmount() > 32) return;

            head.setAmount(head.getAmount() + 32);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }

        if (event.getSlot() == 12) {
            ItemStack head = event.getInventory().getItem(22);
            head.setAmount(64);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        
        if (event.getSlot() == 14) {
            ItemStack head = event.getInventory().getItem(22);
            head.setAmount(1);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        
        if (event.getSlot() == 15) {
            ItemStack head = event.getInventory().getItem(22);
            // The amount must be above 32, so it stays at least 1: 40 becomes 8, while 32 is left
            // unchanged.
            if (head.getAmount() <= 32) return;
            head.setAmount(head.getAmount() - 32);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        
        if (event.getSlot() == 16) {
            ItemStack head = event.getInventory().getItem(22);
            // The quantity never drops below 1.
            if (head.getAmount() == 1) return;

            head.setAmount(head.getAmount() - 1);
            ItemMeta meta = head.getItemMeta();
            List<String> lore = new ArrayList<>();

            lore.add(Core.translate("&7Buy Price: &c" + (int) (p * head.getAmount())));
            meta.setLore(lore);
            head.setItemMeta(meta);
        }
        
        // The chest is looked up on every click, including clicks that changed only the quantity.
        Chest chest = (Chest) plugin.queue.get(player.getUniqueId()).getBlock().getState();

        if (event.getSlot() == 22) {
            ItemStack amount = event.getInventory().getItem(22);
            double available = 0;

            // Available stock is counted the same way GUI.openShop counts it, by summing matching
            // stacks.
            for (ItemStack item : chest.getInventory().getContents()) {
                if (item == null) continue;
                if (item.getType().equals(plugin.shops.get(loc).getType())) {
                    available = available + item.getAmount();
                }
            }

            if (available < amount.getAmount()) {
                player.closeInventory();
                Core.notEnoughStockMessage(player);
                return;
            }

            // The total price is the unit price times the quantity, so p = 5 and 10 items cost 50.
            double price = p * amount.getAmount();
            double balance = plugin.getEconomy().getBalance(player);

            if (balance < price) {
                player.closeInventory();
                Core.notEnoughBalanceMessage(player);
                return;
            }

            int left = amount.getAmount();

            // Items are taken from matching stacks in order until left reaches 0. For example,
            // with left = 10 and stacks of 4 and 64, the first stack goes to 0 and left becomes 6,
            // the second goes to 58, and the next matching stack triggers the break.
            for (ItemStack i : chest.getInventory().getContents()) {
                if (i == null) continue;

                if (i.getType().equals(plugin.shops.get(loc).getType())) {
                    if (left == 0) break;
                    // The first branch sets left to 0, so the second test is false afterwards, and
                    // a stack is never taken from twice.
                    if (i.getAmount() >= left) {
                        i.setAmount(i.getAmount() - left);
                        left = 0;
                    }

                    if (left > i.getAmount()) {
                        left = left - i.getAmount();
                        i.setAmount(0);
                    }
                }
            }
            
            // The price is added to the shop's sales, which the owner collects later through slot
            // 0.
            plugin.shops.get(loc).addSales(price);
            plugin.getEconomy().withdrawPlayer(player, price);
            // What does not fit in the buyer's inventory drops at their feet
            for (ItemStack rest : player.getInventory().addItem(new ItemStack(plugin.shops.get(loc).getType(), amount.getAmount())).values()) {
                player.getWorld().dropItem(player.getLocation(), rest);
            }
            // The message shows the price cast to int.
            Core.buySuccessMessage(player, plugin.shops.get(loc).getPlayer(), (int) price);
            player.closeInventory();
        }
    }

    @EventHandler
    public void closeInventory(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        // Only players with a stored shop location have an entry to remove.
        if (!plugin.queue.containsKey(player.getUniqueId()))  return;
        plugin.queue.remove(player.getUniqueId());
    }
}
