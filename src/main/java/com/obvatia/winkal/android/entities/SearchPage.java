/*
 * A Page of results that also records the strategy and query string it came from; content, paging
 * and total are handled by Page, while the two extra strings stay mutable through their setters.
 */
package com.obvatia.winkal.android.entities;

import java.util.List;

public final class SearchPage<T> extends Page<T> {
    private static final long serialVersionUID = 1641237077164041012L;

    private String strategy;
    private String query;

    /**
     * Content, pageable and total go to Page's constructor first, because super must run before
     * the two strings are stored.
     */
    public SearchPage(final String strategy, final String query, final List<T> content, final Pageable pageable, final long total) {
        super(content, pageable, total);
        this.strategy = strategy;
        this.query = query;
    }

    public final String getStrategy() {
        return strategy;
    }

    public final void setStrategy(final String strategy) {
        this.strategy = strategy;
    }

    public final String getQuery() {
        return query;
    }

    public final void setQuery(final String query) {
        this.query = query;
    }
}
