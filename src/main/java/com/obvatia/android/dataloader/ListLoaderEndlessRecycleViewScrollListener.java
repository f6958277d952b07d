/*
 * Hooks RecyclerView near-end detection to a ListLoader, so that each trigger from the inherited
 * check asks it to load more.
 */
package com.obvatia.android.dataloader;

public class ListLoaderEndlessRecycleViewScrollListener extends LoadMoreRecycleViewScrollListener {

    private ListLoader<?, ?> listLoader;

    public ListLoaderEndlessRecycleViewScrollListener(ListLoader<?, ?> listLoader, int thresholdPages) {
        super(thresholdPages);
        this.listLoader = listLoader;
    }

    @Override
    protected void loadMore() {
        listLoader.loadMore();
    }
}
