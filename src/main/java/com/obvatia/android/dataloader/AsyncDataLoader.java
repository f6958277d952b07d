package com.obvatia.android.dataloader;

/**
 * Loads the data under a key and answers through a callback.
 */
public interface AsyncDataLoader<K, T> {

    void load(K key, Callback<K, T> callback);

    void reset();

    void setCurrentKey(K key);

    abstract class Callback<K, T> {

        public abstract void onSuccess(K key, T data);

        public abstract void onError(K key, Throwable throwable);

        /** Called when its load is no longer wanted; a callback with work of its own stops it here. */
        public void cancel() {
        }
    }
}
