package com.lannorel.pdf.view;

import com.lannorel.pdf.view.listener.OnAnnotationNoteListener;
import com.lannorel.pdf.view.listener.OnAnnotationPropListener;
import com.lannorel.pdf.view.listener.OnDocumentPasswordErrorListener;
import com.lannorel.pdf.view.listener.OnErrorListener;
import com.lannorel.pdf.view.listener.OnLoadCompleteListener;
import com.lannorel.pdf.view.listener.OnPDFClosedListener;
import com.lannorel.pdf.view.listener.OnPageChangeListener;
import com.lannorel.pdf.view.listener.OnPageErrorListener;
import com.lannorel.pdf.view.listener.OnTapListener;
import com.lannorel.pdf.view.listener.OnTrailMarkClickListener;
import com.lannorel.pdf.view.otherview.seekbar.SeekBarHandle;

/**
 * Settings and listeners for opening a file in a PDFView, collected by the builder methods and
 * handed to the view by load().
 */
public class PDFInfo {

    private final String path;
    private final PDFView pdfView;

    private OnTrailMarkClickListener onTrailMarkClickListener;
    private OnAnnotationPropListener onAnnotationPropListener;
    private OnAnnotationNoteListener onAnnotationNoteListener;
    private OnPDFClosedListener onPDFClosedListener;
    private OnTapListener onTapListener;
    private OnPageErrorListener onPageErrorListener;
    private OnErrorListener onErrorListener;
    private OnDocumentPasswordErrorListener onDocumentPasswordErrorListener;
    private OnPageChangeListener onPageChangeListener;
    private OnLoadCompleteListener onLoadCompleteListener;

    private int defaultPage = 0;
    private boolean annotationRendering = false;
    private boolean doubleTap = true;
    private boolean swipeHorizontal = false;
    private boolean fitEachPage = false;
    private int spacing = 0;
    private String password = null;
    private boolean removeTrailMark = false;
    private SeekBarHandle scrollHandle = null;
    private boolean autoSpacing = false;
    private boolean pageSnap = false;

    public PDFInfo(String path, PDFView pdfView) {
        this.path = path;
        this.pdfView = pdfView;
    }

    public PDFInfo onTrailMark(OnTrailMarkClickListener listener) {
        this.onTrailMarkClickListener = listener;
        return this;
    }

    public PDFInfo onAnnotateProp(OnAnnotationPropListener listener) {
        this.onAnnotationPropListener = listener;
        return this;
    }

    public PDFInfo onAnnotateNote(OnAnnotationNoteListener listener) {
        this.onAnnotationNoteListener = listener;
        return this;
    }

    public PDFInfo onPDFClosed(OnPDFClosedListener listener) {
        this.onPDFClosedListener = listener;
        return this;
    }

    public PDFInfo onTap(OnTapListener listener) {
        this.onTapListener = listener;
        return this;
    }

    public PDFInfo onPageError(OnPageErrorListener listener) {
        this.onPageErrorListener = listener;
        return this;
    }

    public PDFInfo onError(OnErrorListener listener) {
        this.onErrorListener = listener;
        return this;
    }

    public PDFInfo onErrorPassword(OnDocumentPasswordErrorListener listener) {
        this.onDocumentPasswordErrorListener = listener;
        return this;
    }

    public PDFInfo onPageChange(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public PDFInfo onLoad(OnLoadCompleteListener listener) {
        this.onLoadCompleteListener = listener;
        return this;
    }

    public PDFInfo defaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
        return this;
    }

    public PDFInfo enableAnnotationRendering(boolean annotationRendering) {
        this.annotationRendering = annotationRendering;
        return this;
    }

    public PDFInfo enableDoubleTap(boolean doubleTap) {
        this.doubleTap = doubleTap;
        return this;
    }

    public PDFInfo swipeHorizontal(boolean swipeHorizontal) {
        this.swipeHorizontal = swipeHorizontal;
        return this;
    }

    public PDFInfo fitEachPage(boolean fitEachPage) {
        this.fitEachPage = fitEachPage;
        return this;
    }

    /**
     * Space between pages, in dp.
     */
    public PDFInfo spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public PDFInfo password(String password) {
        this.password = password;
        return this;
    }

    public PDFInfo removeTrailMark(boolean removeTrailMark) {
        this.removeTrailMark = removeTrailMark;
        return this;
    }

    public PDFInfo scrollHandle(SeekBarHandle scrollHandle) {
        this.scrollHandle = scrollHandle;
        return this;
    }

    public PDFInfo autoSpacing(boolean autoSpacing) {
        this.autoSpacing = autoSpacing;
        return this;
    }

    public PDFInfo pageSnap(boolean pageSnap) {
        this.pageSnap = pageSnap;
        return this;
    }

    /**
     * Before the view has a size this only leaves the settings with it, and its size change
     * calls load again. Otherwise the view is recycled, takes the settings and listeners, and
     * starts opening the file.
     */
    public void load() {
        if (!pdfView.isHasSize()) {
            pdfView.setPDFInfo(this);
            return;
        }
        pdfView.recycle();
        pdfView.callbacks.setOnTrailMarkClickListener(onTrailMarkClickListener);
        pdfView.callbacks.setAnnotatePropListener(onAnnotationPropListener);
        pdfView.callbacks.setOnAnnotationNoteListener(onAnnotationNoteListener);
        pdfView.callbacks.setOnPDFClosedListener(onPDFClosedListener);
        pdfView.callbacks.setOnTap(onTapListener);
        pdfView.callbacks.setOnPageError(onPageErrorListener);
        pdfView.callbacks.setOnError(onErrorListener);
        pdfView.callbacks.setOnDocumentPasswordErrorListener(onDocumentPasswordErrorListener);
        pdfView.callbacks.setOnPageChange(onPageChangeListener);
        pdfView.callbacks.setOnLoadComplete(onLoadCompleteListener);
        pdfView.setDefaultPage(defaultPage);
        pdfView.enableAnnotationRendering(annotationRendering);
        pdfView.enableDoubleTap(doubleTap);
        pdfView.setSwipeVertical(!swipeHorizontal);
        pdfView.setFitEachPage(fitEachPage);
        pdfView.setSpacing(spacing);
        pdfView.setRemoveTrailMark(removeTrailMark);
        pdfView.setSeekBarHandle(scrollHandle);
        pdfView.setAutoSpacing(autoSpacing);
        pdfView.setPageSnap(pageSnap);
        pdfView.load(path, password);
    }
}
