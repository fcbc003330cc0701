/*
 * Wraps each request in a task and submits it to the shared SerialTaskExecutor, so impressions,
 * reports and clears run in call order. It also holds the payload those tasks read and write.
 * ImpressionTask compares against it and replaces it, and ClearTask sets it to null so the next
 * matching impression is sent again.
 */
package app.ads.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Queues {@link ImpressionTask}, {@link ReportTask} and {@link ClearTask} instances and holds
 * the last payload.
 */
public final class TaskDispatcher implements QueuedTask.TaskCallback {

    private final SerialTaskExecutor queue;
    private JSONObject payload;

    public TaskDispatcher(SerialTaskExecutor queue) {
        this.queue = queue;
    }

    public final JSONObject getPayload() {
        return payload;
    }

    public final void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public final void enqueueImpression(JSONObject data, HashSet<String> types, double value) {
        queue.submit(new ImpressionTask(this, types, data, value));
    }

    public final void clearPayload() {
        queue.submit(new ClearTask(this));
    }

    public final void enqueueReport(JSONObject data, HashSet<String> types, double value) {
        queue.submit(new ReportTask(this, types, data, value));
    }
}
