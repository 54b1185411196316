// Stand-in for Bukkit's ItemStack: a material, an amount and its meta.
package org.bukkit.inventory;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Always 0, since this stub never sets it, where Bukkit reports the item's damage.
     */
    public short getDurability() {
        return durability;
    }

    /** A copy: changes show only once it is set back. Air has none. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta != null ? meta.clone() : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        // A plain, colour-stripped summary, while Bukkit prints its own ItemStack{...} form.
        String text = type + " x" + amount;
        if (meta != null && meta.getDisplayName() != null) {
            text += " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"";
        }
        if (meta != null && meta.getLore() != null) {
            text += " " + meta.getLore().stream().map(ChatColor::stripColor).toList();
        }
        return text;
    }
}
