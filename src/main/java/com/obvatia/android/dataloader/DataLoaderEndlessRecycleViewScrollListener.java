/*
 * Hooks RecyclerView near-end detection straight to a DataLoader, so that each trigger asks the
 * loader for its next page.
 */
package com.obvatia.android.dataloader;

public class DataLoaderEndlessRecycleViewScrollListener<T> extends LoadMoreRecycleViewScrollListener {

    private DataLoader<T> dataLoader;

    public  DataLoaderEndlessRecycleViewScrollListener( int thresholdPages, DataLoader<T> dataLoader ){
        super(thresholdPages);
        this.dataLoader = dataLoader;
    }

    @Override
    protected void loadMore() {
        dataLoader.loadMore();
    }
}
