// Stand-in for Bukkit's Inventory: slots holding live stacks; a stack of amount 0 counts as empty.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public int getSize() {
        return items.length;
    }

    /** The stack in the slot itself, so changing it changes the slot; null when empty. */
    public ItemStack getItem(int slot) {
        ItemStack item = items[slot];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null ? null : item.clone();
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /**
     * Fills stacks of the same type up to 64 first, then empty slots.
     * @return what did not fit, under key 0; empty when all fit
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        int left = item.getAmount();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.length && left > 0; i++) {
                ItemStack stack = getItem(i);
                if (pass == 0 ? stack == null || stack.getType() != item.getType() : stack != null) {
                    continue;
                }
                if (stack == null) {
                    stack = items[i] = item.clone();
                    stack.setAmount(0);
                }
                int moved = Math.min(left, 64 - stack.getAmount());
                stack.setAmount(stack.getAmount() + moved);
                left -= moved;
            }
        }
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        if (left > 0) {
            ItemStack rest = item.clone();
            rest.setAmount(left);
            leftover.put(0, rest);
        }
        return leftover;
    }
}
