package com.obvatia.android.dataloader;

import org.jdeferred.Promise;

/**
 * DataList's own handlers return a promise that is already resolved.
 */
public interface DataLoader$ErrorListener {

    public Promise<Void, Throwable, Void> onError(Throwable error);
}
