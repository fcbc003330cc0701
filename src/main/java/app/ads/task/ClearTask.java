package app.ads.task;

/**
 * Task that clears the dispatcher's last payload.
 */
public final class ClearTask extends QueuedTask {

    public ClearTask(TaskCallback callback) {
        super(callback);
    }

    /**
     * Runs in queue order, so the payload is cleared only after earlier impressions have finished.
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        ((TaskDispatcher)listener).setPayload(null);
        return null;
    }
}
