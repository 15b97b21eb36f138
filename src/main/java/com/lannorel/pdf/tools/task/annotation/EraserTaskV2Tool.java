/*
 * Runs an eraser drag on one PDF page, with each touch event posted to BackgroundThread.
 * pointStart picks the page under the finger, loads that page's annotations and builds a render
 * matrix. Every event then turns the touch into a page point, builds a square around it with
 * half-side pdfWidth/zoom and passes each intersecting annotation to AnnotationTaskTool.doEraserV2
 * with the current state and type. A smoothed Path and the current point are kept for the view to
 * draw the eraser trail. On pointUp, state END sends every loaded annotation through before the
 * page is refreshed; fields persist in the shared instance until clean.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.annotation.DrawEraserV2Tool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnRenderOtherListener;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.pencil.PencilWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the view's render-other listener in pointStart; the completion callback only
 * logs.
 */
public class EraserTaskV2Tool implements TaskDeal, OnRenderOtherListener {
    public enum State {
        START,
        MOVE,
        END,
        NONE;
    }

    private static final String logTag = EraserTaskV2Tool.class.getSimpleName();
    private PencilWindow pencilWindow;
    private Path currentPath;
    private PointF currentPoint;
    private float eraserWidth;
    private boolean showEraser;
    private float lastX;
    private float lastY;
    /**
     * Minimum screen-space movement along either axis before pointMove adds a curve segment.
     */
    private static final float minMoveDistance = 4;
    private PDFView pdfView;
    private PDFDocument document;

    public static EraserTaskV2Tool getInstance() {
        return EraserHolder.instance;
    }

    /**
     * Width and type are read from preferences once, when the shared instance is created;
     * setPdfWidth and setType change them afterwards.
     */
    private EraserTaskV2Tool() {
        pdfWidth = PDFViewPreferenceUtil.getAnnotationWidth(AnnotationMode.eraser.name(), Const.ERASER_WIDTH_DEFAULT);
        type = PDFViewPreferenceUtil.getAnnotationControlType(AnnotationMode.eraser.name(), Const.DEFAULT_STYLE);
    }

    private static class EraserHolder {
        public static final EraserTaskV2Tool instance = new EraserTaskV2Tool();
    }

    public void setCurrentPoint(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }

    @Override
    public void clean() {
        currentPath = null;
        pendingAnnotations.clear();
        pageAnnotations.clear();
        showEraser = false;
        state = State.NONE;
        selectedPage = -1;
        dismissOperateWindow();
    }

    public void dismissOperateWindow() {
        if (pdfView != null) {
            (pdfView).post(new Runnable() {
                @Override
                public void run() {
                    if (pencilWindow != null && pencilWindow.isShowing()) {
                        pencilWindow.dismiss();
                    }
                }
            });
        }
    }

    public Path getCurrentPath() {
        return currentPath;
    }

    public PointF getCurrentPoint() {
        return currentPoint;
    }

    public float getScaleInfo(PDFView pdfView) {
        // The ratio is scaled page width to original page width. For example, 1224 over 612 gives
        // 2. With no page selected, the last computed value is returned, which is 0 before any
        // start.
        if (pdfView != null && pdfView.layoutManager != null && selectedPage >= 0) {
            scaleInfo = pdfView.layoutManager.getScaledPageSize(selectedPage, pdfView.getZoom()).getWidth() / pdfView.layoutManager.originalPageSizes.get(selectedPage).getWidth();
        }
        return scaleInfo;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return eraserWidth;
    }

    public boolean isShowEraser() {
        return showEraser;
    }

    /**
     * Each entry holds the annotation handle as a Long at [0] and its bounds as a RectF at [1], as
     * getMatchAnnotation reads them.
     */
    private List<Object[]> pendingAnnotations = new ArrayList<>();
    private ArrayList<Object[]> pageAnnotations = new ArrayList<>();
    private int selectedPage = -1;
    private float pdfWidth;  // pdf线宽 原始值
    private float scaleInfo;//点位转换系数
    private State state = State.NONE;
    private boolean pressed = false;


    @Override
    public void onRenderedComplete(int page) {
        LogTool.d(logTag, "onRenderedComplete");
    }

    private long renderMatrix;
    private int type;

    private void getMatchAnnotation(RectF rectF, boolean selectPage) {
        // Loops over a copy, so replacing pageAnnotations during the loop does not disturb it;
        // normalRect still writes into the stored rectangles themselves.
        List<Object[]> list = new ArrayList<>(pageAnnotations);
        for (Object[] info : list) {
            Util.normalRect(((RectF) info[1]));
            boolean matched = RectF.intersects(((RectF) info[1]), rectF);
            LogTool.d(logTag, "getMatchAnnotation " + matched + "rect 1 " + ((RectF) info[1]).toString() + " rect 2 " + rectF.toString());
            // During START and MOVE only annotations touching the eraser square are passed on; at
            // END every loaded annotation is, whether it touches or not.
            if (matched || state == State.END) {
                long currentAnnotationList = AnnotationTaskTool.getInstance().getCurrentAnnotationList();
                AnnotationTaskTool.getInstance().doEraserV2(currentAnnotationList, (Long) info[0], rectF, type, state);
            }
        }
    }

    /**
     * Besides returning the render-space point, every successful call runs annotation matching
     * against the eraser square at this point.
     */
    private PointF getScreenPoint(PDFView pdfView, float x, float y, boolean selectPage) {
        if (pdfView == null || pdfView.layoutManager == null || pdfView.layoutManager.getPdfDocument() == null) {
            return null;
        }
        SizeF sizeF = null;
        float zoom = pdfView.getZoom();


        if (selectPage) {
            // A start call reloads the page's annotations and fixes eraserWidth and the matrix for
            // the whole gesture, using the zoom at that moment.
            int selectedPage = CommonTool.getInstance().getPointPage(pdfView, x, y);
            if (this.selectedPage != selectedPage) {
                this.selectedPage = selectedPage;
            }
            List<Object[]> list = AnnotationTaskTool.getInstance().getAllSelectPageAnnotation(pdfView, this.selectedPage);
            pageAnnotations = new ArrayList<>(list);
            eraserWidth = Util.toPxValue(Util.getDensityDPI(pdfView.getContext()), pdfWidth / zoom);
            pdfView.setSelectPage(selectedPage);
            sizeF = pdfView.layoutManager.getPageSize(this.selectedPage);
            int width = (int) (sizeF.getWidth() + 0.5f);
            int height = (int) (sizeF.getHeight() + 0.5f);
            renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), this.selectedPage, 0, 0, width, height);
        }
        if (this.selectedPage < 0) {
            return null;
        }
        PointF point = CommonTool.getInstance().getPointInPage(pdfView, x, y, 0, this.selectedPage);
        if (point == null) {
            return null;
        }
        point = CommonTool.getInstance().getScreenToPdfPoint(pdfView, this.selectedPage, point.x, point.y);
        if (point == null) {
            return null;
        }
        // A square with half-side pdfWidth/zoom; for example, width 8 at zoom 2 around (100,50)
        // gives (96,46,104,54). Matching runs before the matrix check, so erasing happens even
        // when the matrix is zero.
        RectF rectF = new RectF(point.x - pdfWidth / zoom, point.y - pdfWidth / zoom, point.x + pdfWidth / zoom, point.y + pdfWidth / zoom);
        getMatchAnnotation(rectF, selectPage);
        if (renderMatrix == 0) {
            return null;
        }
        return PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, point, false);
    }


    public void pointStart(PDFView pdfView, float x, float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                EraserTaskV2Tool.this.pdfView = pdfView;
                EraserTaskV2Tool.this.pdfView.callbacks.setOnRenderOther(EraserTaskV2Tool.this);
                state = State.START;
                PointF point = getScreenPoint(pdfView, x, y, true);
                if (point == null) {
                    return;
                }
                // The trail is kept in screen coordinates of the selected page, while currentPoint
                // keeps the render-space point.
                PointF screenPoint = CommonTool.getInstance().getScreenPoint(point, pdfView, selectedPage);
                float screenX = screenPoint.x;
                float screenY = screenPoint.y;
                currentPath = new Path();
                currentPath.moveTo(screenX, screenY);
                lastX = screenX;
                lastY = screenY;
                Paint paint = DrawEraserV2Tool.getInstance().getCirclePaintPath();
                if (paint != null) {
                    // The circle stroke is double the width times the scale. For example, width 10
                    // at scale 1.5 gives 30.
                    paint.setStrokeWidth(getWidth() * getScaleInfo(pdfView) * 2);
                }
                currentPoint = point;
                showEraser = true;
                pdfView.postRedraw();
            }
        });
    }

    public void pointMove(PDFView pdfView, float x, float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                state = State.MOVE;
                PointF point = getScreenPoint(pdfView, x, y, false);
                if (point == null) {
                    return;
                }
                PointF screenPoint = CommonTool.getInstance().getScreenPoint(point, pdfView, selectedPage);
                float screenX = screenPoint.x;
                float screenY = screenPoint.y;
                currentPoint = point;
                showEraser = true;
                // The point is updated even when the start failed and left no path; only the curve
                // is skipped.
                if (currentPath == null) {
                    return;
                }
                float deltaX = Math.abs(screenX - lastX);
                float deltaY = Math.abs(screenY - lastY);
                // The last sample is the control point and the midpoint is the end point: last
                // (10,10) and new (20,14) give quadTo(10,10,15,12). Smaller moves leave lastX and
                // lastY unchanged, so they add up until one axis reaches the threshold.
                if (deltaX >= minMoveDistance || deltaY >= minMoveDistance) {
                    float toX = (lastX + screenX) / 2;
                    float toY = (lastY + screenY) / 2;
                    currentPath.quadTo(lastX, lastY, toX, toY);
                    lastX = screenX;
                    lastY = screenY;
                }
                pdfView.postRedraw();
            }
        });

    }

    public void pointUp(PDFView pdfView, float x, float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // State is set first, so the final getScreenPoint call matches with END and passes
                // on every loaded annotation.
                state = State.END;
                getScreenPoint(pdfView, x, y, false);
                showEraser = false;
                currentPath = null;
                pdfView.refreshAnno(selectedPage);
            }
        });
    }


    /**
     * Takes effect for the eraser square at the next event; eraserWidth is only recomputed from it
     * at the next pointStart.
     */
    public void setPdfWidth(float pdfWidth) {
        this.pdfWidth = pdfWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(float eraserWidth) {
        // Overrides the drawn width until the next pointStart recomputes it from pdfWidth.
        this.eraserWidth = eraserWidth;
    }

    public float getPdfWidth() {
        return pdfWidth;
    }

    /**
     * 显示当前选中的注释操作弹窗
     *
     * @param pdfView      PDFView
     */
    public void showOperateWindow(PDFView pdfView, RectF showRect) {
        // The window is created once and reused; the last argument is true only when it is not
        // already showing.
        if (pdfView != null) {
            if (pencilWindow == null) {
                pencilWindow = new PencilWindow(pdfView);
            }
            pencilWindow.showOrUpdate(pdfView, showRect, !pencilWindow.isShowing());
        }
    }
}
