/*
 * Sends an impression through the serial queue unless ImpressionChecker reports it as a duplicate
 * of the dispatcher's stored payload. In the background, the task compares the data with that
 * payload, stores the data and returns it as JSON text. On the main thread, each registered
 * session whose type is in types gets reportAboveThreshold, and then the executor is released.
 */
package app.ads.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import app.ads.internal.SessionRegistry;
import app.ads.json.ImpressionChecker;
import app.ads.session.SessionEntry;

/**
 * Task to send impression data asynchronously.
 */
public final class ImpressionTask extends EventTask {

    public ImpressionTask(TaskCallback callback, HashSet<String> types, JSONObject data, double value) {
        super(callback, types, data, value);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // A duplicate returns null, so notifyOwner publishes nothing but still lets the queue move
        // on.
        if (ImpressionChecker.isDuplicate(data, ((TaskDispatcher)this.listener).getPayload())) {
            return null;
        }
        ((TaskDispatcher)this.listener).setPayload(data);
        return data.toString();
    }

    @Override
    protected final void notifyOwner(String event) {
        if (!TextUtils.isEmpty(event)) {
            SessionRegistry registry = SessionRegistry.getInstance();
            if (registry != null) {
                for (SessionEntry entry : registry.getEntries()) {
                    if (types.contains(entry.getType())) {
                        entry.getSession().reportAboveThreshold(event, value);
                    }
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
