/*
 * Sends a metric event. The background step only turns data into JSON text, with no duplicate or
 * empty check. On the main thread, each registered session whose type is in types gets
 * reportOnceAboveThreshold, which publishes only if that session has not already reached its
 * reported state. After that the queue is released.
 */
package app.ads.task;

import java.util.HashSet;

import org.json.JSONObject;

import app.ads.internal.SessionRegistry;
import app.ads.session.SessionEntry;

/**
 * Task to send metric data asynchronously.
 */
public final class ReportTask extends EventTask {

    public ReportTask(TaskCallback callback, HashSet<String> types, JSONObject data, double value) {
        super(callback, types, data, value);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return data.toString();
    }

    @Override
    protected final void notifyOwner(String event) {
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry != null) {
            for (SessionEntry entry : registry.getEntries()) {
                if (types.contains(entry.getType())) {
                    entry.getSession().reportOnceAboveThreshold(event, value);
                }
            }
        }
        super.notifyOwner(event);
    }

    @Override
    protected final void onPostExecute(Object o) {
        notifyOwner((String)o);
    }
}
