// Stand-in for a Minecraft world: blocks (AIR until set) and the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<Location, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Location at = new Location(this, location.getX(), location.getY(), location.getZ());
        Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(at) : new LivingEntity(type, at);
        entities.add(entity);
        return entity;
    }

    /** Puts the stack on the ground there; nothing picks it up. */
    public Item dropItem(Location location, ItemStack item) {
        Item dropped = new Item(new Location(this, location.getX(), location.getY(), location.getZ()), item.clone());
        entities.add(dropped);
        Bukkit.getServer().print("Dropped " + item + " at " + (int) location.getX() + " " + (int) location.getY() + " " + (int) location.getZ());
        return dropped;
    }

    /**
     * Returns the live list that Entity.remove edits; Bukkit returns a new list on each call.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Tests only each entity's position against the half-sizes, where Bukkit tests entity bounding
     * boxes.
     */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= x
                && Math.abs(e.getLocation().getY() - location.getY()) <= y
                && Math.abs(e.getLocation().getZ() - location.getZ()) <= z).toList();
    }
}
