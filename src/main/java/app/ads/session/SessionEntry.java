package app.ads.session;

import app.ads.webview.AdSession;

/**
 * A registered ad session and the type that events are matched against.
 */
public final class SessionEntry {

    private final String type;
    private final AdSession session;

    /**
     * There is no equals override, so the registry removes an entry only by the same instance.
     */
    public SessionEntry(String type, AdSession session) {
        this.type = type;
        this.session = session;
    }

    public String getType() {
        return type;
    }

    public AdSession getSession() {
        return session;
    }
}
