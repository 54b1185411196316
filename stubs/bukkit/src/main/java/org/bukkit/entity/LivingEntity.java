// Stand-in for Bukkit's LivingEntity: a mob with equipment and, once killed, its killer.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class LivingEntity extends Entity {

    private final EntityEquipment equipment = new EntityEquipment();
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        this(UUID.randomUUID(), type, location);
    }

    protected LivingEntity(UUID uuid, EntityType type, Location location) {
        super(uuid, type, location);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    /**
     * Null until setKiller runs; Bukkit's server sets it when a player kills.
     */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
