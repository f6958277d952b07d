/*
 * Drives paging of a DataList from an AbsListView: each near-end trigger from the inherited check
 * makes the list load its next page.
 */
package com.obvatia.android.dataloader;

public class DataListEndlessScrollListener<T> extends LoadMoreScrollListener {

    private DataList<T> dataList;

    public DataListEndlessScrollListener( int thresholdPages, DataList<T> dataList ) {
        super( thresholdPages );
        this.dataList = dataList;
    }

    @Override
    public void loadMore() {
        dataList.load();
    }
}
