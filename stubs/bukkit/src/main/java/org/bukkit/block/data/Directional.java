// Stand-in for Bukkit's Directional block data: the way a block such as a wall sign faces.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public class Directional extends BlockData {

    private final BlockFace facing;

    public Directional(BlockFace facing) {
        this.facing = facing;
    }

    public BlockFace getFacing() {
        return facing;
    }
}
