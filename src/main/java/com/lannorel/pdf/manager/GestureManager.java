/*
 * Routes each touch on the PDF view either to an editing tool chosen by the view's PDF mode or,
 * when no tool claims it, to a scale detector and a gesture detector whose callbacks are
 * GestureListenerTool and GestureScaleTool. The constructor builds all of these and registers this
 * manager as the view's touch listener. The scrolling and scaling flags are shared state kept here
 * and changed through the public setters. A finger lift while scrolling runs the end-of-scroll
 * work.
 */
package com.lannorel.pdf.manager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lannorel.pdf.tools.gesturetool.EditImageTouchTool;
import com.lannorel.pdf.tools.gesturetool.EditTextTouchTool;
import com.lannorel.pdf.tools.gesturetool.GestureListenerTool;
import com.lannorel.pdf.tools.gesturetool.GestureScaleTool;
import com.lannorel.pdf.tools.gesturetool.SelectTextTouchTool;
import com.lannorel.pdf.tools.gesturetool.annotation.AnnotationTouchTool;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.seekbar.SeekBarHandle;

/**
 * 视图手势代理
 * 采用责任链模式分发事件
 */
public class GestureManager implements View.OnTouchListener {

    private final static String TAG = GestureManager.class.getSimpleName();

    private PDFView pdfView;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Starts false, so onTouch passes on every event until enable() is called.
     */
    private boolean enabled = false;

    private boolean scrolling = false;

    private boolean scaling = false;

    private AnimationManager animationManager;
    // 视图手势代理
    private GestureListenerTool gestureListenerTool;
    // 视图缩放代理
    private GestureScaleTool gestureScaleTool;
    // 选择文本
    private SelectTextTouchTool selectTextTouchTool;
    // 编辑图片
    private EditImageTouchTool editImageTouchTool;
    // 编辑文本对象
    private EditTextTouchTool editTextTouchTool;

    private AnnotationTouchTool annotationTouchTool;

    public GestureManager(PDFView pdfView, AnimationManager animationManager) {
        this.pdfView = pdfView;
        this.animationManager = animationManager;

        this.gestureListenerTool = new GestureListenerTool(pdfView, animationManager, this);

        this.gestureScaleTool = new GestureScaleTool(pdfView, this);

        this.selectTextTouchTool = new SelectTextTouchTool(pdfView);

        this.editImageTouchTool = new EditImageTouchTool(pdfView);

        this.editTextTouchTool = new EditTextTouchTool(pdfView);

        this.annotationTouchTool = new AnnotationTouchTool(pdfView);

        gestureDetector = new GestureDetector(pdfView.getContext(), gestureListenerTool);
        scaleGestureDetector = new ScaleGestureDetector(pdfView.getContext(), gestureScaleTool);
        // Registering here replaces any touch listener the view already had, so building the
        // manager takes over the view's touches.
        pdfView.setOnTouchListener(this);
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Nothing here turns long press back on once it is off.
     */
    public void disableLongPress() {
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void enable() {
        enabled = true;
    }

    public void hideHandle() {
        SeekBarHandle handle = pdfView.getSeekBarHandle();
        if (handle != null && handle.shown()) {
            handle.hideDelayed();
        }
    }

    public boolean isScaling() {
        return scaling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Loads pages for the new position and schedules the seek bar handle to hide; the page snap
     * runs only when the animation manager reports no fling in progress.
     */
    public void onScrollEnd(MotionEvent event) {
        pdfView.loadPages();
        hideHandle();
        if (!animationManager.isFlinging()) {
            pdfView.performPageSnap();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // This runs before routing, so the scroll ends on the lift even when an editing tool then
        // consumes that same event.
        if (event.getAction() == MotionEvent.ACTION_UP && isScrolling()) {
            setScrolling(false);
            onScrollEnd(event);
        }

        // A mode with no case below leaves this false, which sends its events to the detectors.
        boolean dealTouch = false;
        // 判断当前是否处于其他编辑模块
        switch (pdfView.getPdfMode()) {
            case Common:
                // The || short-circuits, so the annotation tool sees the event only when text
                // selection did not take it.
                dealTouch = selectTextTouchTool.dealTouch(v, event) || annotationTouchTool.dealTouch(v, event);
                break;
            case EditText://编辑文本
                dealTouch = editTextTouchTool.dealTouch(v, event);
                break;
            case EditImage:
                dealTouch = editImageTouchTool.dealTouch(v, event);
                break;
            case Anno:
                dealTouch = annotationTouchTool.dealTouch(v, event);
                break;
        }

        if (!dealTouch) {
            // 如果没有进行其他编辑的操作，就进入手势操作
            boolean scaledGesture = scaleGestureDetector.onTouchEvent(event);
            boolean gestureTaken = gestureDetector.onTouchEvent(event);
            if (!gestureTaken && !scaledGesture) {
                return false;
            } else {
                return true;
            }
        } else {
            // 如果是其他的操作，就不进行手势操作
            return true;
        }
    }

    public void setScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }


}
