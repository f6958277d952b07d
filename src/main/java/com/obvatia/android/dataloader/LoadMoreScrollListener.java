/*
 * Calls loadMore on an AbsListView once the items below the visible window drop to the threshold,
 * and not again until the total item count changes.
 */
package com.obvatia.android.dataloader;

import android.widget.AbsListView;

public abstract class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private static final int NO_DATA = -1;

    private int     threshold;

    private int     lastTotal = NO_DATA;

    public LoadMoreScrollListener( int threshold ) {

        this.threshold = threshold;
    }

    public void reset() {

        lastTotal = NO_DATA;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Example: 40 items, with the first visible at 30 and 8 visible, leaves 2 below.
        int visibleBelow = totalItemCount - firstVisibleItem - visibleItemCount;

        if ( lastTotal != NO_DATA && totalItemCount < lastTotal ) {
            this.lastTotal = NO_DATA;
        } // else it hasn't changed, keep it same as before

        // Remembering the total blocks repeat calls while the page loads; reset clears it.
        if ( ! noNewData( totalItemCount ) && visibleBelow <= threshold) {
            lastTotal = totalItemCount;
            loadMore();
        }
    }

    private boolean noNewData( int totalItemCount ) {
        return lastTotal != NO_DATA && lastTotal == totalItemCount;
    }

    /**
     * Loading depends only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void loadMore();
}
