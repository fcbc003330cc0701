package com.allavik.app1111;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/**
 * Shared test support: one feed server per test JVM on this machine's ports 80 and 443 (the hosts
 * file points the app's names here), waiting on the main looper, taps and screen texts.
 */
public final class FeedHarness {

    /**
     * Kept for the whole JVM because ports 80 and 443 can be bound only once; reset() restores it
     * per test.
     */
    private static FeedServer server;

    /** The feed server on the sample data, with failures, hits and tokens cleared. */
    public static synchronized FeedServer server() throws Exception {
        if (server == null) {
            // The path is relative, so tests must run from the project directory.
            server = FeedServer.start(new File("stubs/feed/data"), 80, 443);
        }
        // Runs on every call so failures, holds and hit counts from an earlier test never leak
        // into the next.
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles repeatedly because background loads post their results to the main thread
            // later.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met right at the deadline still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, so started loads can finish. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A finger tap in the middle of the view, sent through its window like a real touch. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates, dispatched from the root so hit-testing
        // picks the target.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by 50 ms, short enough to count as a tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers posted by the touch before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a drawer row of the main screen as a user: the toolbar's drawer button, then the row. */
    public static void openSection(Activity activity, int row) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every toolbar child with a content description is tapped, so a second such child
            // would also get a tap.
            if (toolbar.getChildAt(i).getContentDescription() != null) {
                tap(toolbar.getChildAt(i));
            }
        }
        tap(((ViewGroup) activity.findViewById(R.id.drawerList)).getChildAt(row));
    }

    /** The texts of the shown TextViews under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
