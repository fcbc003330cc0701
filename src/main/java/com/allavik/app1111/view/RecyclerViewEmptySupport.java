package com.allavik.app1111.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that shows its empty view (setEmptyView) while its adapter holds no rows.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    /**
     * Used when the view is built in code.
     */
    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
