/*
 * Holds the order of a page request and compares it by value: two sorts are equal when their
 * directions match and their property arrays match element by element.
 */
package com.obvatia.winkal.android.entities;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The order of a page request: a direction over some properties.
 */
public class Sort implements Serializable {

    public enum Direction {ASC, DESC}

    private final Direction direction;
    private final String[] properties;

    public Sort(final Direction direction, final String... properties) {
        this.direction = direction;
        this.properties = properties;
    }

    @Override
    public boolean equals(Object o) {
        // Property order counts: ASC over (a, b) is not equal to ASC over (b, a).
        return o instanceof Sort && direction == ((Sort) o).direction && Arrays.equals(properties, ((Sort) o).properties);
    }

    @Override
    public int hashCode() {
        return 31 * (direction == null ? 0 : direction.hashCode()) + Arrays.hashCode(properties);
    }
}
