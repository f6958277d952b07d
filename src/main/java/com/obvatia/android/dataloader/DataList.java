/*
 * Keeps a list in step with a DataLoader: it registers itself for the loader's data, error and
 * loading callbacks, appends each page to the list and forwards every callback to its own listener
 * sets. refresh and checkDirty each load the first page on a reset clone of the live loader, and
 * the two clone fields are non-null only while such a load runs, which stops a second one from
 * starting. With a positive dirty-check delay, each page, each error and each finished check posts
 * a delayed checkDirty on the main thread, so checks keep rescheduling themselves.
 */
package com.obvatia.android.dataloader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Wraps a list filled by a DataLoader and relays the loader's callbacks to its own listeners.
 * Refreshes and dirty checks each run on a cloned loader, so the live loader's paging is left
 * alone until a refresh's clone, past its fresh page, takes its place.
 */
public class DataList<T> implements DataLoader.Listener<T>, DataLoader.ErrorListener,
                                    DataLoader.LoadingListener {

    /**
     * Live loader; it is replaced only by setDataLoader, which a successful refresh calls with its
     * clone.
     */
    private DataLoader<T> dataLoader;

    /**
     * Used as given, not copied: getList returns this instance, so callers see appended pages, and
     * clear empties their list too.
     */
    private final List<T> list;
    private final List<DataLoader.Listener<T>> listeners = new CopyOnWriteArrayList<>();
    private final List<DataLoader.ErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<DataLoader.LoadingListener> loadingListeners = new CopyOnWriteArrayList<>();

    private final List<DataList.RefreshListener<T>> refreshListeners = new CopyOnWriteArrayList<>();
    private final List<DataList.DirtyListener<T>> dirtyListeners = new CopyOnWriteArrayList<>();

    /**
     * Set while holding the lock and nulled by the refresh callbacks; isRefreshing is true exactly
     * while it is non-null.
     */
    DataLoader<T>     refreshDataLoader;
    /**
     * Non-null while a dirty-check load runs; checkDirty and postDirtyCheck start and schedule
     * nothing new during that time.
     */
    DataLoader<T>     dirtyDataLoader;

    /**
     * Outcome of the last completed dirty check; a successful refresh sets it back to false.
     */
    boolean dirty;

    private long      dirtyCheckDelayMillis;
    /**
     * Made on the main looper the first time a positive delay is set, so posted checks run on the
     * main thread.
     */
    private Handler   handler;

    public DataList(List<T> list, DataLoader<T> dataLoader ) {
        this.list = list;
        setDataLoader( dataLoader );
    }

    public DataList(DataLoader<T> dataLoader ) {
        this( new ArrayList<T>(), dataLoader );
    }

    public DataList(int size, DataLoader<T> dataLoader ) {
        this( new ArrayList<T>(size), dataLoader );
    }

    public final DataLoader<T> getDataLoader() {
        return dataLoader;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Unregisters from the old loader first, so its callbacks stop reaching this list; the new
     * loader must not be null. The lock keeps the swap from interleaving with the setup in refresh
     * or checkDirty.
     */
    protected final void setDataLoader(DataLoader<T> dataLoader) {
        synchronized (this) {
            if (this.dataLoader != null) {
                this.dataLoader.removeListener(this);
                this.dataLoader.removeErrorListener(this);
                this.dataLoader.removeLoadingListener(this);
            }
            this.dataLoader = dataLoader;
            this.dataLoader.addListener(this);
            this.dataLoader.addErrorListener(this);
            this.dataLoader.addLoadingListener( this );
        }
    }

    public final void addRefreshListener( DataList.RefreshListener<T> refreshListener ) {
        refreshListeners.add( refreshListener );
    }

    public final void removeRefreshListener( DataList.RefreshListener<T> refreshListener ) {
        refreshListeners.remove( refreshListener );
    }

    public final void addDirtyListener( DataList.DirtyListener<T> dirtyListener ) {
        dirtyListeners.add( dirtyListener );
    }

    public final void removeDirtyListener( DataList.DirtyListener<T> dirtyListener ) {
        dirtyListeners.remove( dirtyListener );
    }

    public void addListener(DataLoader.Listener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(DataLoader.Listener<T> listener) {
        listeners.remove(listener);
    }

    public void addErrorListener(DataLoader.ErrorListener errorListener) {
        errorListeners.add(errorListener);
    }

    public void removeErrorListener(DataLoader.ErrorListener errorListener) {
        errorListeners.remove(errorListener);
    }

    public void addLoadingListener(DataLoader.LoadingListener loadingListener) {
        loadingListeners.add(loadingListener);
    }

    public void removeLoadingListener(DataLoader.LoadingListener loadingListener) {
        loadingListeners.remove(loadingListener);
    }

    public void load() {
        dataLoader.loadMore();
    }

    @Override
    public void onNewData(Collection<T> newData) {
        // Appending before notifying lets listeners see the list already holding the page; the
        // dirty check is scheduled last.
        addAll( newData );
        for ( DataLoader.Listener<T> listener: listeners ) {
            listener.onNewData(newData);
        }
        postDirtyCheck();
    }

    @Override
    public Promise<Void, Throwable, Void> onError(Throwable error) {
        for ( DataLoader.ErrorListener errorListener: errorListeners ) {
            errorListener.onError(error);
        }
        postDirtyCheck();
        // The promises returned by error listeners are ignored; the caller gets one that is
        // already resolved.
        return new DeferredObject<Void, Throwable, Void>().resolve(null);
    }

    public void onRefreshData() {
        for( DataList.RefreshListener<T> refreshListener : refreshListeners ) {
            refreshListener.onRefreshData();
        }
    }

    protected void onDirtyData( Collection<T> newData ) {
        for( DataList.DirtyListener<T> dirtyListener : dirtyListeners ) {
            dirtyListener.onDirtyData( newData );
        }
    }

    /**
     * Compares a freshly loaded first page with the start of the list using equals. Example: list
     * [a,b,c] with page [a,b] gives false, page [x,b] gives true, and list [a] with page [a,b]
     * gives true from the size test before any element is read; an empty page gives false.
     */
    public boolean changed(Collection<T> newData ) {
        if ( list.size() < newData.size()) {
            return true;
        }

        int i = 0;
        for ( T t : newData ) {
            if ( !t.equals( list.get( i++ ) ) ) return true;
        }
        return false;
    }

    public void clear() {
        // Resetting the live loader makes its next load start from the first page.
        list.clear();
        dataLoader.reset();
    }

    public void addAll(Collection<T> newData) {
        list.addAll( newData );
    }

    public void refresh() {

        // The unlocked test skips locking while a refresh runs; it is repeated under the lock
        // because another thread may start a refresh in between.
        if ( !isRefreshing() ) {
            synchronized (this) {
                if (!isRefreshing()) {
                    // A reset clone leaves the live loader's paging and the list untouched until
                    // the refresh succeeds.
                    refreshDataLoader = dataLoader.clone();
                    refreshDataLoader.reset();

                    refreshDataLoader.removeListener(this);
                    refreshDataLoader.removeErrorListener(this);

                    // Each anonymous listener unregisters both of them, so they reach each other
                    // through this holder.
                    final ListenerHolder<T> holder = new ListenerHolder<>();
                    holder.listener = new DataLoader.Listener<T>() {
                        @Override
                        public void onNewData(Collection<T> newData) {
                            refreshDataLoader.removeListener(holder.listener);
                            refreshDataLoader.removeErrorListener(holder.errorListener);
                            refreshDataLoader.removeLoadingListener(DataList.this);
                            // Nulling the field before the swap means isRefreshing is already
                            // false when refresh and data listeners run, so one of them can start
                            // another refresh.
                            final DataLoader<T> refreshedLoader = refreshDataLoader;
                            refreshDataLoader = null;
                            // The fresh page is the data a dirty check compares against from now.
                            dirty = false;
                            // Order matters: the list is emptied, the refreshed loader, already
                            // past the fresh page, becomes the live one, refresh listeners see the
                            // list empty, then the fresh page is appended and relayed.
                            clear();
                            setDataLoader(refreshedLoader);
                            onRefreshData();
                            DataList.this.onNewData( newData );
                        }
                    };

                    holder.errorListener = new DataLoader.ErrorListener() {
                        @Override
                        public Promise<Void, Throwable, Void> onError(Throwable error) {
                            // Clearing the field lets refresh be tried again; the live loader and
                            // the list stay as they were, and the error is relayed through
                            // onError, which also schedules a dirty check.
                            refreshDataLoader.removeListener(holder.listener);
                            refreshDataLoader.removeErrorListener(holder.errorListener);
                            refreshDataLoader = null;
                            return DataList.this.onError(error);
                        }
                    };

                    refreshDataLoader.addListener(holder.listener);
                    refreshDataLoader.addErrorListener(holder.errorListener);

                    refreshDataLoader.loadIfEmpty();
                }
            }
        }
    }

    public void checkDirty() {
        // Nothing is fetched while the list is dirty or while a check runs. postDirtyCheck posts
        // only when no check is in flight, so a dirty list keeps rescheduling until a refresh
        // clears the flag.
        if ( isDirty() || dirtyDataLoader != null ) {
            postDirtyCheck();
            return;
        }

        synchronized (this) {
            if ( !isDirty() && dirtyDataLoader == null ) {

                dirtyDataLoader = dataLoader.clone();
                dirtyDataLoader.reset();

                dirtyDataLoader.removeListener(this);
                dirtyDataLoader.removeErrorListener(this);

                final ListenerHolder<T> holder = new ListenerHolder<>();
                holder.listener = new DataLoader.Listener<T>() {
                    @Override
                    public void onNewData(Collection<T> newData) {
                        dirtyDataLoader.removeListener(holder.listener);
                        dirtyDataLoader.removeErrorListener(holder.errorListener);
                        // Checks run only while not dirty, so this either leaves the flag false or
                        // sets it true, and dirty listeners are given only a page that differs.
                        dirty = changed( newData );
                        if( dirty ) {
                            DataList.this.onDirtyData(newData);
                        }
                        synchronized (DataList.this) {
                            dirtyDataLoader = null;
                            postDirtyCheck();
                        }
                    }
                };

                holder.errorListener = new DataLoader.ErrorListener() {
                    @Override
                    public Promise<Void, Throwable, Void> onError(Throwable error) {
                        dirtyDataLoader.removeListener(holder.listener);
                        dirtyDataLoader.removeErrorListener(holder.errorListener);
                        dirtyDataLoader = null;
                        synchronized (DataList.this) {
                            dirtyDataLoader = null;
                            postDirtyCheck();
                        }
                        return new DeferredObject<Void, Throwable, Void>().resolve(null);
                    }
                };
                dirtyDataLoader.addListener(holder.listener);
                dirtyDataLoader.addErrorListener(holder.errorListener);

                dirtyDataLoader.loadIfEmpty();
            }
            else {
                postDirtyCheck();
            }
        }
    }

    /**
     * Starts nothing by itself: the first post comes from the next page, the next error or a
     * checkDirty call. Setting zero stops new posts, but runnables already posted still run.
     */
    public void setDirtyCheckDelayMillis( long dirtyCheckDelayMillis ) {
        this.dirtyCheckDelayMillis = dirtyCheckDelayMillis;
        if ( this.dirtyCheckDelayMillis > 0 && handler == null ) {
            handler = new Handler( Looper.getMainLooper() );
        }
    }

    public long getDirtyCheckDelayMillis() {
        return dirtyCheckDelayMillis;
    }

    /**
     * Each call posts its own runnable and cancels none, so several calls within one delay queue
     * several checks; any that run while a check is in flight post nothing further.
     */
    protected void postDirtyCheck() {
        if (dirtyCheckDelayMillis > 0 && dirtyDataLoader == null ) {
            synchronized (this) {
                if (dirtyCheckDelayMillis > 0 && dirtyDataLoader == null) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            DataList.this.checkDirty();
                        }

                    }, dirtyCheckDelayMillis);
                }
            }
        }
    }

    /**
     * Reflects only the live loader, not a refresh or dirty-check clone.
     */
    public boolean isLoading() {
        return dataLoader.isLoading();
    }

    public final boolean isRefreshing() {
        return refreshDataLoader != null;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void onStartLoading() {
        for( DataLoader.LoadingListener loadingListener : loadingListeners ) {
            loadingListener.onStartLoading();
        }
    }

    @Override
    public void onStopLoading() {
        for( DataLoader.LoadingListener loadingListener : loadingListeners ) {
            loadingListener.onStopLoading();
        }
    }

    public static interface RefreshListener<T> {

        public void onRefreshData();
    }

    public static interface DirtyListener<T> {

        public void onDirtyData( Collection<T> data );
    }

    // Lets the temporary listeners reference and unregister each other.
    static class ListenerHolder<T> {
        DataLoader.Listener<T> listener;
        DataLoader.ErrorListener errorListener;
    }
}
