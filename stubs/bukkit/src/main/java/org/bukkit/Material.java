// Stand-in for Bukkit's Material: the blocks and items the plugins and the console use.
package org.bukkit;

public enum Material {
    AIR, CHEST, OAK_WALL_SIGN, PLAYER_HEAD, PINK_DYE, LIME_DYE, GRAY_DYE, LIME_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, SPAWNER, DIAMOND, STONE, IRON_INGOT, BREAD
}
