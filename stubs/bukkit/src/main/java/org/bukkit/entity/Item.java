// Stand-in for Bukkit's Item: a stack lying on the ground.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack item;

    public Item(Location location, ItemStack item) {
        super(UUID.randomUUID(), EntityType.DROPPED_ITEM, location);
        this.item = item;
    }

    public ItemStack getItemStack() {
        return item;
    }
}
