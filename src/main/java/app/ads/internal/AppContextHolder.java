package app.ads.internal;

import android.content.Context;

/**
 * Holds the application context that ad sessions build their web views with.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so no activity is held for the life of the process.
     */
    public void init(Context context) {
        // A null context throws NullPointerException here. Calling init again replaces the held
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
