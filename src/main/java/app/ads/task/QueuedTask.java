/*
 * Base for AsyncTasks that SerialTaskExecutor runs one at a time. After the result is delivered on
 * the main thread, notifyOwner tells the owning executor to start the next task.
 */
package app.ads.task;

import android.os.AsyncTask;

/**
 * Base class for tasks which are sent through the {@link SerialTaskExecutor}.
 */
public abstract class QueuedTask extends AsyncTask {

    protected final TaskCallback listener;
    private TaskQueueLink owner;

    public QueuedTask(TaskCallback listener) {
        this.listener = listener;
    }

    public final void setOwner(TaskQueueLink owner) {
        this.owner = owner;
    }

    protected void notifyOwner(String result) {
        // A task that never went through submit has no owner, so nothing is signalled.
        if (owner != null) {
            ((SerialTaskExecutor)owner).onTaskFinished();
        }
    }

    public interface TaskQueueLink {

    }

    public interface TaskCallback {
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyOwner((String)o);
    }
}
