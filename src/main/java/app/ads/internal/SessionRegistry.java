package app.ads.internal;

import java.util.ArrayList;
import java.util.Collection;

import app.ads.session.SessionEntry;

/**
 * The registered ad sessions that impressions and reports are delivered to (main thread only).
 */
public final class SessionRegistry {

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private final ArrayList<SessionEntry> entries = new ArrayList<>();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public Collection<SessionEntry> getEntries() {
        // This is the live list, not a copy. Adding or removing while a caller iterates it throws
        // ConcurrentModificationException.
        return entries;
    }

    public void add(SessionEntry entry) {
        // Duplicates are kept. remove drops only the first match, by equals.
        entries.add(entry);
    }

    public void remove(SessionEntry entry) {
        entries.remove(entry);
    }
}
