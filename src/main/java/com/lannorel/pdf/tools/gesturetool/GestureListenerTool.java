package com.lannorel.pdf.tools.gesturetool;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lannorel.pdf.manager.AnimationManager;
import com.lannorel.pdf.manager.GestureManager;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.WaterMarkTaskTool;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.utils.SnapEdge;
import com.lannorel.pdf.view.PDFView;

/**
 * The view's own gestures: dragging and flinging the document, double-tap zoom, and taps, which
 * open the membership offer on a trial mark and otherwise select the annotation under them.
 */
public class GestureListenerTool implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private final PDFView pdfView;
    private final AnimationManager animationManager;
    private final GestureManager gestureManager;

    public GestureListenerTool(PDFView pdfView, AnimationManager animationManager, GestureManager gestureManager) {
        this.pdfView = pdfView;
        this.animationManager = animationManager;
        this.gestureManager = gestureManager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        animationManager.stopFling();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (WaterMarkTaskTool.getInstance().clickWaterMark(pdfView, e.getX(), e.getY())) {
            pdfView.callbacks.callOnTrailMark(e);
            return true;
        }
        if (pdfView.getPdfMode() == PDFMode.Common || pdfView.getPdfMode() == PDFMode.Anno) {
            AnnotationTaskTool.getInstance().pointAnnotation(pdfView, e.getX(), e.getY());
        }
        return pdfView.callbacks.callOnTap(e);
    }

    /**
     * Zooms in to the middle zoom, then to the maximum, then back out, around the tapped point.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!pdfView.isDoubleTapEnabled()) {
            return false;
        }
        if (pdfView.getZoom() < pdfView.getMidZoom()) {
            pdfView.zoomWithAnimation(e.getX(), e.getY(), pdfView.getMidZoom());
        } else if (pdfView.getZoom() < pdfView.getMaxZoom()) {
            pdfView.zoomWithAnimation(e.getX(), e.getY(), pdfView.getMaxZoom());
        } else {
            pdfView.resetZoomWithAnimation();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Moves the document with the finger; the page under the view centre becomes the current page.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!pdfView.isZooming() && !pdfView.isSwipeEnabled()) {
            return false;
        }
        gestureManager.setScrolling(true);
        pdfView.moveRelativeTo(-distanceX, -distanceY);
        int page = pdfView.findFocusPage(pdfView.getCurrentXOffset(), pdfView.getCurrentYOffset());
        if (page != pdfView.getCurrentPage()) {
            pdfView.showPage(page);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        pdfView.callbacks.callOnLongPress(e);
    }

    /**
     * With page snapping and page fling on and no zoom, a fling turns one page; otherwise the
     * document glides on within its bounds.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!pdfView.isZooming() && !pdfView.isSwipeEnabled()) {
            return false;
        }
        boolean vertical = pdfView.isSwipeVertical();
        if (pdfView.isPageSnap() && pdfView.isPageFlingEnabled() && !pdfView.isZooming()) {
            float velocity = vertical ? velocityY : velocityX;
            int page = pdfView.layoutManager.determineValidPageNumberFrom(pdfView.getCurrentPage() + (velocity < 0 ? 1 : -1));
            float viewLength = vertical ? pdfView.getHeight() : pdfView.getWidth();
            SnapEdge edge = pdfView.layoutManager.getPageLength(page, pdfView.getZoom()) <= viewLength ? SnapEdge.CENTER : SnapEdge.START;
            float offset = -pdfView.snapOffsetForPage(page, edge);
            if (vertical) {
                animationManager.startYAnimation(pdfView.getCurrentYOffset(), offset);
            } else {
                animationManager.startXAnimation(pdfView.getCurrentXOffset(), offset);
            }
            return true;
        }
        SizeF maxPage = pdfView.layoutManager.getMaxPageSize();
        float docLength = pdfView.layoutManager.getDocLen(pdfView.getZoom());
        float contentWidth = vertical ? pdfView.toCurrentScale(maxPage.getWidth()) : docLength;
        float contentHeight = vertical ? docLength : pdfView.toCurrentScale(maxPage.getHeight());
        animationManager.startFlingAnimation((int) pdfView.getCurrentXOffset(), (int) pdfView.getCurrentYOffset(),
                (int) velocityX, (int) velocityY, (int) Math.min(0, pdfView.getWidth() - contentWidth), 0,
                (int) Math.min(0, pdfView.getHeight() - contentHeight), 0);
        return true;
    }
}
