/*
 * Callers drive loading with loadIfEmpty, loadMore and reset and can ask isLoading; results,
 * failures and each start and stop of loading reach them only through the three listener kinds
 * registered below.
 */
package com.obvatia.android.dataloader;

import java.util.Collection;

import org.jdeferred.Promise;

/**
 * A paging source of items: listeners get each new batch, errors and the loading state.
 */
public interface DataLoader<T> extends Cloneable {

    void addListener(Listener<T> listener);

    void removeListener(Listener<T> listener);

    void addErrorListener(ErrorListener listener);

    void removeErrorListener(ErrorListener listener);

    void addLoadingListener(LoadingListener listener);

    void removeLoadingListener(LoadingListener listener);

    void loadIfEmpty();

    void loadMore();

    void reset();

    boolean isLoading();

    DataLoader<T> clone();

    interface Listener<T> {

        void onNewData(Collection<T> newData);
    }

    public interface ErrorListener {

        /**
         * Unlike the other listeners, an error listener answers with a promise of its own.
         */
        public Promise<Void, Throwable, Void> onError(Throwable error);
    }

    interface LoadingListener {

        void onStartLoading();

        void onStopLoading();
    }
}
