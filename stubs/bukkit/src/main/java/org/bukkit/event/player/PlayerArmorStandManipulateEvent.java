// Stand-in for Bukkit's PlayerArmorStandManipulateEvent: a player takes from an armor stand.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerArmorStandManipulateEvent extends PlayerEvent implements Cancellable {

    private final ArmorStand stand;

    public PlayerArmorStandManipulateEvent(Player player, ArmorStand stand) {
        super(player);
        this.stand = stand;
    }

    public ArmorStand getRightClicked() {
        return stand;
    }
}
