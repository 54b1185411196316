// Stand-in for Bukkit's BlockPlaceEvent: a player placed a block against another.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {

    private final Block against;

    public BlockPlaceEvent(Block placed, Block against, Player player) {
        super(placed, player);
        this.against = against;
    }

    public Block getBlockPlaced() {
        return getBlock();
    }

    public Block getBlockAgainst() {
        return against;
    }
}
