package com.privania.user.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Builds request parameters: {@code new ParamsMap().put("page", 1).put("pagesize", 10).get()}.
 */
public class ParamsMap {
    private final ArrayMap<String, Serializable> map = new ArrayMap<>();

    public ParamsMap put(String key, Serializable value) {
        map.put(key, value);
        return this;
    }

    /**
     * Puts the value only when it is not empty: null, blank text and numbers not above 0 are left out.
     */
    public ParamsMap putWithoutEmpty(String key, Serializable value) {
        if (value == null
                || value instanceof String && TextUtils.isEmpty(((String) value).trim())
                || value instanceof Number && ((Number) value).doubleValue() <= 0) {
            return this;
        }
        map.put(key, value);
        return this;
    }

    /**
     * The built map, typed as the caller needs it (the values are Serializable).
     */
    @SuppressWarnings("unchecked")
    public <V> ArrayMap<String, V> get() {
        // The map itself is returned, so later puts appear in it; reading a value as the wrong V
        // fails only where it is used.
        return (ArrayMap<String, V>) (ArrayMap<String, ?>) map;
    }
}
