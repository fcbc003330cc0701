// Stand-in for the Android support library's SwipeRefreshLayout: a pull down while the child is
// at its top calls onRefresh once; a small spinner shows while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;
    private ProgressBar spinner;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (spinner == null && refreshing) {
            spinner = new ProgressBar(getContext());
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (spinner != null) spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** Sees every event (a scrolling child may forbid intercepts); a pull cancels the child's gesture. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            tracking = isEnabled() && !refreshing && (child == null || !child.canScrollVertically(-1));
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && tracking && ev.getY() - downY > 64) {
            tracking = false;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            setRefreshing(true);
            if (listener != null) listener.onRefresh();
            return true;
        }
        return super.dispatchTouchEvent(ev) || tracking;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
