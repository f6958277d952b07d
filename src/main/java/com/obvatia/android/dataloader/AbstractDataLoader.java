/*
 * Base for DataLoader implementations that keeps the listener lists, a busy flag and a running
 * count of loaded items, and leaves the actual fetch to subclasses. loadMore sets the busy flag,
 * notifies loading listeners and calls doLoad. The subclass then reports back through onNewData or
 * onError, which clear the flag and pass the result on to listeners. The loaded count drives
 * loadIfEmpty, and reset zeroes it before handing over to doReset.
 */
package com.obvatia.android.dataloader;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractDataLoader<T> implements DataLoader<T> {

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is iterating
     * them, without a ConcurrentModificationException.
     */
    private List<Listener<T>> listeners = new CopyOnWriteArrayList<Listener<T>>();
    private List<ErrorListener> errorListeners = new CopyOnWriteArrayList<ErrorListener>();
    private List<LoadingListener> loadingListeners = new CopyOnWriteArrayList<LoadingListener>();

    private boolean isLoading;
    /**
     * Number of items delivered so far; only a value of zero makes loadIfEmpty trigger a load.
     */
    private int loaded;

    public AbstractDataLoader() {
    }

    public AbstractDataLoader(int loaded) {
        this.loaded = loaded;
    }

    @Override
    public final void addListener(Listener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public final void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public final void removeListener(Listener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public final void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    @Override
    public final void addLoadingListener(LoadingListener listener) {
        loadingListeners.add(listener);
    }

    @Override
    public final void removeLoadingListener(LoadingListener listener) {
        loadingListeners.remove(listener);
    }

    public void onNewData(Collection<T> newData) {
        setIsLoading(false);

        // Example: starting at 0, a batch of 20 items leaves loaded at 20, so later loadIfEmpty
        // calls do nothing until reset or setLoaded(0).
        loaded += newData.size();
        for (Listener<T> listener : listeners)
            listener.onNewData(newData);
    }

    public void onError(Throwable e) {
        setIsLoading(false);

        for (ErrorListener listener : errorListeners)
            listener.onError(e);
    }

    @Override
    public final void loadIfEmpty() {
        if (loaded == 0)
            loadMore();
    }

    @Override
    public final void loadMore() {
        // A cheap unlocked check comes first, then a second check under the lock, so two racing
        // callers cannot both start doLoad.
        if (!isLoading()) {
            synchronized (this) {
                if (!isLoading()) {
                    setIsLoading(true);
                    doLoad();
                }
            }
        }
    }

    @Override
    public final void reset() {
        loaded = 0;
        setIsLoading(false);

        doReset();
    }

    @Override
    public final boolean isLoading() {
        return isLoading;
    }

    public final int getLoaded() {
        return loaded;
    }

    public final void setLoaded(int loaded) {
        this.loaded = loaded;
    }

    private final void setIsLoading(boolean loading) {
        // Listeners run while the monitor is held, so a listener that blocks also blocks loadMore
        // and every other setIsLoading call.
        synchronized (this) {
            isLoading = loading;
            for (LoadingListener listener : loadingListeners) {
                if (loading)
                    listener.onStartLoading();
                else
                    listener.onStopLoading();
            }
        }
    }

    public abstract void doReset();

    protected abstract void doLoad();

    @Override
    public DataLoader<T> clone() {
        try {
            AbstractDataLoader<T> cloned = (AbstractDataLoader<T>) super.clone();
            // super.clone copies field references, so without fresh lists the clone and this
            // loader would share listener registrations; the listener objects themselves are still
            // shared.
            cloned.listeners = new CopyOnWriteArrayList<Listener<T>>(cloned.listeners);
            cloned.errorListeners = new CopyOnWriteArrayList<ErrorListener>(cloned.errorListeners);
            cloned.loadingListeners = new CopyOnWriteArrayList<LoadingListener>(cloned.loadingListeners);

            cloned.isLoading = isLoading;

            return cloned;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
