// Stand-in for Bukkit's ClickType: a plain click, a shift click or a number key.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, NUMBER_KEY;

    public boolean isKeyboardClick() {
        return this == NUMBER_KEY;
    }
}
