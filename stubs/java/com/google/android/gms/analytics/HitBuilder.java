/* Stand-in for Google Play services (no registry serves it): called members only, under the names the app calls. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: the common part of the hit builders, a map of hit parameters. */
public class HitBuilder<T extends HitBuilder<T>> {

    private final Map<String, String> params = new HashMap<String, String>();

    HitBuilder(String hitType) {
        if (hitType != null) params.put("&t", hitType);
    }

    /** set(name, value) */
    @SuppressWarnings("unchecked")
    public T a(String name, String value) {
        params.put(name, value);
        return (T) this;
    }

    /** setCustomDimension(index, value) */
    public T a(int index, String value) {
        return a(bf.a("&cd", index), value);
    }

    /** setCampaignParamsFromUrl(url): the utm_ parameters of the url. */
    @SuppressWarnings("unchecked")
    public T b(String url) {
        android.net.Uri uri = android.net.Uri.parse(url);
        String[][] keys = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"},
                {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}};
        for (String[] key : keys) {
            String value = uri.isHierarchical() ? uri.getQueryParameter(key[0]) : null;
            if (value != null) params.put(key[1], value);
        }
        return (T) this;
    }

    /** build() */
    public Map<String, String> a() {
        return new HashMap<String, String>(params);
    }
}
