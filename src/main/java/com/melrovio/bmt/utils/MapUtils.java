package com.melrovio.bmt.utils;

import java.util.Iterator;
import java.util.Map;

/**
 * Request parameter helpers.
 */
public class MapUtils {

    /**
     * Removes, from the given map itself, every entry whose key or value is null (Retrofit refuses
     * null values in a parameter map). Empty strings are kept. Returns the same map.
     */
    public static <K, V> Map<K, V> removeNullEntry(Map<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                iterator.remove();
            }
        }
        return map;
    }
}
