// Stand-in for the Android support library's DrawerLayout: the child with a start/end
// layout_gravity is the drawer, hidden (GONE) while closed and shown over the content when open.
package android.support.v4.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();
    private View drawer;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        int h = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (g != -1 && (h == Gravity.LEFT || h == Gravity.RIGHT)) {
            drawer = child;
            child.setVisibility(GONE);
        }
    }

    /** Status-bar colour, set on the activity's window. */
    public void setStatusBarBackgroundColor(int color) {
        if (getContext() instanceof Activity) ((Activity) getContext()).getWindow().setStatusBarColor(color);
    }

    /** Adds a drawer listener. */
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    /** Closes the drawer. */
    public void closeDrawer(View drawerView) {
        // Ignores drawerView and hides the one drawer at once; the support library animates the
        // given drawer closed and reports onDrawerStateChanged, which this stub never calls.
        if (!isDrawerOpen()) return;
        drawer.setVisibility(GONE);
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawer, 0);
            l.onDrawerClosed(drawer);
        }
    }

    public void openDrawer() {
        if (drawer == null || isDrawerOpen()) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawer, 1);
            l.onDrawerOpened(drawer);
        }
    }

    public boolean isDrawerOpen() {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
