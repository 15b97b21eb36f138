/*
 * Selects or creates a note (comment) annotation at a tap in a PDFView and shows an operation
 * window over it. A tap goes to getPointSelectRect on a background thread. It hit-tests through
 * AnnotationTaskTool, then either calls pointNote for an existing note or NoteSelectAdd to create
 * a new note with a linked popup at the tapped page point. Selecting renders the annotation alone
 * into a Bitmap and sets its opacity to 0, so the page no longer draws it. It then shows a
 * NoteWindow at the annotation's screen rect; clean restores the opacity and dismisses the window.
 * State lives in one shared instance: the selected annotation and list handles (0 meaning none),
 * the page index, the rect and the snapshot bitmap, all read back through getters.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.core.annots.PDFAnnotation;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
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
import com.lannorel.pdf.view.otherview.popupwindow.annotation.note.NoteWindow;
import com.mine.tools.LogTool;

/**
 * Holds one selection at a time; pointNote and NoteSelectAdd overwrite the handles left by the
 * previous selection.
 */
public class NoteTaskTool implements TaskDeal {
    private static final String TAG = "NoteTaskTool";
    /**
     * Page used by getOriginListRect and getOriginListRectNoMove to convert listRect to screen
     * coordinates; set in pointNote and getPointSelectRect.
     */
    private int pageIndex;
    /**
     * Last view used; dismissOperateWindow does nothing until pointNote or NoteSelectAdd sets it.
     */
    private PDFView pdfView;
    private RectF listRect;
    private PDFDocument pdfDocument;
    /**
     * Snapshot of the selected annotation made in showBitmap; it is null after clean or
     * deleteAnnotation.
     */
    private Bitmap bitmap;
    /**
     * Engine handle of the selected annotation; 0 means no selection, and every public path checks
     * it before use.
     */
    private long annotation = 0;
    private long annotationList = 0;
    private NoteWindow noteWindow;

    public static NoteTaskTool getInstance() {
        return NoteHolder.instance;
    }

    // 静态内部类单例
    private static class NoteHolder {
        /**
         * Holder idiom: the instance is built when NoteHolder is first loaded on the first
         * getInstance call, and JVM class initialization runs that only once even under concurrent
         * calls.
         */
        public static final NoteTaskTool instance = new NoteTaskTool();
    }

    /**
     * 标注消除,取消选中
     */
    private void renewAnnotation() {
        //本控件内记录的存在
        if (annotation != 0) {
            // Opacity 0 means showBitmap hid this annotation, so it is set back to 1 before the
            // handle is dropped; otherwise the note would stay invisible on the page.
            float opacity = PDFAnnotation.getInstance().getOpacity(annotation);
            if (opacity == 0) {//标注被设为透明,恢复不透明
                PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, 1f, false);
                annotation = 0;
                annotationList = 0;
                if (pdfView != null) {
                    pdfView.refreshAnno();
                }
            } else { //标注未透明
                if (pdfView != null) {
                    pdfView.refreshAnno();
                }
                annotation = 0;
                annotationList = 0;
            }
        }
        // The handles are cleared on every path, including when annotation was already 0.
        annotation = 0;
        annotationList = 0;
    }

    /**
     * 生成标注的图
     */
    private void showBitmap(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || pdfView.layoutManager == null || annotationList == 0 || annotation == 0) {
            return;
        }
        pdfDocument = pdfView.layoutManager.getPdfDocument();
        //获取当前标注文件对象的位置信息
        RectF origin = PDFAnnotationTool.getInstance().getAnnotationRect(annotation);
        if (origin == null) {
            return;
        }
        //获取页面宽高
        SizeF pdfSize = pdfView.layoutManager.getScaledPageSize(pdfView.getSelectPage(), pdfView.getZoom());
        float width = pdfSize.getWidth();
        float height = pdfSize.getHeight();
        //创建一个页面的渲染matrix
        long matrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) (width), (int) (height));

        //计算控件标注区域在页面的位置
        RectF bRect = PDFCoreTool.getInstance().transformCoordinateRectFNoRelease(matrix, origin, false);
        // Adding 0.5 to all four edges moves the rect by half a pixel without resizing it: left
        // 100.3 and right 140.7 become 100.8 and 141.2, the width stays 40.4, and the (int) casts
        // below give a 40-pixel-wide bitmap.
        bRect.left += 0.5f;
        bRect.top += 0.5f;
        bRect.right += 0.5f;
        bRect.bottom += 0.5f;
        Util.normalRect(bRect);

        //获取这个matrix信息
        float matrixArray[] = new float[6];
        // Entries 4 and 5 are the translation; subtracting bRect.left and bRect.top moves the
        // annotation's top-left corner to bitmap (0,0), so a bitmap only the size of the
        // annotation can hold it.
        PDFCore.getPDFCoreInstance().getMatrix(matrix, matrixArray);
        //把matrix平移到标注区域
        PDFCore.getPDFCoreInstance().setMatrix(matrix, matrixArray[0], matrixArray[1], matrixArray[2], matrixArray[3], matrixArray[4] - bRect.left,
                matrixArray[5] - bRect.top);
        PDFCore.getPDFCoreInstance().getMatrix(matrix, matrixArray);

        //创建一个图
        long sharedBitmapPtr;
        int bitmapFormat = 2;
        sharedBitmapPtr = PDFCore.getPDFCoreInstance().newBitmapSDK(bitmapFormat, (int) (bRect.width()), (int) (bRect.height()));
        // A fully transparent clear keeps pixels outside the annotation's shape see-through in the
        // copied Bitmap.
        int clearColor = Util.makeARGBColor(0, 0, 0, 0);
        PDFCore.getPDFCoreInstance().clearBitmap(sharedBitmapPtr, clearColor);

        //获取页面
        PDFPage pageTmp = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, pdfView.getSelectPage(), true);
        // Returns before drawing, so the bitmap field keeps its previous value and the annotation
        // stays opaque. The engine bitmap and matrix are released on both paths.
        if (pageTmp.nativePagesPtr == 0) {
            PDFCore.getPDFCoreInstance().releaseBitmap(sharedBitmapPtr);
            PDFCoreTool.getInstance().releaseMatrix(matrix);
            return;
        }
        //绘制
        PDFAnnotation.getInstance().drawAnnotation(annotation, pageTmp.nativePagesPtr, sharedBitmapPtr, matrix, 0);
        // The Android bitmap has the same truncated size as the engine bitmap so getPixelsBitmap
        // can copy it; after that the engine bitmap and matrix are released.
        bitmap = Bitmap.createBitmap((int) (bRect.width()), (int) (bRect.height()), Bitmap.Config.ARGB_8888);
        PDFCore.getPDFCoreInstance().getPixelsBitmap(bitmap, sharedBitmapPtr);
        PDFCore.getPDFCoreInstance().releaseBitmap(sharedBitmapPtr);
        PDFCoreTool.getInstance().releaseMatrix(matrix);
        LogTool.d(TAG, "bitmap");

        //把标注透明
        PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, 0f, false);
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.refreshAnno();
            }
        });
    }

    /**
     * 生成标注的框
     *
     * @param pdfView        pdfview控件
     * @param annotationList 这个标注属于的list
     * @param annotation     这个标注
     */
    private void showRect(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }
        //获得标注在当前控件中的实际显示位置
        RectF originAnnotationRect = AnnotationTaskTool.getInstance().getOriginRect();
        Util.normalRect(originAnnotationRect);
        if (originAnnotationRect != null) {
            // A copy, so listRect keeps this position even if AnnotationTaskTool's rect object
            // changes later.
            listRect = new RectF(originAnnotationRect);
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    // On the UI thread: redraw, then hand the captured handles to the lazily
                    // created window and show it at the screen rect with AnnotationTaskTool's
                    // offset applied.
                    pdfView.redraw();
                    //生成多功能区域,传入标注属于的list,标注对象
                    if (noteWindow == null) {
                        noteWindow = new NoteWindow(pdfView);
                    }
                    noteWindow.setAnnotationList(annotationList);
                    noteWindow.setAnnotation(annotation);
                    showOperateWindow(pdfView, getOriginListRect());
                }
            });
        } else {
            // With no rect the selection is dropped, but the view is still redrawn.
            clean();
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                }
            });
        }
    }

    @Override
    public void clean() {
        // Runs while the handle is still held, so the opacity is restored before the handle is
        // zeroed.
        renewAnnotation();
        if (listRect != null) {
            listRect = null;
        }
        //标注图
        bitmap = null;
        //移除多功能框
        dismissOperateWindow();
    }

    public void deleteAnnotation() {
        // Unlike clean, this zeroes the handles without calling renewAnnotation, so no opacity is
        // restored and no refresh is requested.
        annotation = 0;
        annotationList = 0;
        if (listRect != null) {
            listRect = null;
        }
        //标注图
        bitmap = null;
        dismissOperateWindow();
    }

    public void dismissOperateWindow() {
        if (pdfView == null) {
            return;
        }
        //移除多功能框
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                if (noteWindow != null && noteWindow.isShowing()) {
                    noteWindow.dismiss();
                }
            }
        });
    }

    public long getAnnotate() {
        return annotation;
    }

    public long getAnnotationList() {
        return annotationList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getOriginListRect() {
        RectF screenRect = CommonTool.getInstance().getScreenRect(listRect, pdfView, pageIndex);
        Util.normalRect(screenRect);
        // Shifts by AnnotationTaskTool's getX/getY; getOriginListRectNoMove returns the same rect
        // without this shift.
        screenRect.offset(AnnotationTaskTool.getInstance().getX(), AnnotationTaskTool.getInstance().getY());
        return screenRect;
    }

    public RectF getOriginListRectNoMove() {
        RectF screenRect = CommonTool.getInstance().getScreenRect(listRect, pdfView, pageIndex);
        Util.normalRect(screenRect);
        return screenRect;
    }

    public void getPointSelectRect(final PDFView pdfView, final float x, final float y) {
        // Hit-testing and creation run off the UI thread; every view change inside is posted back
        // with pdfView.post.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                //查询点的下标
                AnnotationTaskTool.getInstance().pointAnnotationInfo(pdfView, x, y);
                long viewAnnotation = AnnotationTaskTool.getInstance().getCurrentAnnotation();
                long viewAnnotationList = AnnotationTaskTool.getInstance().getCurrentAnnotationList();
                // An existing note is chosen only when both handles are non-zero and the selected
                // type is 1, the same type code NoteSelectAdd passes to addAnnotation. Any other
                // hit, or none, creates a new note.
                if (viewAnnotation != 0 && viewAnnotationList != 0
                        && AnnotationTaskTool.getInstance().getSelectAnnotationType() == 1) {
                    AnnotationTaskTool.getInstance().getOriginAnnotationRect(viewAnnotationList, viewAnnotation, 1);
                    // Copies AnnotationTaskTool's origin rect into listRect before pointNote shows
                    // the window.
                    refreshListRect();
                    //点击已有标注
                    pointNote(pdfView, viewAnnotationList, viewAnnotation);
                } else {
                    //选取新的标注
                    float offsetX = Math.abs(pdfView.getCurrentXOffset());
                    float offsetY = Math.abs(pdfView.getCurrentYOffset());

                    pdfDocument = pdfView.layoutManager.getPdfDocument();
                    if (pdfView.isSwipeVertical()) {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(offsetY + y, pdfView.getZoom());
                    } else {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(offsetX + x, pdfView.getZoom());
                    }

                    // Set before NoteSelectAdd, which reads getSelectPage to pick the page's
                    // annotation list.
                    pdfView.setSelectPage(pageIndex);
                    //获得点击的下标信息
                    PointF docCoordX = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x, y);
                    // Null when the tap cannot be mapped to the page; then nothing is created.
                    if (docCoordX == null) {
                        return;
                    }
                    NoteSelectAdd(pdfView, docCoordX);
                }
            }
        });
    }


    public void pointNote(PDFView pdfView, long annotationList, long annotation) {
        if (pdfView == null || annotationList == 0 || annotation == 0) {
            return;
        }
        //清除内存
        clean();
        this.annotation = annotation;
        this.annotationList = annotationList;
        this.pdfView = pdfView;
        this.pageIndex = pdfView.getSelectPage();
        LogTool.d(TAG, "点击已有标注" + pageIndex);
        //本标注控件显示
        showRect(pdfView, annotationList, annotation);
        showBitmap(pdfView, annotationList, annotation);

    }

    public void refreshListRect() {
        // Normalized in place; listRect then gets its own copy, not a shared reference.
        RectF originRect = AnnotationTaskTool.getInstance().getOriginRect();
        Util.normalRect(originRect);
        listRect = new RectF(AnnotationTaskTool.getInstance().getOriginRect());
    }

    private void NoteSelectAdd(final PDFView pdfView, final PointF point) {
        //生成标注,后台操作
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                // Stored so dismissOperateWindow and getOriginListRect have a view after a note is
                // created.
                NoteTaskTool.getInstance().pdfView = pdfView;
                if (point == null) {
                    return;
                }
                //list
                PDFDocument pdfDoc = pdfView.layoutManager.getPdfDocument();
                final long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDoc, pdfView.getSelectPage());

                final long annotation = AnnotationTaskTool.getInstance().addAnnotation(annotationList, 1);
                final long popup = AnnotationTaskTool.getInstance().addPopup(annotationList);
                // Both the annotation and its popup must exist before the handles are stored and
                // linked.
                if (annotation == 0 || popup == 0) {
                    return;
                }

                NoteTaskTool.getInstance().annotation = annotation;
                NoteTaskTool.getInstance().annotationList = annotationList;

                //关联popup和annotation
                AnnotationTaskTool.getInstance().linkPopup(annotation, popup);

                //添加标注
                float[] annoPointsArray = new float[4];
                // The icon rect is 30 units square with the tap as one corner: a tap at (100, 500)
                // stores x0,y0,x1,y1 as 100, 470, 130, 500, counted as 2 points.
                annoPointsArray[0] = point.x;
                annoPointsArray[1] = point.y - 30;
                annoPointsArray[2] = point.x + 30;
                annoPointsArray[3] = point.y;
                PDFAnno annoPointsInfo = new PDFAnno();
                annoPointsInfo.setAnnotationInstance(annotation);
                annoPointsInfo.setAnnotationName("Comment");
                annoPointsInfo.setAuthor(PDFViewPreferenceUtil.getAnnotateAuthor(pdfView.getContext()));
                // Color comes from the note-mode preference and defaults to orange; the same value
                // goes to the callback below.
                final int color = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.note.name(), Const.COLOR_ORANGE);
                annoPointsInfo.setColor(color);
                annoPointsInfo.setDate(Util.getTimePDFAnnotation());
                annoPointsInfo.setCreateOrModify(0);
                annoPointsInfo.setPoints(annoPointsArray);
                annoPointsInfo.setPointsCount(2);
                PDFAnnotationTool.getInstance().setAnnotationCommonInfo(annoPointsInfo);
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshAnno();
                        // The callback gets empty text together with the new list and annotation
                        // handles.
                        pdfView.callbacks.callAnnotateNote(AnnotationMode.note, "", color, annotationList, annotation);
                    }
                });
            }
        });
    }

    public void showOperateWindow(PDFView pdfView, RectF rect) {
        if (pdfView == null) {
            return;
        }
        if (noteWindow == null) {
            noteWindow = new NoteWindow(pdfView);
        }
        //生成多功能区域
        noteWindow.showOrUpdate(pdfView, rect, noteWindow.isShowing() ? false : true);
    }

}
