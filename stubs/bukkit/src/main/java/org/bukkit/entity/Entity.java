// Stand-in for Bukkit's Entity: an id, a type and a place in the world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID uuid;
    private final EntityType type;
    private final Location location;

    public Entity(UUID uuid, EntityType type, Location location) {
        this.uuid = uuid;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public void remove() {
        location.getWorld().getEntities().remove(this);
    }

    /** As a real server prints an entity: Craft and the type in PascalCase, e.g. CraftZombie. */
    @Override
    public String toString() {
        StringBuilder name = new StringBuilder("Craft");
        for (String word : type.name().split("_")) {
            name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return name.toString();
    }
}
