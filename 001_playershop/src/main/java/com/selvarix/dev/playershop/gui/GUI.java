/*
 * Builds and opens the 27-slot buy menu for a shop. The menu has a head showing the owner, the
 * unit price and the stock counted in the shop's chest, a withdraw button that only the owner
 * sees, quantity buttons in the middle row, and a confirm item in slot 22. The menu title is the
 * translated "GUI-Prefix" config value, and InventoryListener recognises the menu by that same
 * title with colours stripped. InventoryListener also reads the chosen quantity from the amount of
 * the stack in slot 22. Callers store the shop's chest location in plugin.queue before calling,
 * because click handling looks the shop up there.
 */
package com.selvarix.dev.playershop.gui;

import com.selvarix.dev.playershop.Main;
import com.selvarix.dev.playershop.core.Core;
import com.selvarix.dev.playershop.shops.Shop;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GUI {

    public static void openShop(Player player, Shop shop, Main plugin) {
        String owner = shop.getPlayer();
        String prefix = plugin.getConfig().getString("GUI-Prefix");

        // A shop whose item type has not been set yet has nothing to offer, so the player gets a
        // message and no menu opens.
        if (shop.getType() == null) {
            Core.nothingToSellMessage(player);
            return;
        }

        Inventory inv = Bukkit.createInventory(null, 27, Core.translate(prefix));
        List<String> lore = new ArrayList<>();
        OfflinePlayer p = Bukkit.getOfflinePlayer(shop.getOwner());
        Chest chest = (Chest) shop.getLocation().getBlock().getState();

        int total = 0;

        // Stock is the sum of every chest stack whose material matches the shop's type, so stacks
        // of 64 and 10 show as 74. Empty slots are null and are skipped.
        for (ItemStack item : chest.getInventory().getContents()) {
            if (item == null) {
                continue;
            }
            if (shop.getType().equals(item.getType())) {
                total += item.getAmount();
            }
        }


        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta headMeta = (SkullMeta) head.getItemMeta();

        headMeta.setOwningPlayer(p);
        headMeta.setDisplayName(Core.translate("&6" + owner + "'s Shop"));
        // The price is cast to int for display, so 12.9 shows as 12.
        lore.add(Core.translate("&7Price: &c" + (int) shop.getPrice()));
        lore.add(Core.translate("&7Available: &c" + total));
        headMeta.setLore(lore);
        head.setItemMeta(headMeta);
        // The lore list is reused for the next item, so it is emptied here.
        lore.clear();

        inv.setItem(4, head);

        ItemMeta meta = head.getItemMeta();

        // Slot 0 is the withdraw button, and InventoryListener pays out the sales total only when
        // the shop's owner clicks it.
        if (player.getUniqueId().equals(shop.getOwner())) {
            head = new ItemStack(Material.PINK_DYE);
            meta = head.getItemMeta();

            meta.setDisplayName(Core.translate("&aClick to Withdraw"));
            lore.add(Core.translate("&7Sales: &c" + (int) shop.getSales()));
            meta.setLore(lore);
            head.setItemMeta(meta);

            inv.setItem(0, head);
            lore.clear();
        }

        head = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        meta = head.getItemMeta();
        meta.setDisplayName(Core.translate("&aAdd"));
        head.setItemMeta(meta);
        inv.setItem(9, head);

        meta.setDisplayName(null);
        // Slots 10, 11 and 12 match InventoryListener's handlers for add 1, add 32 and set to 64.
        // Slots 14, 15 and 16 match set to 1, subtract 32 and subtract 1.
        head = new ItemStack(Material.LIME_DYE);
        inv.setItem(10, head);
        head.setAmount(32);
        inv.setItem(11, head);
        head.setAmount(64);
        inv.setItem(12, head);

        head = new ItemStack(Material.GRAY_DYE, 64);
        inv.setItem(14, head);
        head.setAmount(32);
        inv.setItem(15, head);
        head.setAmount(1);
        inv.setItem(16, head);

        // The gray-dye stack is reused and turned into the red "Deduct" pane for slot 17.
        head.setType(Material.RED_STAINED_GLASS_PANE);
        meta = head.getItemMeta();
        meta.setDisplayName(Core.translate("&cDeduct"));
        head.setItemMeta(meta);
        inv.setItem(17, head);

        // A buyer facing an empty chest gets a message and no menu. The owner still gets the menu
        // so they can withdraw sales.
        if (total == 0 && !shop.getOwner().equals(player.getUniqueId())) {
            Core.noStockMessage(player);
            return;
        }


        // The confirm stack starts at amount 1. Its amount is the quantity bought, and its lore
        // shows the price of one unit.
        head = new ItemStack(shop.getType());
        meta = head.getItemMeta();

        // The pattern groups digits in threes and keeps no fraction digits, so 1234567 shows as
        // "1,234,567".
        DecimalFormat df = new DecimalFormat("###,###,###");
        meta.setDisplayName(Core.translate("&aConfirm"));
        lore.add(Core.translate("&7Buy Price: &c" + df.format(shop.getPrice() * 1)));
        meta.setLore(lore);
        head.setItemMeta(meta);

        inv.setItem(22, head);

        player.openInventory(inv);
    }
}
