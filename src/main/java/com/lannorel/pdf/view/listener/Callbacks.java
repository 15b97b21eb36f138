package com.lannorel.pdf.view.listener;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.lannorel.pdf.exception.PasswordErrorException;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.utils.AnnotationMode;
import com.mine.tools.LogTool;

import java.util.List;

/**
 * Holds the listeners for viewer events.
 */
public class Callbacks {
    private final static String TAG = Callbacks.class.getSimpleName();
    /**
     * Two separate slots of the same listener type: one for the current page, one for all pages.
     */
    private OnDrawListener onDrawListener;
    private OnDrawListener onDrawAllListener;
    private OnPageChangeListener onPageChangeListener;
    private OnPageScrollListener onPageScrollListener;
    private OnRenderListener onRenderListener;
    private OnRenderOtherListener onRenderOtherListener;
    private OnTapListener onTapListener;
    private OnLongPressListener onLongPressListener;
    private OnErrorListener onErrorListener;
    private OnPageErrorListener onPageErrorListener;
    private OnLoadCompleteListener onLoadCompleteListener;
    private OnAnnotationNoteListener onAnnotationNoteListener;
    private OnAnnotationPropListener onAnnotationPropListener;
    private OnTrailMarkClickListener onTrailMarkClickListener;
    private OnDocumentPasswordErrorListener onDocumentPasswordErrorListener;
    private OnTranslateTextListener onTranslateTextListener;
    private OnPDFClosedListener onPDFClosedListener;
    /**
     * No call method uses this listener; it is only handed out through
     * getOnAnnotationChangeListener.
     */
    private OnAnnotationChangeListener onAnnotationChangeListener;

    /**
     * The first log line is written on every call; the second only when a listener is set and
     * receives the note.
     */
    public void callAnnotateNote(AnnotationMode annotationMode, String content, int page, long color, long width) {
        LogTool.d(TAG, "callAnnotateNote");
        // Without a note listener the note is dropped after logging.
        if (onAnnotationNoteListener != null) {
            LogTool.d(TAG, "callAnnotateNote success");
            onAnnotationNoteListener.noteListener(annotationMode, content, page, color, width);
        }
    }

    public void callAnnotateProp(AnnotationMode annotationMode, AnnotateCommonInfo annotateCommonInfo) {
        LogTool.d(TAG, "callAnnotateProp");
        if (onAnnotationPropListener != null) {
            LogTool.d(TAG, "callAnnotateProp success");
            onAnnotationPropListener.PropListener(annotationMode, annotateCommonInfo);
        }
    }

    /**
     * Call the function with the page count after the PDF document has been loaded.
     *
     * @param nbPages The number of pages in the loaded PDF.
     */
    public void callOnLoadComplete(int nbPages) {
        // Silently skipped if no load listener is set; there is no return value to signal it.
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.loadComplete(nbPages);
        }
    }

    /**
     * Uses the same listener as callOnLoadComplete, so one OnLoadCompleteListener receives both
     * the page count and the bookmarks.
     */
    public void callOnLoadCompleteBookmark(List<PDFDocument.Bookmark> bookmarks) {
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.loadCompleteBookmark(bookmarks);
        }
    }

    /**
     * Call the function with the motion event of a long press.
     */
    public void callOnLongPress(MotionEvent e) {
        if (onLongPressListener != null) {
            onLongPressListener.onLongPress(e);
        }
    }

    /**
     * Call the function with the new current page number whenever it is updated.
     *
     * @param newPageNb The new page number.
     */
    public void callOnPageChange(int newPageNb, int totalPageCount) {
        // Passes the total page count along with the new page number.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(newPageNb, totalPageCount);
        }
    }

    /**
     * Call the function with the page number and exception instance whenever an error occurs when trying
     * to open a page of the PDF document.
     *
     * @param pageNb    The page index that caused the error.
     * @param throwable The exception instance.
     */
    public boolean callOnPageError(int pageNb, Throwable throwable) {
        // Returns whether the error reached a listener; false tells the caller nobody handled it.
        if (onPageErrorListener != null) {
            onPageErrorListener.onPageError(pageNb, throwable);
            return true;
        }

        return false;
    }

    /**
     * Call the function with the page number and the positionOffset of the underlying page
     * that is being scrolled.
     *
     * @param page           The page number that is currently being scrolled.
     * @param positionOffset The offset of the page being scrolled.
     */
    public void callOnPageScroll(int page, float positionOffset) {
        // callOnPageScroll, callOnPageScrollStart, callOnPageScrollEnd and callOnViewScroll all go
        // to this one OnPageScrollListener.
        if (onPageScrollListener != null) {
            onPageScrollListener.onPageScrolled(page, positionOffset);
        }
    }

    public void callOnPageScrollStart() {
        if (onPageScrollListener != null) {
            onPageScrollListener.onPageStartScrolled();
        }
    }

    /**
     * 结束滑动
     */
    public void callOnPageScrollEnd() {
        if (onPageScrollListener != null) {
            onPageScrollListener.onPageEndScrolled();
        }
    }

    /**
     * Same contract as callOnPageError: true only when a password error listener was set and
     * called.
     */
    public boolean callOnPasswordError(PasswordErrorException passwordErrorException) {
        if (onDocumentPasswordErrorListener != null) {
            onDocumentPasswordErrorListener.onError(passwordErrorException);
            return true;
        }
        return false;
    }

    /**
     * Call the function with the page number of the page that has just been rendered.
     *
     * @param pageNb The page that has just been rendered.
     */
    public void callOnRender(int pageNb) {
        if (onRenderListener != null) {
            onRenderListener.onInitiallyRendered(pageNb);
        }
    }

    /**
     * Goes to a separate listener from callOnRender; setting one does not enable the other.
     */
    public void callOnRenderOther(int pageNb) {
        if (onRenderOtherListener != null) {
            onRenderOtherListener.onRenderedComplete(pageNb);
        }
    }

    /**
     * Call the function with the motion event of a tap.
     *
     * @return The tap listener's result, or false if there is no tap listener.
     */
    public boolean callOnTap(MotionEvent e) {
        // Short-circuits: with no listener the tap is reported as not consumed, and nothing else
        // is called.
        return onTapListener != null && onTapListener.onTap(e);
    }

    public void callOnTrailMark(MotionEvent motionEvent) {
        if (onTrailMarkClickListener != null) {
            onTrailMarkClickListener.click(motionEvent);
        }
    }


    /**
     * Passes the selected text, the bounds of its line and the selection start and end indices
     * unchanged.
     */
    public void callOnTranslateText(AnnotationMode mode, String text, RectF boundsOfLine, int selStartIndex, int selEndIndex) {
        if (onTranslateTextListener != null) {
            onTranslateTextListener.getTranslateTextListener(mode, text, boundsOfLine, selStartIndex, selEndIndex);
        }
    }

    /**
     * Call the function with the new scroll offset values.
     */
    public void callOnViewScroll(float offsetX, float offsetY) {
        if (onPageScrollListener != null) {
            // View scroll offsets share the page scroll listener, so unsetting it also stops
            // these.
            onPageScrollListener.onViewScrolled(offsetX, offsetY);
        }
    }

    /**
     * Getters return null when the listener was never set; callers must check before use.
     */
    public OnAnnotationChangeListener getOnAnnotationChangeListener() {
        return onAnnotationChangeListener;
    }

    public OnDocumentPasswordErrorListener getOnDocumentPasswordErrorListener() {
        return onDocumentPasswordErrorListener;
    }

    /**
     * @return The OnDrawListener instance to call.
     */
    public OnDrawListener getOnDraw() {
        // Callers invoke the draw listeners directly through these getters, so they must handle
        // null.
        return onDrawListener;
    }

    /**
     * @return The OnDrawListener instance to call for all pages.
     */
    public OnDrawListener getOnDrawAll() {
        return onDrawAllListener;
    }

    /**
     * There is no call method for errors here; callers fetch this listener and invoke it
     * themselves.
     */
    public OnErrorListener getOnError() {
        return onErrorListener;
    }

    /**
     * This getter is the only way to reach the close listener; there is no call method for the
     * close event.
     */
    public OnPDFClosedListener getOnPDFClosedListener() {
        return onPDFClosedListener;
    }

    public OnTrailMarkClickListener getOnTrailMarkClickListener() {
        return onTrailMarkClickListener;
    }

    /**
     * Set the listener for annotation properties.
     *
     * @param onAnnotationPropListener The OnAnnotationPropListener instance.
     */
    public void setAnnotatePropListener(OnAnnotationPropListener onAnnotationPropListener) {
        // Each setter replaces the previous listener; passing null turns that event off, since
        // every call method checks for null.
        this.onAnnotationPropListener = onAnnotationPropListener;
    }

    public void setOnAnnotationChangeListener(OnAnnotationChangeListener onAnnotationChangeListener) {
        this.onAnnotationChangeListener = onAnnotationChangeListener;
    }

    public void setOnAnnotationNoteListener(OnAnnotationNoteListener onAnnotationNoteListener) {
        this.onAnnotationNoteListener = onAnnotationNoteListener;
    }

    public void setOnDocumentPasswordErrorListener(OnDocumentPasswordErrorListener onDocumentPasswordErrorListener) {
        this.onDocumentPasswordErrorListener = onDocumentPasswordErrorListener;
    }

    /**
     * Set the draw listener.
     *
     * @param onDrawListener The OnDrawListener instance.
     */
    public void setOnDraw(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /**
     * Set the draw listener for all pages.
     *
     * @param onDrawAllListener The OnDrawListener instance.
     */
    public void setOnDrawAll(OnDrawListener onDrawAllListener) {
        this.onDrawAllListener = onDrawAllListener;
    }

    /**
     * Set the listener for when an error occurs when trying to open the PDF file.
     *
     * @param onErrorListener The OnErrorListener instance.
     */
    public void setOnError(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * Set the listener for notifying the client that the PDF has finished loading.
     *
     * @param onLoadCompleteListener The OnLoadCompleteListener instance.
     */
    public void setOnLoadComplete(OnLoadCompleteListener onLoadCompleteListener) {
        this.onLoadCompleteListener = onLoadCompleteListener;
    }

    /**
     * Set the listener for notifying the client that the PDF responds with long press on the screen
     *
     * @param onLongPressListener The onLongPressListener instance.
     */
    public void setOnLongPress(OnLongPressListener onLongPressListener) {
        this.onLongPressListener = onLongPressListener;
    }

    /**
     * 设置 view 被销毁的监听
     */
    public void setOnPDFClosedListener(OnPDFClosedListener onPDFClosedListener) {
        this.onPDFClosedListener = onPDFClosedListener;
    }

    /**
     * Set the listener to be called when the current displayed page is changed.
     *
     * @param onPageChangeListener The OnPageChangeListener instance.
     */
    public void setOnPageChange(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Set the listener for when a page isn't loaded correctly.
     *
     * @param onPageErrorListener The OnPageErrorListener instance.
     */
    public void setOnPageError(OnPageErrorListener onPageErrorListener) {
        this.onPageErrorListener = onPageErrorListener;
    }

    /**
     * Set the listener to be called when the page is being scrolled.
     *
     * @param onPageScrollListener The OnPageScrollListener instance.
     */
    public void setOnPageScroll(OnPageScrollListener onPageScrollListener) {
        // Replacing this listener redirects all four scroll events at once.
        this.onPageScrollListener = onPageScrollListener;
    }

    /**
     * Set the listener for when the current displayed page has finished rendering.
     *
     * @param onRenderListener The OnRenderListener instance.
     */
    public void setOnRender(OnRenderListener onRenderListener) {
        this.onRenderListener = onRenderListener;
    }

    public void setOnRenderOther(OnRenderOtherListener onRenderOtherListener) {
        this.onRenderOtherListener = onRenderOtherListener;
    }


    /**
     * Set the listener for when the current displayed PDF is tapped.
     *
     * @param onTapListener The OnTapListener instance.
     */
    public void setOnTap(OnTapListener onTapListener) {
        // Without a tap listener callOnTap returns false.
        this.onTapListener = onTapListener;
    }

    /**
     * 设置尾标点击监听
     */
    public void setOnTrailMarkClickListener(OnTrailMarkClickListener onTrailMarkClickListener) {
        this.onTrailMarkClickListener = onTrailMarkClickListener;
    }

    public void setTranslateTextListener(OnTranslateTextListener onTranslateTextListener) {
        this.onTranslateTextListener = onTranslateTextListener;
    }
}
