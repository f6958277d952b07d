/*
 * Watches a RecyclerView's scrolling and calls loadMore once when few enough items remain from the
 * furthest visible one. It then waits until the adapter's item count changes before triggering
 * again.
 */
package com.obvatia.android.dataloader;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int NO_DATA = -1;

    private int threshold;

    private int lastTotal = NO_DATA;

    public LoadMoreRecycleViewScrollListener(int threshold) {

        this.threshold = threshold;
    }

    public void reset() {

        lastTotal = NO_DATA;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The layout manager must be a StaggeredGridLayoutManager, or this cast throws.
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int totalItemCount = adapter != null ? adapter.getItemCount() : 0;

        // Last visible position of each span
        int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        int lastVisiblePosition = -1;
        for (int position : lastVisiblePositions) {
            lastVisiblePosition = Math.max(lastVisiblePosition, position);
        }
        // Counts the furthest visible item and those after it: 50 items with furthest visible
        // position 47 gives 3.
        int visibleItemCount = totalItemCount - lastVisiblePosition;


        // A smaller count, as after clearing, forgets the last trigger so that loading can start
        // again.
        if (lastTotal != NO_DATA && totalItemCount < lastTotal) {
            this.lastTotal = NO_DATA;
        }

        if (!noNewData(totalItemCount) && visibleItemCount <= threshold) {
            lastTotal = totalItemCount;
            loadMore();
        }
    }

    private boolean noNewData(int totalItemCount) {
        return lastTotal != NO_DATA && lastTotal == totalItemCount;
    }

    protected abstract void loadMore();
}
