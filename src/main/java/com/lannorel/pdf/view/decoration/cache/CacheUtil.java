/*
 * Caches values per page index in an LruCache, with a switch that turns the cache off. While
 * isAlive is false, get returns null and put and remove do nothing, but clean still evicts
 * everything. The flag is changed only through isCacheable.
 */
package com.lannorel.pdf.view.decoration.cache;

import android.util.LruCache;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

public class CacheUtil<T> implements CacheInterface<T> {

    private LruCache<Integer, T> lruCache;
    private SparseArray<SoftReference<T>> softCache;
    private boolean isAlive = true;

    public CacheUtil() {
        initLruCache();
    }

    private void initLruCache() {
        // LruCache counts this capacity in sizeOf units. The default sizeOf is 1 per entry, so the
        // limit is on the number of entries, not on bytes.
        lruCache = new LruCache<Integer, T>(2 * 1024 * 1024) {
            @Override
            protected void entryRemoved(boolean evicted, Integer key, T oldValue, T newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    @Override
    public void clean() {
        lruCache.evictAll();
    }

    @Override
    public T get(int pageIndex) {
        if (!isAlive) {
            return null;
        }
        return lruCache.get(pageIndex);
    }

    /**
     * Takes effect at once and empties nothing; entries stored before it was switched off come
     * back when it is switched on again.
     */
    public void isCacheable(boolean flag) {
        isAlive = flag;
    }

    @Override
    public void put(int pageIndex, T info) {
        if (!isAlive) {
            return;
        }
        lruCache.put(pageIndex, info);
    }

    @Override
    public void remove(int pageIndex) {
        if (!isAlive) {
            return;
        }
        lruCache.remove(pageIndex);
    }
}
