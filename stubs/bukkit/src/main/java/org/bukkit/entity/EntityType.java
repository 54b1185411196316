// Stand-in for Bukkit's EntityType: the entities the plugins and the console spawn.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER, COW, DROPPED_ITEM
}
