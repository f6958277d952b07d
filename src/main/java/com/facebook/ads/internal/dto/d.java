/*
 * Plain mutable holder: an int starting at zero, an empty list and an unset reference.
 */
package com.facebook.ads.internal.dto;

import java.util.ArrayList;
import java.util.List;

public final class d {

    public int b = 0;
    public List<a_2> a = new ArrayList<>();
    public e c;
}
