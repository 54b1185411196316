// Stand-in for Bukkit's BukkitTask: a task waiting for its tick, once or every period ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitTask {

    final int id;
    final Plugin owner;
    final Runnable task;
    final long period;
    long next;

    BukkitTask(int id, Plugin owner, Runnable task, long next, long period) {
        this.id = id;
        this.owner = owner;
        this.task = task;
        this.next = next;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public void cancel() {
        Bukkit.getServer().getScheduler().cancelTask(id);
    }
}
