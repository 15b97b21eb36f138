/*
 * Drives an area-highlight drag on one PDF page and opens existing area highlights. pointStart
 * picks the page under the touch and builds a render matrix for it; pointMove stretches
 * selectionRect from the start point to the current point; pointUp hands a copy of that rectangle
 * to a background task. That task creates the annotation and its popup, maps the rectangle to page
 * coordinates as four corner points and writes the common info. pointHighLight takes the other
 * path: it rebuilds rectangles from an existing annotation's stored points and shows the markup
 * window over it. All state lives in the fields of one shared instance and is reset by clean, and
 * dragCount lets a finished background write skip its reset once a newer drag has begun.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.annots.PDFAnnotation;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.model.annotate.PDFAnno;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.highlight.AreaHighlightMarkupWindow;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance is shared through the holder class, so every field below carries over from one
 * gesture to the next until clean resets it.
 */
public class AreaHighLightTaskTool implements TaskDeal {
    private static final String logTag = AreaHighLightTaskTool.class.getSimpleName();

    public static AreaHighLightTaskTool getInstance() {
        return HighLightHolder.instance;
    }

    /**
     * One rectangle per quad of the highlight opened by pointHighLight, converted from pdfRects
     * with the same index; it stays null until a highlight has been opened.
     */
    private List<RectF> screenRects;

    private static class HighLightHolder {
        public static final AreaHighLightTaskTool instance = new AreaHighLightTaskTool();
    }

    private List<RectF> pdfRects;

    @Override
    public void clean() {
        if (screenRects != null)
            screenRects.clear();
        if (pdfRects != null)
            pdfRects.clear();
        if (selectionRect != null)
            selectionRect.setEmpty();
        if (renderMatrix != 0) {
            PDFCoreTool.getInstance().releaseMatrix(renderMatrix);
            renderMatrix = 0;
        }
        // Zero is the "no handle" value that pointHighLight and highLightSelect test for and
        // overwrite.
        annotationHandle = 0;
        annotationListHandle = 0;
        if (pendingRects != null)
            pendingRects.clear();
        if (selectRects != null)
            selectRects.clear();
        // -1 marks "no rectangle" for each of these four indices.
        selectedRectIndex = -1;
        hoverRectIndex = -1;
        pressRectIndex = -1;
        releaseRectIndex = -1;
        pageIndex = 0;
        // Closing the window is posted to the view, so it takes effect after clean returns.
        dismissOperateWindow();
    }

    /**
     * Returns null when no highlight has been opened or the view is null; otherwise the stored
     * rectangles go through CommonTool for the current view.
     */
    public List<RectF> getScreenAnnotationListRect(PDFView pdfView) {
        if (screenRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(screenRects, pdfView);
        }
        return null;
    }

    /**
     * Public lists that clean empties; getSelectAnnotationRect converts selectRects to screen
     * rectangles.
     */
    public List<RectF> pendingRects = new ArrayList<>();
    public List<RectF> selectRects = new ArrayList<>();

    private long annotationHandle = 0;
    private long annotationListHandle = 0;

    private int selectedRectIndex = -1;
    private int hoverRectIndex = -1;
    private int pressRectIndex = -1;
    private int releaseRectIndex = -1;

    public List<RectF> getSelectAnnotationRect(PDFView pdfView) {
        if (selectRects != null && pdfView != null) {
            return CommonTool.getInstance().getScreenListRect(selectRects, pdfView);
        }
        return null;
    }

    public long getAnnotate() {
        return annotationHandle;
    }

    public long getAnnotationList() {
        return annotationListHandle;
    }


    public RectF getRectF() {
        return selectionRect;
    }

    public void dismissOperateWindow() {
        // Does nothing when no gesture or opened highlight has set pdfView yet; the window check
        // runs later on the view's queue.
        if (pdfView != null) {
            (pdfView).post(new Runnable() {
                @Override
                public void run() {
                    if (markupWindow != null && markupWindow.isShowing()) {
                        markupWindow.dismiss();

                    }
                }
            });
        }
    }

    public void highLightSelectRect(PDFView pdfView) {
        // Passes a copy because pointMove keeps writing selectionRect in place and clean empties
        // it, while the background task reads the rectangle later.
        highLightSelect(pdfView, new RectF(selectionRect));
    }

    private void highLightSelect(PDFView pdfView, RectF selectRect) {
        // Captures the drag counter at submit time, so the posted reset can tell whether
        // pointStart has run again since.
        final int drag = dragCount;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // An empty rectangle writes nothing. For example, a tap with no move leaves
                // selectionRect as clean emptied it, so no annotation is created.
                if (pdfView != null
                        && pdfView.layoutManager != null
                        && selectRect != null
                        && !selectRect.isEmpty()) {
                    PDFDocument document = pdfView.layoutManager.getPdfDocument();
                    // The annotation list is fetched for the page selected at the time the task
                    // runs.
                    long annotationListHandle = PDFCoreTool.getInstance().getAnnotationList(document, pdfView.getSelectPage());
                    long handle = AnnotationTaskTool.getInstance().addAnnotation(annotationListHandle, 10);
                    long popupHandle = AnnotationTaskTool.getInstance().addPopup(annotationListHandle);
                    // Nothing is stored or linked unless both the annotation and its popup were
                    // created.
                    if (handle != 0 && popupHandle != 0) {
                        // Set through getInstance because the runnable's own fields shadow these
                        // names; it is the same shared instance.
                        AreaHighLightTaskTool.getInstance().annotationHandle = handle;
                        AreaHighLightTaskTool.getInstance().annotationListHandle = annotationListHandle;
                        AnnotationTaskTool.getInstance().linkPopup(handle, popupHandle);
                        // Four x,y corners in the order top-left, top-right, bottom-left,
                        // bottom-right. For example, pdfRect (10,20,110,70) gives
                        // [10,20,110,20,10,70,110,70]; pointHighLight reads offsets 0, 1, 2 and 5
                        // in this layout.
                        float[] points = new float[8];
                        SizeF size = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                        // This matrix is a local and does not replace the field. The page size is
                        // rounded to the nearest integer: a width of 612.4 gives 612 and 612.5
                        // gives 613.
                        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(document, pdfView.getSelectPage(), 0, 0, (int) (size.getWidth() + 0.5f), (int) (size.getHeight() + 0.5f));
                        // Passing true maps the selection back from the space that getScreenPoint
                        // produces with false.
                        RectF pdfRect = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, selectRect, true);
                        points[0] = pdfRect.left;
                        points[1] = pdfRect.top;
                        points[2] = pdfRect.right;
                        points[3] = pdfRect.top;
                        points[4] = pdfRect.left;
                        points[5] = pdfRect.bottom;
                        points[6] = pdfRect.right;
                        points[7] = pdfRect.bottom;
                        PDFAnno annotationAdd = new PDFAnno();
                        annotationAdd.setAnnotationInstance(handle);
                        // The name is the current time in milliseconds as a decimal string.
                        annotationAdd.setAnnotationName(String.valueOf(System.currentTimeMillis()));
                        annotationAdd.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                        annotationAdd.setColor(PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.areaHighlight.name(), Const.COLOR_UNDERLINE));
                        annotationAdd.setDate(Util.getTimePDFAnnotation());
                        annotationAdd.setCreateOrModify(0);
                        annotationAdd.setPoints(points);
                        annotationAdd.setSubType(6);
                        // Four points matches the four corners above; pointHighLight divides this
                        // count by 4 to get the number of rectangles.
                        annotationAdd.setPointsCount(4);
                        PDFAnnotationTool.getInstance().setAnnotationCommonInfo(annotationAdd);
                        // The refresh and the reset run on the view's thread after the annotation
                        // is written. The reset also drops selectionRect, so the next drag starts
                        // empty; it is skipped when a newer drag has already started.
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshAnno();
                                if (drag == dragCount) {
                                    AreaHighLightTaskTool.this.clean();
                                }

                            }
                        });
                    }
                }

            }
        });


    }

    /**
     * Maps the live drag rectangle to screen coordinates for drawing; selectionRect is final, so
     * the null check always passes.
     */
    public RectF getShowRect(PDFView pdfView) {
        if (selectionRect != null) {
            return CommonTool.getInstance().getScreenRect(selectionRect, pdfView);
        }
        return null;
    }

    public RectF getOriginSelectRectFWhole() {
        // Joins every stored rectangle. For example, (0,0,10,10) and (5,5,20,8) give (0,0,20,10).
        // An empty or unset list returns an empty rectangle rather than null.
        if (screenRects != null && screenRects.size() > 0) {
            RectF rectF = new RectF();
            for (RectF f : screenRects) {
                rectF.union(f);
            }
            return rectF;
        } else {
            return new RectF();
        }
    }


    /**
     * Opens an existing highlight. It does nothing unless the view and both handles are nonzero,
     * and it stores the handles so getAnnotate and getAnnotationList report them.
     */
    public void pointHighLight(PDFView pdfView, long annotationListHandle, long pdfAnnotation) {
        if (pdfView != null && annotationListHandle != 0 && pdfAnnotation != 0) {
            this.pdfView = pdfView;
            annotationHandle = pdfAnnotation;
            this.annotationListHandle = annotationListHandle;
            // The count is of x,y pairs, so the buffer below holds twice as many floats.
            int points = PDFAnnotation.getInstance().getPointCounts(pdfAnnotation);
            LogTool.d(logTag, "pointCounts " + points);
            if (points > 0) {
                float[] pointList = new float[2 * points];
                SizeF sizeF = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
                PDFDocument document = pdfView.layoutManager.getPdfDocument();
                // If reading fails, both rectangle lists keep whatever they held before.
                if (PDFAnnotation.getInstance().getPoints(pdfAnnotation, pointList, 2 * points) > 0) {
                    screenRects = new ArrayList<>();
                    pdfRects = new ArrayList<>();
                    // Each rectangle takes four points, or eight floats, and integer division
                    // drops a partial group; 9 points give 2 rectangles. Rectangle i reads left,
                    // top and right from floats 8i to 8i+2 and bottom from 8i+5.
                    int rectCount = points / 4;
                    LogTool.d(logTag, "rectCount " + rectCount);
                    for (int i = 0; i < rectCount; i++) {
                        RectF pdfRect = new RectF();
                        pdfRect.left = pointList[i * 8];
                        pdfRect.top = pointList[i * 8 + 1];
                        pdfRect.right = pointList[i * 8 + 2];
                        pdfRect.bottom = pointList[i * 8 + 5];
                        LogTool.d(logTag, "before " + pdfRect);
                        pdfRects.add(pdfRect);
                        // Built with the same arguments for every rectangle; passing false maps
                        // the page rectangle to render space.
                        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(document, pdfView.getSelectPage(), 0, 0, (int) (sizeF.getWidth() + 0.5f), (int) (sizeF.getHeight() + 0.5f));
                        RectF screenRect = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, pdfRect, false);
                        LogTool.d(logTag, "after " + screenRect.toString());
                        screenRects.add(screenRect);
                    }

                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.redraw();
                        // The window is anchored to AnnotationTaskTool's origin rectangle mapped
                        // to the screen; if that gives null, the window is closed instead.
                        RectF rectF = AnnotationTaskTool.getInstance().getOriginRect();
                        rectF = CommonTool.getInstance().getScreenRect(rectF, pdfView);
                        if (rectF != null) {
                            LogTool.d(logTag, "有数据");
                            // Created once and reused; it is retargeted to this list and
                            // annotation each time.
                            if (markupWindow == null) {
                                markupWindow = new AreaHighlightMarkupWindow(pdfView);
                            }
                            markupWindow.setAnnotationList(annotationListHandle);
                            markupWindow.setAnnotation(pdfAnnotation);
                            showOperateWindow(pdfView, rectF);
                        } else {
                            LogTool.d(logTag, "无数据");
                            dismissOperateWindow();
                        }
                    }
                });
            } else {
                // An annotation with no points resets the tool and redraws on the view's thread.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        clean();
                        pdfView.redraw();
                    }
                });
            }
        }
    }


    /**
     * Turns a view touch into a point in render space through four steps: view to page, page to
     * PDF, then the render matrix with false. Only a start call picks the page and builds the
     * matrix; later calls reuse pageIndex and renderMatrix. It returns null for a negative page, a
     * point outside the page or a zero matrix.
     */
    private PointF getScreenPoint(PDFView pdfView, float x, float y, boolean start) {
        if (pdfView == null || pdfView.layoutManager == null || pdfView.layoutManager.getPdfDocument() == null) {
            return null;
        }
        SizeF sizeF = null;
        if (start) {
            pageIndex = CommonTool.getInstance().getPointPage(pdfView, x, y);
            pdfView.setSelectPage(pageIndex);

            sizeF = pdfView.layoutManager.getPageSize(pageIndex);
            int width = (int) (sizeF.getWidth() + 0.5f);
            int height = (int) (sizeF.getHeight() + 0.5f);
            // pointStart has already released and zeroed the previous matrix through clean, so
            // each gesture gets its own.
            renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfView.layoutManager.getPdfDocument(), pageIndex, 0, 0, width, height);
        }
        if (pageIndex < 0) {
            return null;
        }
        PointF point = CommonTool.getInstance().getPointInPage(pdfView, x, y, 0, pageIndex);
        if (point == null) {
            return null;
        }
        point = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, point.x, point.y);
        if (renderMatrix == 0 || point == null) {
            return null;
        }
        return PDFCoreTool.getInstance().transformCoordinatePointFNoRelease(renderMatrix, point, false);
    }

    private AreaHighlightMarkupWindow markupWindow;

    public void showOperateWindow(PDFView pdfView, RectF rectF) {
        if (pdfView != null) {
            if (markupWindow == null) {
                markupWindow = new AreaHighlightMarkupWindow(pdfView);
            }
            // The last argument is true only when the window is not yet showing.
            markupWindow.showOrUpdate(pdfView, rectF, !markupWindow.isShowing());
        }
    }


    private PDFDocument document;
    private PDFView pdfView;
    private long renderMatrix;
    private int pageIndex;


    /**
     * clean runs before dragCount is raised, so a background write still pending from the previous
     * drag sees a different count and skips its own clean.
     */
    public void pointStart(PDFView pdfView, float x, float y) {
        clean();
        dragCount++;
        if (pdfView == null) {
            return;
        }
        this.pdfView = pdfView;
        AnnotationTaskTool.getInstance().setPdfView(pdfView);
        PointF point = getScreenPoint(pdfView, x, y, true);
        if (point == null) {
            return;
        }
        // Start and current both take the first point; selectionRect stays empty until the first
        // move.
        currentX = point.x;
        currentY = point.y;
        startX = currentX;
        startY = currentY;
        pdfView.redraw();


    }


    private int dragCount;
    private float startX;
    private float startY;
    private float currentX;
    private float currentY;

    public void pointMove(PDFView pdfView, float x, float y) {
        if (pdfView == null) {
            return;
        }

        this.pdfView = pdfView;
        PointF point = getScreenPoint(pdfView, x, y, false);
        if (point == null) {
            return;
        }

        // set stores the corners as given, so a drag up or to the left first gives left greater
        // than right; Util.normalRect is applied to the result before it is drawn.
        selectionRect.set(startX, startY, point.x, point.y);
        LogTool.d(logTag, selectionRect.toString());
        Util.normalRect(selectionRect);
        pdfView.redraw();
    }

    /**
     * The lift coordinates are not used; the rectangle from the last pointMove is committed.
     */
    public void pointUp(PDFView pdfView, float x, float y) {
        if (pdfView == null) {
            return;
        }
        this.pdfView = pdfView;
        highLightSelectRect(pdfView);
    }


    /**
     * Final and changed only in place, so it is never null; clean empties it with setEmpty.
     */
    private final RectF selectionRect = new RectF();


}
