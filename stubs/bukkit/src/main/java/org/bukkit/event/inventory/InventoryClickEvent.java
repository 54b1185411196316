// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final ClickType click;
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(InventoryView view, ClickType click, Inventory clicked, int slot) {
        this.view = view;
        this.click = click;
        this.clicked = clicked;
        this.slot = slot;
    }

    /**
     * Typed Player here, while Bukkit returns HumanEntity, so listeners there must cast.
     */
    public Player getWhoClicked() {
        return view.getPlayer();
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }
}
