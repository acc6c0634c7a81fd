// Stand-in for the Paper 1.21 API's org.bukkit.scheduler.BukkitTask (the server is not served by any registry here).
package org.bukkit.scheduler;

/**
 * A scheduled task: due at a tick, repeating when its period is above 0.
 */
public class BukkitTask {
    private final int id;
    final Runnable task;
    final long period;
    long nextRun;

    BukkitTask(int id, Runnable task, long nextRun, long period) {
        this.id = id;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }
}
