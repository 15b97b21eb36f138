/*
 * Holds bitmaps in memory under string keys, dropping the least recently used once their total
 * byte size passes an eighth of the maximum heap.
 */
package com.lannorel.pdf.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {

    private LruCache<String, Bitmap> bitmapCache;

    public ImageCache() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory());
        // A 256 MB heap limit gives a 32 MB budget, counted in bytes through sizeOf.
        final int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }


    /**
     * A bitmap already stored under the key stays, and the new one is not stored.
     */
    public void addBitmap(String key, Bitmap bitmap) {
        if (getBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public void removeBitmapFromMemory(String key) {
        bitmapCache.remove(key);
    }
}
