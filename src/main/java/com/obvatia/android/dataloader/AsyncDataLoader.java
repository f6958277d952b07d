package com.obvatia.android.dataloader;

/**
 * Loads the data under a key and answers through a callback.
 */
public interface AsyncDataLoader<K, T> {

    void load(K key, Callback<K, T> callback);

    void reset();

    void setCurrentKey(K key);

    abstract class Callback<K, T> {

        private volatile boolean cancelled;

        public abstract void onSuccess(K key, T data);

        public abstract void onError(K key, Throwable throwable);

        /** Called when its load is no longer wanted: the loader then drops its answer and error. */
        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
