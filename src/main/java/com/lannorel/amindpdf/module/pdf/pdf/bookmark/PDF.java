/*
 * Serializable holder for one document's native handle, page count, status, text-selection
 * rectangles, and the page objects loaded so far, keyed by page index. Apart from hasPage, the
 * members are plain getters and setters.
 */
package com.lannorel.amindpdf.module.pdf.pdf.bookmark;

import android.graphics.RectF;
import android.util.ArrayMap;

import com.lannorel.pdf.model.PDFPage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PDF
        implements Serializable
{
    /**
     * The reference is final but the map is public and mutable; callers add and remove pages
     * directly.
     */
    public final Map<Integer, PDFPage> nativePagesPtr;

    /**
     * Stays 0 until setNativeDocInstance is called.
     */
    private long nativeDocInstance = 0;

    private int pageCount;

    private int Status;

    private List<RectF> textSelectRectF;

    public PDF()
    {
        nativePagesPtr = new ArrayMap<>();
    }

    public long getNativeDocInstance()
    {
        return nativeDocInstance;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public int getStatus()
    {
        return Status;
    }

    public List<RectF> getTextSelectRectF()
    {
        return textSelectRectF;
    }

    public boolean hasPage(int position)
    {
        // True only for indexes added to nativePagesPtr, whatever pageCount says; position is
        // autoboxed to Integer for the lookup.
        return nativePagesPtr.containsKey(position);
    }

    public void setNativeDocInstance(long nativeDocInstance)
    {
        this.nativeDocInstance = nativeDocInstance;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setStatus(int status)
    {
        this.Status = status;
    }

    public void setTextSelectRectF(List<RectF> textSelectRectF)
    {
        this.textSelectRectF = textSelectRectF;
    }
}
