/*
 * Holds one player shop's state: owner id, player name, running sales total, price, displayed
 * material and location, plus an invisible, small, gravity-free armor stand that shows the
 * material as its helmet. The first constructor spawns a fresh stand, while the second reattaches
 * to a stand with the given id within one block. getHologram returns the attached stand's id, or
 * the stored id when none was attached, so the id can be saved either way.
 */
package com.selvarix.dev.playershop.shops;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class Shop {

    private UUID owner;
    private String player;
    private double sales;
    private double price;
    private Material type;
    private Location location;
    private ArmorStand armorStand;
    private UUID hologram;

    public Shop(UUID owner, String player, double sales, double price, Location location) {
        this.owner = owner;
        this.player = player;
        this.sales = sales;
        this.price = price;
        // No material is known yet, so the stand spawned just below gets no helmet; it can be
        // given one later through setHelmet.
        this.type = null;
        this.location = location;
        setArmorStand();
    }

    public Shop(UUID owner, Material type, UUID armorstandUUID, String player, double sales, double price, Location location) {
        this.owner = owner;
        this.player = player;
        this.sales = sales;
        this.price = price;
        this.type = type;
        this.location = location;
        this.hologram = armorstandUUID;
        // Reattach to the already spawned armor stand near the shop. It is not found while its
        // chunk is unloaded; the shop then keeps its id, so saving still writes it.
        for(Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
            if (entity instanceof ArmorStand) {
                if(entity.getUniqueId().equals(armorstandUUID)) {
                    this.armorStand = (ArmorStand) entity;
                }
            }
        }
    }

    public UUID getOwner() {
        return owner;
    }

    public String getPlayer() {
        return player;
    }

    /**
     * Only records the material; the stand's helmet changes through setHelmet, which in turn
     * leaves this field untouched.
     */
    public void setType(Material type) {
        this.type = type;
    }

    public Material getType() {
        return this.type;
    }

    /**
     * Adds to the running total, whereas setSales replaces it outright.
     */
    public void addSales(double amount) {
        this.sales += amount;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }

    public double getSales() {
        return sales;
    }

    public double getPrice() {
        return price;
    }

    public void setArmorStand() {
        // Location.add changes the stored location itself, so afterwards getLocation returns the
        // point moved half a block in x and z, the block's center for a block-aligned location.
        this.armorStand = (ArmorStand) location.getWorld().spawnEntity(location.add(.5, 0, .5), EntityType.ARMOR_STAND);
        this.armorStand.setVisible(false);
        this.armorStand.setGravity(false);
        this.armorStand.setSmall(true);
        this.armorStand.setRemoveWhenFarAway(false);
        if(type != null) {
            this.armorStand.getEquipment().setHelmet(new ItemStack(type));
        }
    }

    public UUID getHologram() {
        return this.armorStand == null ? this.hologram : this.armorStand.getUniqueId();
    }

    /**
     * With no attached stand nothing is removed, and getHologram keeps returning the stored id.
     */
    public void removeArmorStand() {
        if(this.armorStand != null) {
            this.armorStand.remove();
        }
    }

    public Location getLocation() {
        return this.location;
    }

    public void setHelmet(Material type) {
        ItemStack item = new ItemStack(type);
        if(this.armorStand != null) {
            this.armorStand.getEquipment().setHelmet(item);
        }
    }
}
