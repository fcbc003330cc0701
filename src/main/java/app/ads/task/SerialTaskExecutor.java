/*
 * Runs queued tasks strictly one after another. submit adds a task to pendingTasks and starts it
 * only when no task is current, and each finished task calls onTaskFinished, which clears
 * currentTask and polls the next one. The one-thread pool runs the background steps, while the
 * queue bookkeeping happens in submit and in onPostExecute.
 */
package app.ads.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lightweight at-most-one task queue.
 */
public final class SerialTaskExecutor implements QueuedTask.TaskQueueLink {

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadPoolExecutor executor;
    private final ArrayDeque<QueuedTask> pendingTasks;
    private QueuedTask currentTask;

    public SerialTaskExecutor() {
        this.pendingTasks = new ArrayDeque<>();
        this.currentTask = null;
        this.taskQueue = new LinkedBlockingQueue<>();
        // One core thread and one maximum thread. The one-second keep-alive only applies to
        // threads above the core count, so the single worker is kept.
        this.executor = new ThreadPoolExecutor(
                1,
                1,
                1L,
                TimeUnit.SECONDS,
                this.taskQueue);
    }

    private void startNext() {
        currentTask = pendingTasks.poll();
        if (currentTask != null) {
            currentTask.executeOnExecutor(executor);
        }
    }

    public final void onTaskFinished() {
        this.currentTask = null;
        startNext();
    }

    public final void submit(QueuedTask task) {
        task.setOwner(this);
        pendingTasks.add(task);
        // Every task must reach notifyOwner, or currentTask stays set and the tasks behind it
        // wait.
        if (currentTask == null) {
            startNext();
        }
    }
}
