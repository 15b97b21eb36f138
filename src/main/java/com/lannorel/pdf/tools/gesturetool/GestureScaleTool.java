package com.lannorel.pdf.tools.gesturetool;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.lannorel.pdf.manager.GestureManager;
import com.lannorel.pdf.utils.MathUtils;
import com.lannorel.pdf.view.PDFView;

/**
 * Pinch zoom around the fingers' focus, kept between the view's minimum and maximum zoom; when the
 * pinch ends the page under the view centre becomes current and the pages are rendered again.
 */
public class GestureScaleTool implements ScaleGestureDetector.OnScaleGestureListener {

    private final PDFView pdfView;
    private final GestureManager gestureManager;

    public GestureScaleTool(PDFView pdfView, GestureManager gestureManager) {
        this.pdfView = pdfView;
        this.gestureManager = gestureManager;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        gestureManager.setScaling(true);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float zoom = MathUtils.limit(pdfView.getZoom() * detector.getScaleFactor(), pdfView.getMinZoom(), pdfView.getMaxZoom());
        pdfView.zoomCenteredTo(zoom, new PointF(detector.getFocusX(), detector.getFocusY()));
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        gestureManager.setScaling(false);
        pdfView.loadPageByOffset();
        gestureManager.hideHandle();
    }
}
