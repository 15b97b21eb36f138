package com.lannorel.pdf.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.lannorel.pdf.view.PDFView;

/**
 * Animated scrolling, zooming and flinging of the PDFView. Scroll and zoom animations reload the
 * pages when they end; a fling moves the view on every computeScroll until it stops.
 */
public class AnimationManager {

    private static final long DURATION = 400;

    private final PDFView pdfView;
    private final OverScroller scroller;
    private ValueAnimator animation;
    private boolean flinging = false;

    public AnimationManager(PDFView pdfView) {
        this.pdfView = pdfView;
        scroller = new OverScroller(pdfView.getContext());
    }

    public void startXAnimation(float xFrom, float xTo) {
        stopAll();
        animation = ValueAnimator.ofFloat(xFrom, xTo);
        animation.addUpdateListener(a -> pdfView.moveTo((float) a.getAnimatedValue(), pdfView.getCurrentYOffset()));
        start(animation);
    }

    public void startYAnimation(float yFrom, float yTo) {
        stopAll();
        animation = ValueAnimator.ofFloat(yFrom, yTo);
        animation.addUpdateListener(a -> pdfView.moveTo(pdfView.getCurrentXOffset(), (float) a.getAnimatedValue()));
        start(animation);
    }

    /**
     * Zooms from zoomFrom to zoomTo, keeping the view point (centerX, centerY) in place.
     */
    public void startZoomAnimation(float centerX, float centerY, float zoomFrom, float zoomTo) {
        stopAll();
        PointF pivot = new PointF(centerX, centerY);
        animation = ValueAnimator.ofFloat(zoomFrom, zoomTo);
        animation.addUpdateListener(a -> pdfView.zoomCenteredTo((float) a.getAnimatedValue(), pivot));
        start(animation);
    }

    private void start(ValueAnimator animator) {
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // A cancelled animation was already dropped by stopAll and loads nothing.
                if (a == animation) {
                    animation = null;
                    pdfView.loadPageByOffset();
                    pdfView.getGestureManager().hideHandle();
                }
            }
        });
        animator.start();
    }

    /**
     * Flings from the current offsets with the given velocity, within the offset bounds.
     */
    public void startFlingAnimation(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAll();
        flinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        pdfView.postInvalidateOnAnimation();
    }

    /**
     * Called from computeScroll: moves the view to the fling's current position; when the fling
     * has stopped, reloads the pages and snaps to the nearest page.
     */
    public void computeFling() {
        if (scroller.computeScrollOffset()) {
            pdfView.moveTo(scroller.getCurrX(), scroller.getCurrY());
            int page = pdfView.findFocusPage(pdfView.getCurrentXOffset(), pdfView.getCurrentYOffset());
            if (page != pdfView.getCurrentPage()) {
                pdfView.showPage(page);
            }
        } else if (flinging) {
            flinging = false;
            pdfView.loadPages();
            pdfView.getGestureManager().hideHandle();
            pdfView.performPageSnap();
        }
    }

    public boolean isFlinging() {
        return flinging;
    }

    public void stopFling() {
        flinging = false;
        scroller.forceFinished(true);
    }

    public void stopAll() {
        ValueAnimator running = animation;
        animation = null;
        if (running != null) {
            running.cancel();
        }
        stopFling();
    }
}
