package com.obvatia.android.dataloader;

import java.util.List;

/**
 * Tells whether a freshly fetched head differs from the start of the current list.
 */
public interface ListComparator<T> {

    boolean hasHeadChanged(List<T> list, List<T> newHead);
}
