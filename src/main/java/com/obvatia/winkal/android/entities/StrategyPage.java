/*
 * A Page of results tagged with the strategy that produced it, optionally with timeline and
 * version strings. Both constructors pass content, paging and total to Page and differ only in
 * which strings they store.
 */
package com.obvatia.winkal.android.entities;

import java.util.List;

public final class StrategyPage<T> extends Page<T> {
    private static final long serialVersionUID = 1641237077164041012L;

    private String strategy;
    private String timeline;
    private String version;

    public StrategyPage(final String strategy, final String timeline, final String version, final List<T> content, final Pageable pageable, final long total) {
        super(content, pageable, total);
        this.strategy = strategy;
        this.timeline = timeline;
        this.version = version;
    }

    /**
     * Only the strategy is set here, so getTimeline and getVersion return null on a page built
     * this way until their setters are called.
     */
    public StrategyPage(final String strategy, final List<T> content, final Pageable pageable, final long total) {
        super(content, pageable, total);
        this.strategy = strategy;
    }

    public final String getStrategy() {
        return strategy;
    }

    public final void setStrategy(final String strategy) {
        this.strategy = strategy;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(final String version) {
        this.version = version;
    }

    public final String getTimeline() {
        return timeline;
    }

    public final void setTimeline(final String timeline) {
        this.timeline = timeline;
    }
}
