// Stand-in for the aggregation host's channel-parameter holder (not served by any registry).
package com.elvovia.rh.sdk.v;

import java.util.HashMap;
import java.util.Map;

/** Typed lookups over the channel's key/value parameters; a missing or bad value reads as 0/false/null. */
public class ElvoViaVCParams {
    private final Map<String, String> values = new HashMap<>();

    public ElvoViaVCParams() {
    }

    public ElvoViaVCParams(Map<String, String> values) {
        this.values.putAll(values);
    }

    public ElvoViaVCParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(values.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String v = values.get(key);
        return v != null && ("true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
    }
}
