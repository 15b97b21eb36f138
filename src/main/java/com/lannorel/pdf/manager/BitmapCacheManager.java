package com.lannorel.pdf.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lannorel.pdf.model.PagePart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cache of rendered page parts. Parts of the latest render request are active; makeANewSet turns
 * them passive, and passive parts stay drawn under the new ones until they are evicted. Evicted
 * and replaced bitmaps are recycled.
 */
public class BitmapCacheManager {

    /**
     * Thumbnails kept, one per page.
     */
    private static final int THUMBNAIL_COUNT = 16;

    /**
     * Passive parts are evicted, oldest request first, while all parts hold more bytes than three
     * screens of ARGB pixels.
     */
    private final long maxBytes;

    private final List<PagePart> activeParts = new ArrayList<>();
    private final List<PagePart> passiveParts = new ArrayList<>();
    private final List<PagePart> thumbnails = new ArrayList<>();

    public BitmapCacheManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxBytes = 3L * 4 * metrics.widthPixels * metrics.heightPixels;
    }

    public synchronized void cachePart(PagePart part) {
        activeParts.add(part);
        trim();
    }

    /**
     * Takes the place of every active part of its page.
     */
    public synchronized void refreshPart(PagePart part) {
        removeParts(activeParts, part.getPage());
        activeParts.add(part);
        trim();
    }

    /**
     * Takes the place of the page's previous thumbnail.
     */
    public synchronized void cacheThumbnail(PagePart part) {
        removeParts(thumbnails, part.getPage());
        thumbnails.add(part);
        if (thumbnails.size() > THUMBNAIL_COUNT) {
            recycle(thumbnails.remove(0));
        }
    }

    public synchronized boolean containsThumbnail(int page) {
        for (PagePart part : thumbnails) {
            if (part.getPage() == page) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new render request: the active parts become passive.
     */
    public synchronized void makeANewSet() {
        passiveParts.addAll(activeParts);
        activeParts.clear();
    }

    /**
     * Passive parts first, so that the active ones are drawn over them.
     */
    public synchronized List<PagePart> getPageParts() {
        List<PagePart> parts = new ArrayList<>(passiveParts);
        parts.addAll(activeParts);
        return parts;
    }

    public synchronized List<PagePart> getThumbnails() {
        return new ArrayList<>(thumbnails);
    }

    public synchronized void removePassivePart(int page) {
        removeParts(passiveParts, page);
    }

    public synchronized void recyclePassiveCache() {
        for (PagePart part : passiveParts) {
            recycle(part);
        }
        passiveParts.clear();
    }

    public synchronized void recycle() {
        recyclePassiveCache();
        for (PagePart part : activeParts) {
            recycle(part);
        }
        activeParts.clear();
        for (PagePart part : thumbnails) {
            recycle(part);
        }
        thumbnails.clear();
    }

    private void trim() {
        long bytes = 0;
        for (PagePart part : getPageParts()) {
            bytes += part.getRenderedBitmap().getByteCount();
        }
        while (bytes > maxBytes && !passiveParts.isEmpty()) {
            PagePart oldest = passiveParts.get(0);
            for (PagePart part : passiveParts) {
                if (part.getCacheOrder() < oldest.getCacheOrder()) {
                    oldest = part;
                }
            }
            passiveParts.remove(oldest);
            bytes -= oldest.getRenderedBitmap().getByteCount();
            recycle(oldest);
        }
    }

    private void removeParts(List<PagePart> parts, int page) {
        Iterator<PagePart> iterator = parts.iterator();
        while (iterator.hasNext()) {
            PagePart part = iterator.next();
            if (part.getPage() == page) {
                iterator.remove();
                recycle(part);
            }
        }
    }

    private void recycle(PagePart part) {
        part.getRenderedBitmap().recycle();
    }
}
