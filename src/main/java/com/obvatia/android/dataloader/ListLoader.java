/*
 * Declares what a keyed, paged list loader offers and the listeners it reports to. A caller reads
 * the current items with getList. Errors reach ErrorListener, loading starts and stops reach
 * LoadingListener, and list changes and refreshes each have their own listener.
 */
package com.obvatia.android.dataloader;

import java.util.List;

/**
 * A list under a key, filled page by page, with a head refresh that replaces it when it changed.
 */
public interface ListLoader<LK, T> {

    void setListKey(LK listKey);

    List<T> getList();

    void loadIfEmpty();

    void loadMore();

    boolean isLoading();

    void reset();

    void refresh();

    void refreshHead();

    void addErrorListener(ErrorListener listener);

    void removeErrorListener(ErrorListener listener);

    void addLoadingListener(LoadingListener listener);

    void removeLoadingListener(LoadingListener listener);

    void addListChangedListener(ListChangedListener listener);

    void removeOnListChangedListener(ListChangedListener listener);

    void addListRefreshedListener(ListRefreshedListener listener);

    void removeOnListRefreshedListener(ListRefreshedListener listener);

    interface ErrorListener {

        /**
         * Unlike DataLoader.ErrorListener, this returns nothing, so a listener cannot make the
         * loader wait on its handling.
         */
        void onError(Throwable error);
    }

    /**
     * Adds no methods, so any of these is also a DataLoader.LoadingListener and can be registered
     * with a DataLoader.
     */
    interface LoadingListener extends DataLoader.LoadingListener {
    }

    interface ListChangedListener {

        void onListChanged();
    }

    interface ListRefreshedListener {

        void onListRefreshed();
    }
}
