// Stand-in for Bukkit's BlockData: the data of a block that has no direction.
package org.bukkit.block.data;

public class BlockData {
}
