/*
 * Implements drag selection of existing annotations on a page, with one shared instance holding
 * all state between touch callbacks. Each callback is queued onto BackgroundThread: pointStart
 * clears the previous gesture, records the down point and loads that page's annotations. pointMove
 * stretches selectionRect for the drag box, and getRectF exposes it. pointUp converts the down and
 * up points to PDF space, collects the annotations they touch and hands them to a MarkupWindow
 * shown over their combined bounds. Showing and dismissing the window are posted to the view's
 * thread.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.annotation.MarkupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择批注工具
 */
public class SelectAnnotationTool implements TaskDeal {

    private static final String TAG = "SelectAnnotationTool";
    /**
     * Anchor of the drag box: the down point minus the view's scroll offsets, in the same space
     * pointMove uses for the moving corner.
     */
    private float startX;
    private float startY;
    /**
     * Raw touch position at pointStart, reused by pointUp for the page lookup and the selection's
     * start corner.
     */
    private float downX;
    private float downY;
    /**
     * Live drag rectangle written on the background thread; pointUp empties it so the box stops
     * drawing.
     */
    private final RectF selectionRect = new RectF();
    private long annotationList;
    /**
     * Element [0] of each entry is the annotation handle; clean does not reset this, and the next
     * pointStart replaces it.
     */
    private List<Long[]> allAnnotations;
    /**
     * Filled by getSelect and cleared by clean; the window receives this same list object, not a
     * copy.
     */
    private List<Long> selectedAnnotations = new ArrayList<>();
    private MarkupWindow markupWindow;
    private PDFView pdfView;
    /**
     * Union of the selected annotations in page render coordinates, or null after clean.
     */
    private RectF selectRect;

    /**
     * The JVM initialises this holder on the first getInstance call, so a single instance is
     * created lazily without explicit locking.
     */
    private static class SelectHolder {

        public static final SelectAnnotationTool INSTANCE = new SelectAnnotationTool();
    }

    public static SelectAnnotationTool getInstance() {
        return SelectHolder.INSTANCE;
    }

    private void getSelect(PDFView pdfView, float touchX, float touchY) {
        if (pdfView == null) {
            return;
        }
        if (pdfView.layoutManager == null) {
            return;
        }
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        // The page comes from the down point only, so an end point on another page is still
        // converted against the down page.
        int pageNum = CommonTool.getInstance().getPointPage(pdfView, downX, downY);
        PointF startPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageNum, downX, downY);
        PointF endPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageNum, touchX, touchY);
        if (startPoint != null && endPoint != null) {
            RectF selectionRect = new RectF(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            Util.normalRect(selectionRect);
            // Starts empty; RectF.union replaces an empty rectangle with the first non-empty hit,
            // so the origin never leaks into the bounds, and with no hits it stays empty.
            RectF annotObjRect = new RectF();
            if (allAnnotations != null && allAnnotations.size() > 0) {
                for (Long[] annotation : allAnnotations) {
                    long annot = annotation[0];
                    if (annot != 0) {
                        int annotType = PDFAnnotationTool.getInstance().getAnnotationType(annot);
                        // Only these type codes use the rectangle test; type 9 uses the point test
                        // below, and every other type is never selected.
                        if (annotType == 10 || annotType == 11
                                || annotType == 13
                                || annotType == 1
                        ) {
                            // 判断框选中的矩形未完全包含矩形是否在矩形内
                            RectF tmp = PDFAnnotationTool.getInstance().getAnnotationRect(annot);
                            Util.normalRect(tmp);
                            // Partial overlap is enough. The two type branches are exclusive, so
                            // each list entry is added at most once.
                            boolean isIntersect = RectF.intersects(selectionRect, tmp);
                            if (isIntersect) {
                                selectedAnnotations.add(annot);
                                annotObjRect.union(tmp);
                            }
                        }
                        /**
                         *  因为墨迹批注大量的点，一般在批注中不大的情况下，只需要点在区域内即可认为选中，
                         * 所以和其他批注不同处理
                         */
                        if (annotType == 9) {
                            // An ink annotation counts only if one of its points falls inside the
                            // selection, not merely its bounding box.
                            if (PDFAnnotationTool.getInstance().isInkPointInRect(annot, selectionRect)) {
                                RectF tmp = PDFAnnotationTool.getInstance().getAnnotationRect(annot);
                                selectedAnnotations.add(annot);
                                Util.normalRect(tmp);
                                annotObjRect.union(tmp);
                            }
                        }
                    }
                }
            }
            SizeF size = pdfView.layoutManager.pageSizes.get(pageNum);
            // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 612.6 becomes 613.
            int width = (int) (size.getWidth() + 0.5f);
            int height = (int) (size.getHeight() + 0.5f);

            long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pageNum, 0, 0, width, height);
            // The false flag is the direction pointStrikeThrough also uses to turn stored PDF
            // points into page coordinates.
            selectRect = PDFCoreTool.getInstance().transformCoordinateRectF(matrix, annotObjRect, false);
            Util.normalRect(selectRect);
            // Nothing hit means an empty union: the tool resets and redraws, so releasing over
            // blank space also drops an earlier selection.
            if (selectRect == null || selectRect.isEmpty()) {
                clean();
                pdfView.postRedraw();
                return;
            }
            if (markupWindow == null) {
                markupWindow = new MarkupWindow(pdfView);
            }
            // The window gets the page's list handle and the selected handles before it is shown.
            markupWindow.setAnnotationList(annotationList);
            markupWindow.setAnnotation(selectedAnnotations);
            // 显示批注工具
            RectF selectRectF = getShowRect(pdfView);
            showOperateWindow(pdfView, selectRectF);
        }
    }
    private void getSelectAllAnnotation(PDFView pdfView, float touchX, float touchY) {
        if (pdfView == null) {
            return;
        }
        if (pdfView.layoutManager == null) {
            return;
        }
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        int pageNum = CommonTool.getInstance().getPointPage(pdfView, downX, downY);
        // Both the list handle and its expanded entries are replaced on each gesture, taken from
        // the page under the down point.
        annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pageNum);
        allAnnotations = PDFAnnotationTool.getInstance().getAllAnnotationByAnnotationList(annotationList);
    }

    /**
     * Resets selection state and runs on the background thread at the start of every drag. Window
     * dismissal is posted to the view's thread, so clean can run from the background thread.
     */
    @Override
    public void clean() {
        annotationList = 0;
        selectionRect.setEmpty();
        selectedAnnotations.clear();
        selectRect = null;
        dismissOperateWindow();
    }
    public void dismissOperateWindow() {
        // Does nothing before the first gesture, because pdfView is only set by the pointer
        // callbacks.
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (markupWindow != null && markupWindow.isShowing()) {
                        markupWindow.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Returns the live object, not a copy; it may change while the background thread handles a
     * move.
     */
    public RectF getRectF() {
        return selectionRect;
    }

    /**
     * Null until a selection has been found, otherwise selectRect mapped to screen coordinates.
     */
    public RectF getShowRect(PDFView pdfView) {
        if (selectRect != null) {
            return CommonTool.getInstance().getScreenRect(selectRect, pdfView);
        } else {
            return null;
        }
    }

    public void pointMove(PDFView pdfView, float x, float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null) {
                    return;
                }
                SelectAnnotationTool.this.pdfView = pdfView;
                // Subtracting the scroll offset matches startX, e.g. touch x 300 with offset -200
                // gives 500.
                float moveX = x - pdfView.getCurrentXOffset();
                float moveY = y - pdfView.getCurrentYOffset();

                selectionRect.set(startX, startY, moveX, moveY);
                Util.normalRect(selectionRect);
                if (pdfView != null) {
                    pdfView.postRedraw();
                }
            }
        });
    }

    public void pointStart(PDFView pdfView, float x, float y) {
        // Cleared on the background thread, after any earlier queued work, so the previous
        // gesture's state is gone before the background work records the new anchor.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                clean();
                if (pdfView == null) {
                    return;
                }
                SelectAnnotationTool.this.pdfView = pdfView;
                AnnotationTaskTool.getInstance().setPdfView(pdfView);
                downX = x;
                downY = y;
                float pointX = downX - pdfView.getCurrentXOffset();
                float pointY = downY - pdfView.getCurrentYOffset();
                // The page lookup inside reads the downX/downY fields set just above, so they must
                // be assigned first.
                getSelectAllAnnotation(pdfView, pointX, pointY);
                startX = pointX;
                startY = pointY;
                if (pdfView != null) {
                    pdfView.postRedraw();
                }

            }
        });
    }

    public void pointUp(PDFView pdfView, float x, float y) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null) {
                    return;
                }
                SelectAnnotationTool.this.pdfView = pdfView;
                // Emptied before the selection runs so the drag box disappears on the redraw
                // below.
                selectionRect.setEmpty();
                getSelect(pdfView, x, y);
                pdfView.postRedraw();
            }
        });
    }
    public void showOperateWindow(PDFView pdfView, RectF showRect) {
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    // 滑动或者第一次处理
                    if (markupWindow == null) {
                        markupWindow = new MarkupWindow(pdfView);
                    }
                    // The last argument is true only when the window is not yet visible, telling
                    // it to show rather than just reposition.
                    markupWindow.showOrUpdate(pdfView, showRect, !markupWindow.isShowing());
                }
            });
        }
    }
}
