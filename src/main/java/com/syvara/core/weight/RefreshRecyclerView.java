/*
 * Wraps a RecyclerView it creates itself inside a SwipeRefreshLayout, so the list is the layout's
 * child and the target of its pull gesture.
 */
package com.syvara.core.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh list: a SwipeRefreshLayout that holds its own RecyclerView.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Neither a layout manager nor an adapter is set here, so callers set both on this list before
     * it can show rows.
     */
    public RecyclerView getBaseRecyclerView() {
        return recyclerView;
    }
}
