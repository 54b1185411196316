// Stand-in for Bukkit's scheduler: runs tasks on the server's ticks, on the main thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private int lastId;
    private long tick;

    /** A delay below one tick runs on the next tick; a period of 0 runs once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A null or disabled plugin is not refused in this stub, unlike Bukkit, which throws when
        // a disabled plugin registers a task.
        BukkitTask scheduled = new BukkitTask(++lastId, plugin, task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0).getTaskId();
    }

    public boolean isQueued(int taskId) {
        return tasks.stream().anyMatch(t -> t.id == taskId);
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(t -> t.id == taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.owner == plugin);
    }

    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.next > tick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.next = tick + task.period;
            } else {
                tasks.remove(task);
            }
            try {
                // Tasks run inline during tick(), so no task runs until something calls tick().
                task.task.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("Task #" + task.id + " for " + task.owner.getName() + " generated an exception: " + e);
            }
        }
    }
}
