/*
 * Keeps an in-memory list that is filled page by page from one async loader, and can refresh its
 * head from a second, background loader. loadMore and refreshHead each create a fresh callback and
 * store it as the in-flight marker. That callback later routes results to addNewData or
 * addNewBackgroundData, or failures to processError or processBackgroundError, and each of these
 * clears its marker. Only one request of either kind runs at a time, and reset cancels whichever
 * one is in flight. List changes and marker updates happen under the instance monitor.
 */
package com.obvatia.android.dataloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsyncListLoader<LK, T> implements ListLoader<LK, T> {

    /**
     * getList returns this list directly, so callers see later appends and clears in place.
     */
    private final List<T> list = new ArrayList<T>();

    private LK listKey;
    private AsyncDataLoader<LK, List<T>> listLoader;
    private ListComparator<T> listComparator;

    /**
     * These are non-null exactly while a request is in flight, and each one doubles as the busy
     * flag for its kind of load.
     */
    private AsyncDataLoader.Callback<LK, List<T>> flyingCallback;
    private AsyncDataLoader.Callback<LK, List<T>> flyingBackgroundCallback;
    private AsyncDataLoader<LK, List<T>> backgroundLoader;

    private List<LoadingListener> loadingListeners = new CopyOnWriteArrayList<LoadingListener>();
    private List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
    private List<ListChangedListener> changedListeners = new CopyOnWriteArrayList<ListChangedListener>();
    private List<ListRefreshedListener> refreshedListeners = new CopyOnWriteArrayList<ListRefreshedListener>();

    public AsyncListLoader(LK listKey, AsyncDataLoader<LK, List<T>> listLoader, AsyncDataLoader<LK, List<T>> backgroundLoader) {
        this.listKey = listKey;
        this.listLoader = listLoader;

        this.backgroundLoader = backgroundLoader;

        // This is the default comparator; setListComparator swaps in another test for whether a
        // background result has a new head.
        this.listComparator = new EqualsListComparator<T>();
    }

    public void setListLoader(AsyncDataLoader<LK, List<T>> listLoader) {
        this.listLoader = listLoader;
    }

    public ListComparator<T> getListComparator() {
        return listComparator;
    }

    public void setListComparator(ListComparator<T> listComparator) {
        this.listComparator = listComparator;
    }

    @Override
    public void setListKey(LK listKey) {
        this.listKey = listKey;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    @Override
    public void loadIfEmpty() {
        if (list.size() <= 0)
            loadMore(); //If the list has no elements make a direct, needed load
    }

    @Override
    public synchronized void loadMore() {
        //Only load if no request (normal or background) is in flight
        if (flyingCallback == null && flyingBackgroundCallback == null) {
            // This must run before load: setIsLoading creates the callback and stores it in
            // flyingCallback, which is then passed to the loader, so swapping the two lines would
            // pass null.
            setIsLoading(true);
            listLoader.load(listKey, flyingCallback);
        }
    }

    private void setIsLoading(boolean loading) {
        synchronized (this) {
            flyingCallback = loading ? getCallback() : null;
            for (LoadingListener listener : loadingListeners) {
                if (loading)
                    listener.onStartLoading();
                else
                    listener.onStopLoading();
            }
        }
    }

    private void setIsBackgroundLoading(boolean loading) {
        synchronized (this) {
            flyingBackgroundCallback = loading ? getBackgroundCallback() : null;
            for (LoadingListener listener : loadingListeners) {
                if (loading)
                    listener.onStartLoading();
                else
                    listener.onStopLoading();
            }
        }
    }

    @Override
    public boolean isLoading() {
        // Only the normal load counts here; a background head refresh in flight leaves this false
        // even though loading listeners were told it started.
        return flyingCallback != null;
    }

    @Override
    public void reset() {
        synchronized (this) {
            //Kill any flying request
            if (flyingCallback != null) {
                // The old callback is cancelled, then the marker is cleared so that loadMore and
                // refreshHead are free to start again.
                flyingCallback.cancel();
                setIsLoading(false);
            }

            //Kill any flying background request
            if (flyingBackgroundCallback != null) {
                flyingBackgroundCallback.cancel();
                setIsBackgroundLoading(false);
            }

            //Check if notification of reset is needed
            boolean listCleared = list.size() > 0;
            //Clear the list
            list.clear();
            listLoader.reset();

            // Listeners hear about the reset only when items were actually removed; clearing an
            // empty list is silent.
            if (listCleared) {
                for (ListChangedListener l : changedListeners) {
                    l.onListChanged();
                }
            }
        }
    }

    @Override
    public void refresh() {
        synchronized (this) {
            // reset cancels any request in flight first, so the loadMore guard passes; the monitor
            // is reentrant, so the nested synchronized calls do not deadlock.
            reset();

            loadMore();
        }
    }

    @Override
    public void refreshHead() {
        synchronized (this) {
            // This is the same guard as in loadMore: a head refresh is skipped while any load is
            // in flight, and loadMore is likewise skipped while a head refresh runs.
            if (flyingCallback == null && flyingBackgroundCallback == null) {
                setIsBackgroundLoading(true);
                backgroundLoader.reset();
                // As in loadMore, setIsBackgroundLoading creates the callback before it is handed
                // over here.
                backgroundLoader.load(listKey, flyingBackgroundCallback);
            }
        }
    }

    @Override
    public void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public void addLoadingListener(LoadingListener listener) {
        loadingListeners.add(listener);
    }

    @Override
    public void removeLoadingListener(LoadingListener listener) {
        loadingListeners.remove(listener);
    }

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        changedListeners.add(listener);
    }

    @Override
    public void removeOnListChangedListener(ListChangedListener listener) {
        changedListeners.remove(listener);
    }

    @Override
    public void addListRefreshedListener(ListRefreshedListener listener) {
        refreshedListeners.add(listener);
    }

    @Override
    public void removeOnListRefreshedListener(ListRefreshedListener listener) {
        refreshedListeners.remove(listener);
    }

    /**
     * These are hooks for subclasses, called after listeners have been notified and while the
     * monitor is held.
     */
    protected void receivedNewData(LK listKey, List<T> newData) {
        //Receive notification of new data
    }

    protected void receivedError(LK listKey, Throwable throwable) {
        //Received notification of new error
    }

    final void addNewData(LK key, List<T> newData) {
        synchronized (this) {
            // New items are appended to the end; an empty batch still clears the loading marker
            // but notifies no change listener.
            list.addAll(newData);

            setIsLoading(false);

            if (newData.size() > 0) {
                for (ListChangedListener listener : changedListeners) {
                    listener.onListChanged();
                }
            }

            receivedNewData(key, newData);
        }
    }

    final void addNewBackgroundData(LK key, List<T> newData) {
        synchronized (this) {
            //If the head has changed add the new data
            if (listComparator.hasHeadChanged(list, newData)) {
                // The fetched data replaces the whole list rather than being merged into it.
                list.clear();
                list.addAll(newData);

                //Notify the changes of new list data
                for (ListChangedListener listener : changedListeners) {
                    listener.onListChanged();
                }

                //Notify refreshed list ( head changed )
                for (ListRefreshedListener listener : refreshedListeners) {
                    listener.onListRefreshed();
                }

                //Reset the list loader
                listLoader.reset();
                listLoader.setCurrentKey(key);

                receivedNewData(key, newData);
            }

            //The loading of background has finished
            setIsBackgroundLoading(false);
        }
    }

    final void processError(LK key, Throwable error) {
        synchronized (this) {
            setIsLoading(false);

            // Error listeners fire for both normal and background failures, and nothing passed to
            // them tells which kind failed.
            for (ErrorListener listener : errorListeners) {
                listener.onError(error);
            }

            receivedError(key, error);
        }
    }

    final void processBackgroundError(LK key, Throwable error) {
        synchronized (this) {
            setIsBackgroundLoading(false);

            for (ErrorListener listener : errorListeners) {
                listener.onError(error);
            }

            receivedError(key, error);
        }
    }

    /**
     * A fresh callback per request means that cancelling one in reset leaves callbacks made for
     * later requests unaffected.
     */
    private AsyncDataLoader.Callback<LK, List<T>> getCallback() {
        return new AsyncDataLoader.Callback<LK, List<T>>() {
            @Override
            public void onSuccess(LK key, List<T> newData) {
                addNewData(key, newData);
            }

            @Override
            public void onError(LK key, Throwable throwable) {
                processError(key, throwable);
            }
        };
    }

    private AsyncDataLoader.Callback<LK, List<T>> getBackgroundCallback() {
        return new AsyncDataLoader.Callback<LK, List<T>>() {
            @Override
            public void onSuccess(LK key, List<T> newData) {
                addNewBackgroundData(key, newData);
            }

            @Override
            public void onError(LK key, Throwable throwable) {
                processBackgroundError(key, throwable);
            }
        };
    }
}
