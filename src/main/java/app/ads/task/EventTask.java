package app.ads.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Queued task that carries an event: the session types to tell, its data and its value.
 */
public abstract class EventTask extends QueuedTask {

    protected final HashSet<String> types;
    protected final JSONObject data;
    protected final double value;

    /**
     * types and data are kept by reference, so the caller's later changes show in the task.
     */
    public EventTask(TaskCallback callback, HashSet<String> types, JSONObject data, double value) {
        super(callback);
        this.types = types;
        this.data = data;
        this.value = value;
    }
}
