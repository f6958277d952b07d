package com.obvatia.winkal.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that asks for a refresh when it is pulled down from its top and let go. The refresh
 * runs until onRefreshComplete. Its first row is the refresh header, which shows progress while
 * refreshing; setSelection(1) scrolls it out of sight.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private float pullStart = -1;
    private final View header;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        header.setVisibility(View.INVISIBLE);
        addHeaderView(header, null, false);
    }

    /** A new adapter shows its first row, with the header out of sight above it. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setSelection(1);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.INVISIBLE);
    }

    private boolean atTop() {
        // The header shows, or the first content row is at the top.
        return getFirstVisiblePosition() == 0 || getFirstVisiblePosition() == 1 && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullStart = atTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A pull of a sixth of the list's height counts.
                if (pullStart >= 0 && event.getY() - pullStart > getHeight() / 6f && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    header.setVisibility(View.VISIBLE);
                    onRefreshListener.onRefresh();
                }
                pullStart = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
