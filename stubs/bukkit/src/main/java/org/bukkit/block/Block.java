// Stand-in for Bukkit's Block: a type, its block data, a chest's live inventory and a sign's lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Block {

    private final Location location;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();
    private Inventory inventory;
    private final String[] lines = new String[4];

    public Block(Location location) {
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.data = new BlockData();
        Arrays.fill(lines, null);
        // Each chest gets its own 27 slots; in Bukkit, adjacent chests share one double-chest
        // inventory.
        this.inventory = type == Material.CHEST ? new Inventory(InventoryType.CHEST, 27, "Chest") : null;
    }

    public BlockData getBlockData() {
        return data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public Location getLocation() {
        return new Location(getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Block getRelative(BlockFace face) {
        return getWorld().getBlockAt((int) location.getX() + face.getModX(), (int) location.getY() + face.getModY(),
                (int) location.getZ() + face.getModZ());
    }

    public BlockState getState() {
        return inventory != null ? new Chest(inventory) : new BlockState();
    }

    /** The text of a sign placed here, kept after a sign is written. */
    public String[] getLines() {
        return lines;
    }
}
