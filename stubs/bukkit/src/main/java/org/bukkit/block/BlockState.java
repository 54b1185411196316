// Stand-in for Bukkit's BlockState: a snapshot of a block; Chest is the one kind with contents.
package org.bukkit.block;

public class BlockState {
}
