package com.obvatia.android.dataloader;

import java.util.List;

/**
 * The head changed when the new items are not, one by one, equal to the first items of the list.
 */
public class EqualsListComparator<T> implements ListComparator<T> {

    @Override
    public boolean hasHeadChanged(List<T> list, List<T> newHead) {
        if (newHead.size() > list.size())
            return true;
        return !list.subList(0, newHead.size()).equals(newHead);
    }
}
