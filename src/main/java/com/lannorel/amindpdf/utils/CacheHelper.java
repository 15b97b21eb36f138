package com.lannorel.amindpdf.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for objects passed between screens by key (e.g. bitmaps too large for an
 * Intent).
 */
public class CacheHelper {

    private static final CacheHelper INSTANCE = new CacheHelper();

    private final Map<String, Object> data = new HashMap<>();

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }

    public synchronized Object getData(String key, Object defaultValue) {
        return data.containsKey(key) ? data.get(key) : defaultValue;
    }

    public synchronized void removeData(String key) {
        data.remove(key);
    }
}
