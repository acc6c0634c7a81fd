// Stand-in for the Paper 1.21 API's org.bukkit.scheduler.BukkitScheduler (the server is not served by any registry here).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

/**
 * Sync tasks run on the server's ticks, in the order they were scheduled; a delay of 0 means the next
 * tick. Tasks may be scheduled from any thread. Async tasks run at once on daemon threads.
 */
public class BukkitScheduler {
    private final Queue<BukkitTask> scheduled = new ConcurrentLinkedQueue<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, period).getTaskId();
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(task);
        return new BukkitTask(ids.incrementAndGet(), task, 0, 0);
    }

    /** Runs one tick: every sync task that is due. */
    public void tick() {
        currentTick++;
        for (BukkitTask task; (task = scheduled.poll()) != null; ) tasks.add(task);
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.nextRun <= currentTick) {
                try {
                    task.task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                task.nextRun += task.period;
            }
            if (task.period <= 0 && task.nextRun <= currentTick) tasks.remove(task);
        }
    }

    private BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduledTask = new BukkitTask(ids.incrementAndGet(), task, currentTick + Math.max(1, delay), period);
        scheduled.add(scheduledTask);
        return scheduledTask;
    }
}
