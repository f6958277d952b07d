package com.obvatia.winkal.android.entities;

import java.io.Serializable;

/**
 * Pagination information.
 */
public final class Pageable implements Serializable {

    private static final long serialVersionUID = 8280485938848398236L;
    private final int page;
    private final int size;
    private final Sort sort;

    public Pageable(final int page, final int size) {
        this(page, size, null);
    }

    /**
     * Always builds a Sort, so getSort is non-null for instances made here, even when no
     * properties are passed.
     */
    public Pageable(final int page, final int size, final Sort.Direction direction, final String... properties) {
        this(page, size, new Sort(direction, properties));
    }

    /**
     * Rejects a negative page or a size of zero or less; pages are zero-based. sort may be null
     * and is kept as given.
     */
    public Pageable(final int page, final int size, final Sort sort) {

        if (page < 0) {
            throw new IllegalArgumentException("Page index must not be less than zero!");
        }

        if (size <= 0) {
            throw new IllegalArgumentException("Page size must not be less than or equal to zero!");
        }

        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    /**
     * Returns the number of items to be returned.
     *
     * @return the number of items of that page
     */
    public final int getPageSize() {
        return size;
    }

    /**
     * Returns the page to be returned.
     *
     * @return the page to be returned.
     */
    public final int getPageNumber() {
        return page;
    }

    /**
     * Returns the offset to be taken according to the underlying page and page size.
     *
     * @return the offset to be taken
     */
    public final int getOffset() {
        // Zero-based: page 3 with size 20 gives offset 60, so that page holds items 60 to 79.
        return page * size;
    }

    /**
     * Returns the sorting parameters.
     *
     * @return the sorting parameters, may be null
     */
    public final Sort getSort() {
        return sort;
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Pageable)) {
            return false;
        }

        Pageable that = (Pageable) obj;

        boolean pageEqual = this.page == that.page;
        boolean sizeEqual = this.size == that.size;

        // A null sort equals only another null sort.
        boolean sortEqual = this.sort == null ? that.sort == null : this.sort.equals(that.sort);

        return pageEqual && sizeEqual && sortEqual;
    }

    @Override
    public final int hashCode() {

        int result = 17;

        result = 31 * result + page;
        result = 31 * result + size;
        // A null sort hashes as 0, matching equals, so equal instances share a hash.
        result = 31 * result + (sort == null ? 0 : sort.hashCode());

        return result;
    }
}
