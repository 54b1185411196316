// Stand-in for Bukkit's Cancellable: an event whose action a plugin may stop.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
