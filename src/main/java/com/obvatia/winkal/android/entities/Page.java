package com.obvatia.winkal.android.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a longer list: its items, the request that gave them and how many items there are in
 * all.
 */
public class Page<T> implements Serializable {

    private List<T> content;
    private Pageable pageable;
    private long total;

    public Page(final List<T> content, final Pageable pageable, final long total) {
        this.content = content;
        this.pageable = pageable;
        this.total = total;
    }

    public List<T> getContent() {
        return content;
    }

    public Pageable getPageable() {
        return pageable;
    }

    public long getTotal() {
        return total;
    }
}
