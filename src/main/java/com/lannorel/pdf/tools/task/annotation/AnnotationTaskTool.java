/*
 * Keeps one shared annotation selection and the undo/redo history for PDF annotations, and passes
 * taps, moves, resizes, property edits and eraser strokes to the native annotation layer through
 * PDFAnnotationTool. A tap goes through pointAnnotation, which finds the annotation under the
 * point, stores its list, pointer, type and rectangles in this singleton, and then hands it to the
 * matching per-type task tool. Later move, resize, colour, width, opacity and content calls get
 * the selected annotation back from those task tools by AnnotationMode. Recorded edits push an
 * array of AnnotationRedoUndo records onto undoStack and empty redoStack. undoAnnotation and
 * redoAnnotation move arrays between the two stacks and find each annotation again by its handler
 * rather than by a stored pointer. Most edits run as BackgroundThread tasks and post redraws back
 * to the PDFView.
 */
package com.lannorel.pdf.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lannorel.pdf.core.annots.PDFAnnotation;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pagegraph.ParaGraphTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.model.annotate.AnnotationRedoUndo;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.gesturetool.annotation.MarkerPenTouchTool;
import com.lannorel.pdf.tools.task.TaskDeal;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.listener.OnAnnotationChangeListener;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide singleton that coordinates the per-type annotation task tools; as a TaskDeal its
 * clean() resets the selection held here and in all of those tools.
 */
public class AnnotationTaskTool implements TaskDeal {

    /**
     * Tag passed to LogTool for every debug line written by this class.
     */
    private static final String LOG_TAG = "AnnotationTaskTool";
    /**
     * Eraser mode for doEraserV2 that removes whole ink annotations touched by the eraser; the
     * deletions are deferred until the END event.
     */
    public static final int MODE_OBJECT_ERASE = 0;
    /**
     * Eraser mode for doEraserV2 that cuts ink points under the eraser rectangle out of an
     * annotation without deleting the annotation itself.
     */
    public static final int MODE_POINT_ERASE = 1;
    //屏幕左上角位置X
    private float x;
    //屏幕左上角位置Y
    private float y;
    //选中annotation的类型
    private int annotationType = 0;
    //选中Annotation的位置
    private RectF originRect = new RectF();
    //在PDF中的原始位置
    private RectF originPDFRect = new RectF();
    //是否选中某一条annotation
    private boolean pointAnnotation = false;
    //当前选中的pdmAnnotationList
    private long curAnnotationList = 0;
    //当前选中的annotation
    private long curAnnotation = 0;
    //调整偏移
    private float leftOffset = 0, rightOffset = 0, topOffset = 0, bottomOffset = 0;
    /**
     * View whose callbacks, layout manager and selected page the instance methods use; it is set
     * by setPdfView, pointAnnotationInfo and getAllSelectPageAnnotation, and many methods skip
     * listener calls or refreshes while it is null.
     */
    PDFView pdfView;

    /**
     * Private so that the holder below can create the only instance.
     */
    private AnnotationTaskTool() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation runs that construction once even when several threads ask at the same time.
     */
    private static class AnnotationHolder {
        public static final AnnotationTaskTool INSTANCE = new AnnotationTaskTool();
    }

    public static AnnotationTaskTool getInstance() {
        return AnnotationHolder.INSTANCE;
    }

    /**
     * Page-space rectangle of the current selection, filled by getOriginAnnotationRect; it is null
     * after clean() or cleanExcept(), so callers must check it.
     */
    public RectF getOriginRect() {
        return originRect;
    }

    /**
     * Selection rectangle in PDF coordinates as returned by PDFAnnotationTool; it is null after
     * clean() and is copied, not changed, by controlAnnotation.
     */
    public RectF getOriginPDFRect() {
        return originPDFRect;
    }

    /**
     * The four edge offsets are only stored and read here; clean(), cleanExcept() and the end of
     * each controlAnnotation task set all of them back to 0.
     */
    public float getLeftOffset() {
        return leftOffset;
    }

    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    public float getRightOffset() {
        return rightOffset;
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(float topOffset) {
        this.topOffset = topOffset;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /**
     * Holds the type of the tapped annotation, or -1 after any clean; the initial value is 0
     * before the first clean.
     */
    public int getSelectAnnotationType() {
        return annotationType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Set to true by pointAnnotationInfo when a hit is found; clean() does not reset it, so only
     * setPointAnnotation turns it back off.
     */
    public boolean isPointAnnotation() {
        return pointAnnotation;
    }

    /**
     * Native pointer of the selected annotation list, or 0 when nothing is selected.
     */
    public long getCurrentAnnotationList() {
        return curAnnotationList;
    }

    /**
     * Native pointer of the selected annotation, or 0 when nothing is selected.
     */
    public long getCurrentAnnotation() {
        return curAnnotation;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPointAnnotation(boolean pointAnnotation) {
        this.pointAnnotation = pointAnnotation;
    }

    /**
     * Lets callers attach the view before using methods that read the field, such as addAnnotation
     * or setAnnotateColor.
     */
    public void setPdfView(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /**
     * Both lists are used as stacks through add and removeLast; each entry is one user action, so
     * a multi-annotation delete or an eraser stroke is undone and redone as one step.
     */
    private final LinkedList<AnnotationRedoUndo[]> undoStack = new LinkedList<AnnotationRedoUndo[]>();
    private final LinkedList<AnnotationRedoUndo[]> redoStack = new LinkedList<AnnotationRedoUndo[]>();

    /**
     * Pops the newest action and applies the inverse of each record in it. For add and delete the
     * record's state is flipped, so the same array can later be replayed by redoAnnotation.
     * Returns false when the history is empty, the view is not ready, or an annotation to change
     * can no longer be found.
     */
    public synchronized boolean undoAnnotation(PDFView pdfView) {
        // Drops the current selection and every task tool's state first, because the annotations
        // it points at may be deleted or moved below.
        clean();
        //注意异步处理，在BackgroundThread中调用
        if (pdfView == null || pdfView.layoutManager == null)
            return false;
        // Needed at the end to map the changed annotation list back to its page index for the
        // refresh.
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();

        AnnotationRedoUndo[] annotationRedoUndos;
        // An empty undo stack means there is nothing to undo; the method then returns false and
        // touches nothing else.
        if (undoStack.size() > 0) {
            annotationRedoUndos = undoStack.removeLast();
            for (AnnotationRedoUndo annotationRedoUndo : annotationRedoUndos) {
                State state = annotationRedoUndo.getState();
                long annotationList = annotationRedoUndo.getCurrentAnnotationList();
                long annotationHandler = annotationRedoUndo.getAnnotationHandler();
                //获取pdmAnnotationList当前存在的所有annotation，根据annotationHandler确认annotation指针
                List<Long[]> annotationAndHandlerList = PDFAnnotationTool.getInstance().getAllAnnotationByAnnotationList(annotationList);
                LogTool.d(LOG_TAG, "标注数量 " + annotationAndHandlerList.size());
                // Pointers are found again by the stable handler stored in the record; for a
                // record in DELETE state nothing matches, so redoUndoAnnotation stays 0 and the
                // record is re-added instead.
                long redoUndoAnnotation = 0;
                for (Long[] annotationAndHandler : annotationAndHandlerList) {
                    if (annotationAndHandler[1] == annotationHandler) {
                        redoUndoAnnotation = annotationAndHandler[0];
                        break;
                    }
                }
                // Every state except DELETE needs a live annotation to change, so a missing match
                // ends the whole undo with false.
                if (redoUndoAnnotation == 0 && state != State.DELETE) {
                    return false;
                }
                switch (state) {
                    case DELETE:
                        LogTool.d(LOG_TAG, "撤销 DELETE");
                        // The index saved when the annotation was deleted puts it back at the same
                        // position in the list.
                        int annotationIndex = annotationRedoUndo.getIndex();
                        long addAnnotation = PDFAnnotationTool.getInstance().addAnnotationByHandler(annotationList, annotationIndex, annotationHandler);
                        //添加后修改annotationRedoUndo状态，存到redo队列中
                        OnAnnotationChangeListener onAnnotationChangeListener = pdfView.callbacks.getOnAnnotationChangeListener();
                        if (onAnnotationChangeListener != null) {
                            onAnnotationChangeListener.addAnnotation(addAnnotation, annotationList);
                        }
                        // The record now says the annotation was added, so a redo of this array
                        // deletes it again through the ADD branch.
                        annotationRedoUndo.setState(State.ADD);
                        LogTool.d(LOG_TAG, "添加完成");
                        break;
                    case ADD:
                        LogTool.d(LOG_TAG, "撤销 ADD");
                        //删除前注意获取索引index，删除后修改annotationRedoUndo状态，存到redo队列中
                        OnAnnotationChangeListener onAnnotationChange = pdfView.callbacks.getOnAnnotationChangeListener();
                        if (onAnnotationChange != null) {
                            onAnnotationChange.deleteAnnotation(redoUndoAnnotation, annotationList);
                        }
                        // The index must be read before deleteAnnotation, because the annotation
                        // is no longer in the list afterwards; it is kept for a later re-add.
                        int index =
                                PDFAnnotationTool.getInstance().getAnnotationIndex(
                                        annotationList, redoUndoAnnotation);
                        // Listeners are told before the delete, while the pointer they get still
                        // refers to a live annotation.
                        PDFAnnotationTool.getInstance().deleteAnnotation(annotationList, redoUndoAnnotation);
                        annotationRedoUndo.setIndex(index);
                        annotationRedoUndo.setState(State.DELETE);
                        LogTool.d(LOG_TAG, "删除完成");
                        break;
                    case ERASER:
                    case TRANSFORM:
                        LogTool.d(LOG_TAG, "撤销 TRANSFORM|ERASER");
                        // Before-points hold the ink strokes, or the rectangle corners, from
                        // before the move, resize or erase.
                        List<List<PointF>> pointFListList = annotationRedoUndo.getAnnotationPointsBefore();
                        // Ink records carry full point lists and are restored as a whole; resize
                        // records of other annotations carry their rectangle's two corners, which
                        // are fitted back. Records without points store a move offset instead.
                        // The annotation is moved by
                        // its negation and the stored offset is negated too, so the record always
                        // holds the last move applied. Example: a note moved by (30, -20) is
                        // undone with (-30, 20), the record then holds (-30, 20), and redo moves
                        // it by (30, -20) again.
                        if (pointFListList != null && pointFListList.size() > 0) {
                            applyTransformPoints(redoUndoAnnotation, pointFListList, state);
                        } else {
                            PDFAnnotationTool.getInstance().moveAnnotation(redoUndoAnnotation, -annotationRedoUndo.getX(), -annotationRedoUndo.getY());
                            annotationRedoUndo.setX(-annotationRedoUndo.getX());
                            annotationRedoUndo.setY(-annotationRedoUndo.getY());
                        }

                        break;
                    // Undo of a colour change writes colorBefore back unchanged; the state stays
                    // COLOR, so redo later applies colorAfter.
                    case COLOR:
                        LogTool.d(LOG_TAG, "撤销 COLOR");
                        //撤销后，存到redo队列中
                        int oldColor = annotationRedoUndo.getColorBefore();
                        int oldColorR = Util.getColorR(oldColor);
                        int oldColorG = Util.getColorG(oldColor);
                        int oldColorB = Util.getColorB(oldColor);
                        int oldRGBColor = Util.makeRGBColor(oldColorB, oldColorG, oldColorR);
                        // The stored ARGB value is passed as it is; the per-channel values
                        // computed above are not used for this call.
                        PDFAnnotationTool.getInstance().setAnnotationColor(redoUndoAnnotation, oldColor);
                        break;
                    case WIDTH:
                        LogTool.d(LOG_TAG, "撤销 WIDTH");
                        //撤销后，存到redo队列中
                        float oldWidth = annotationRedoUndo.getWidthBefore();
                        // Width, opacity and content undo follow the same pattern: write the
                        // before value and keep the state.
                        PDFAnnotationTool.getInstance().setAnnotationWidth(redoUndoAnnotation, oldWidth);
                        break;
                    case OPACITY:
                        LogTool.d(LOG_TAG, "撤销 OPACITY");
                        //撤销后，存到redo队列中
                        float oldOpacity = annotationRedoUndo.getOpacityBefore();
                        // The alpha is written with the same true flag that setAlphaMark uses when
                        // the change was first made.
                        PDFAnnotationTool.getInstance().setAnnotationAlpha(redoUndoAnnotation, oldOpacity, true);
                        break;
                    case CONTENT:
                        LogTool.d(LOG_TAG, "撤销 CONTENT");
                        //撤销后，存到redo队列中
                        String oldContent = annotationRedoUndo.getContentBefore();
                        PDFAnnotationTool.getInstance().setAnnotationContents(redoUndoAnnotation, oldContent);
                        break;
                }
            }
            // The array is pushed onto redo only after every record was handled; the records now
            // carry flipped states and negated offsets where these apply.
            redoStack.add(annotationRedoUndos);
            //更新完成后，刷新annotationRedoUndos所在页面的
            long currentAnnotationList = annotationRedoUndos[0].getCurrentAnnotationList();
            int pageByAnnotationList = PDFCoreTool.getInstance().getPageByAnnotationList(pdfDocument, currentAnnotationList);
            LogTool.d(LOG_TAG, "annotation所在页面 " + pageByAnnotationList);
            // Redraws the annotations of that page only.
            pdfView.refreshAnno(pageByAnnotationList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of undoAnnotation: pops from redoStack, applies each record forward, and pushes the
     * array back onto undoStack. ADD and DELETE use the same flip logic as undo, because the state
     * holds the last direction that was applied.
     */
    public synchronized boolean redoAnnotation(PDFView pdfView) {
        clean();
        //注意异步处理，在BackgroundThread中调用
        if (pdfView == null || pdfView.layoutManager == null)
            return false;
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        AnnotationRedoUndo[] annotationRedoUndos;
        if (redoStack.size() > 0) {
            // An empty redo stack means that nothing was undone since the last new edit.
            annotationRedoUndos = redoStack.removeLast();
            for (AnnotationRedoUndo annotationRedoUndo : annotationRedoUndos) {
                State state = annotationRedoUndo.getState();
                long annotationList = annotationRedoUndo.getCurrentAnnotationList();
                long annotationHandler = annotationRedoUndo.getAnnotationHandler();
                //获取pdmAnnotationList当前存在的所有annotation，根据annotationHandler确认annotation指针
                List<Long[]> annotationAndHandlerList = PDFAnnotationTool.getInstance().getAllAnnotationByAnnotationList(annotationList);
                LogTool.d(LOG_TAG, "标注数量 " + annotationAndHandlerList.size());
                long redoUndoAnnotation = 0;
                for (Long[] annotationAndHandler : annotationAndHandlerList) {
                    if (annotationAndHandler[1] == annotationHandler) {
                        redoUndoAnnotation = annotationAndHandler[0];
                        break;
                    }
                }
                // As in undo, only a DELETE record may lack a live annotation, because it is the
                // one that is re-created.
                if (redoUndoAnnotation == 0 && state != State.DELETE) {
                    return false;
                }
                switch (state) {
                    // Re-adds an annotation that an undo removed, at the index that undo saved.
                    case DELETE:
                        LogTool.d(LOG_TAG, "恢复 DELETE");
                        int annotationIndex = annotationRedoUndo.getIndex();
                        long addAnnotation = PDFAnnotationTool.getInstance().addAnnotationByHandler(annotationList, annotationIndex, annotationHandler);
                        OnAnnotationChangeListener onAnnotationChangeListener = pdfView.callbacks.getOnAnnotationChangeListener();
                        if (onAnnotationChangeListener != null) {
                            onAnnotationChangeListener.addAnnotation(addAnnotation, annotationList);
                        }
                        //添加后修改annotationRedoUndo状态，存到undo队列中
                        annotationRedoUndo.setState(State.ADD);
                        LogTool.d(LOG_TAG, "恢复 DELETE 完成");
                        break;
                    case ADD:
                        // Deletes an annotation that an undo re-added, saving its index first for
                        // the next undo.
                        LogTool.d(LOG_TAG, "恢复 ADD");
                        //删除前注意获取索引index，删除后修改annotationRedoUndo状态，存到undo队列中
                        OnAnnotationChangeListener annotationChangeListener = pdfView.callbacks.getOnAnnotationChangeListener();
                        if (annotationChangeListener != null) {
                            annotationChangeListener.deleteAnnotation(redoUndoAnnotation, annotationList);
                        }
                        int index =
                                PDFAnnotationTool.getInstance().getAnnotationIndex(
                                        annotationList, redoUndoAnnotation);
                        PDFAnnotationTool.getInstance().deleteAnnotation(annotationList, redoUndoAnnotation);
                        annotationRedoUndo.setIndex(index);
                        annotationRedoUndo.setState(State.DELETE);
                        LogTool.d(LOG_TAG, "恢复 ADD 完成");
                        break;
                    case ERASER:
                    case TRANSFORM:
                        LogTool.d(LOG_TAG, "恢复 TRANSFORM|ERASER");
                        // After-points hold the strokes or corners captured right after the
                        // original edit.
                        List<List<PointF>> pointFListList = annotationRedoUndo.getAnnotationPointsAfter();
                        if (pointFListList != null && pointFListList.size() > 0) {
                            applyTransformPoints(redoUndoAnnotation, pointFListList, state);
                        } else {
                            // The offset negated by the last undo is negated again: a record
                            // holding (-30, 20) moves the note by (30, -20) and then holds (30,
                            // -20) for the next undo.
                            PDFAnnotationTool.getInstance().moveAnnotation(redoUndoAnnotation, -annotationRedoUndo.getX(), -annotationRedoUndo.getY());
                            annotationRedoUndo.setX(-annotationRedoUndo.getX());
                            annotationRedoUndo.setY(-annotationRedoUndo.getY());
                        }
                        break;
                    case COLOR:
                        LogTool.d(LOG_TAG, "恢复 COLOR");
                        //修改颜色后,需要将新的颜色存到undo队列中
                        int newColor = annotationRedoUndo.getColorAfter();

                        int newColorR = Util.getColorR(newColor);
                        int newColorG = Util.getColorG(newColor);
                        int newColorB = Util.getColorB(newColor);
                        int newRGBColor = Util.makeRGBColor(newColorB, newColorG, newColorR);
                        // Redo applies colorAfter as stored; the per-channel values above do not
                        // feed this call.
                        PDFAnnotationTool.getInstance().setAnnotationColor(redoUndoAnnotation, newColor);
                        break;
                    case WIDTH:
                        LogTool.d(LOG_TAG, "恢复 WIDTH");
                        //修改宽度后,需要将新的宽度存到undo队列中
                        float newWidth = annotationRedoUndo.getWidthAfter();
                        // Width, opacity and content redo write the after value recorded when the
                        // edit was made.
                        PDFAnnotationTool.getInstance().setAnnotationWidth(redoUndoAnnotation, newWidth);
                        break;
                    case OPACITY:
                        LogTool.d(LOG_TAG, "恢复 OPACITY");
                        //修改透明度后,需要将新的透明度存到undo队列中
                        float newOpacity = annotationRedoUndo.getOpacityAfter();
                        PDFAnnotationTool.getInstance().setAnnotationAlpha(redoUndoAnnotation, newOpacity, true);
                        break;
                    case CONTENT:
                        LogTool.d(LOG_TAG, "恢复 CONTENT");
                        //修改内容后,需要将新的内容存到undo队列中
                        String newContent = annotationRedoUndo.getContentAfter();
                        PDFAnnotationTool.getInstance().setAnnotationContents(redoUndoAnnotation, newContent);
                        break;
                }
            }

            // Going back onto undoStack lets the same action be undone again.
            undoStack.add(annotationRedoUndos);
            //更新完成后，刷新annotationRedoUndos所在页面的
            long currentAnnotationList = annotationRedoUndos[0].getCurrentAnnotationList();
            int pageByAnnotationList = PDFCoreTool.getInstance().getPageByAnnotationList(pdfDocument, currentAnnotationList);
            LogTool.d(LOG_TAG, "annotation所在页面 " + pageByAnnotationList);
            pdfView.refreshAnno(pageByAnnotationList);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates an annotation of the given type in the list and, unless it is a popup (type 16),
     * tells the listener, marks it updated and pushes a single ADD record. Returns the new native
     * pointer.
     */
    public long addAnnotation(long annotationList, int annotationType) {
        // Global flag set by every editing entry point in this class to show that the document has
        // been changed.
        Const.isEditing = true;
        long annotation = PDFAnnotationTool.getInstance().addAnnotation(annotationList, annotationType);
        //类型16为popup，不通知监听也不记录撤销
        if (annotationType != 16) {
            // The listener is reached through the stored view; without a view the annotation is
            // still added and recorded.
            if (pdfView != null) {
                OnAnnotationChangeListener onAnnotationChangeListener = pdfView.callbacks.getOnAnnotationChangeListener();
                if (onAnnotationChangeListener != null) {
                    onAnnotationChangeListener.addAnnotation(annotation, annotationList);
                }
            }
            //设置update为1
            PDFAnnotationTool.getInstance().setAnnotationPrivateData(annotation, "update", "1");
            // The handler, not the pointer, is recorded, because undo and redo find the annotation
            // again by handler.
            long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
            // The index lets a later redo of the delete re-insert the annotation at the same
            // place.
            int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
            AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.ADD);
            // A one-element array makes the add a single undo step.
            undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
            // A new edit makes the old redo history void.
            redoStack.clear();
        }
        return annotation;
    }

    /**
     * Popups go through the type-16 path, so they create no undo record and no listener call; the
     * default popup properties are applied after creation.
     */
    public long addPopup(long annotationList) {
        long annotation = addAnnotation(annotationList, 16);
        PDFAnnotationTool.getInstance().setPopupCommonInfo(annotation);
        return annotation;
    }

    /**
     * Does nothing when either pointer is 0; otherwise links the popup to its parent annotation
     * natively.
     */
    public void linkPopup(long annotation, long popup) {
        if (annotation == 0 || popup == 0)
            return;
        PDFAnnotationTool.getInstance().linkAnnotationPopup(annotation, popup);
    }

    /**
     * 删除annotation
     *
     * @param annotationList annotation所在列表
     * @param annotation     annotation的指针
     */
    public void deleteAnnotation(long annotationList, Long[] annotation) {
        // All work runs on BackgroundThread, so the annotations are deleted after this method
        // returns.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // An empty array or a 0 list gives no undo entry and no refresh.
                if (annotationList == 0 || annotation.length <= 0) return;
                // Clears the selection, which may point at one of the annotations about to be
                // deleted.
                clean();
                Const.isEditing = true;
                // One record per annotation, grouped so that a single undo restores them all.
                AnnotationRedoUndo[] annotationRedoUndoList = new AnnotationRedoUndo[annotation.length];
                for (int i = 0; i < annotation.length; i++) {
                    long annotationOne = annotation[i];
                    long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotationOne);
                    // Each index is read just before its own deletion, so it reflects the
                    // deletions of earlier entries in the same batch.
                    int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotationOne);
                    AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.DELETE);
                    annotationRedoUndoList[i] = annotationRedoUndo;

                    // The listener is told before the native delete, while the pointer still
                    // refers to a live annotation.
                    if (pdfView != null) {
                        OnAnnotationChangeListener onAnnotationChangeListener = pdfView.callbacks.getOnAnnotationChangeListener();
                        if (onAnnotationChangeListener != null) {
                            onAnnotationChangeListener.deleteAnnotation(annotationOne, annotationList);
                        }
                    }
                    PDFAnnotationTool.getInstance().deleteAnnotation(annotationList, annotationOne);
                }
                // The whole batch is pushed as one action after the loop.
                undoStack.add(annotationRedoUndoList);
                redoStack.clear();
                if (pdfView != null) {
                    // Redraws all annotations, since the deleted ones may lie on several pages.
                    pdfView.refreshAnno();
                }
            }
        });

    }

    /**
     * Force-cleans the pencil and marker pen tools, whose path state follows moves and resizes.
     */
    public void cleanTranslateAnnotation() {
        PencilTaskTool.getInstance().forceClean();
        MarkerPenTaskTool.getInstance().forceClean();
    }

    /**
     * Wipes all history, including a partly collected eraser stroke, and then force-cleans the ink
     * tools; after this neither undo nor redo can do anything.
     */
    public void forceClean() {
        redoStack.clear();
        undoStack.clear();
        tempDeleteUndos.clear();
        tempDeleteHandles.clear();
        cleanTranslateAnnotation();
    }

    /**
     * 完全清空
     */
    @Override
    public void clean() {
        // Rectangles are emptied and then dropped to null; getScreenAnnotationRect and
        // getStrikeNoteRect return null until a new selection rebuilds them.
        if (originRect != null) {
            originRect.setEmpty();
            originRect = null;
        }
        if (originPDFRect != null) {
            originPDFRect.setEmpty();
            originPDFRect = null;
        }
        x = 0;
        y = 0;
        leftOffset = 0;
        rightOffset = 0;
        topOffset = 0;
        bottomOffset = 0;
        // -1 is the "no type" value that pointAnnotation tests with annotationType >= 0.
        annotationType = -1;
        curAnnotation = 0;
        curAnnotationList = 0;
        // Clears every per-type task tool as well, including the text annotation tool.
        cleanAll();
        // A redraw is posted so that selection frames drawn for the old state disappear.
        if (pdfView != null)
            pdfView.postRedraw();
    }

    /**
     * Calls clean() on all ten task tools; cleanExceptText below is the same list without
     * TextAnnotateTaskTool.
     */
    private void cleanAll() {
        HighLightTaskTool.getInstance().clean();
        StrikeThroughTaskTool.getInstance().clean();
        UnderlineTaskTool.getInstance().clean();
        NoteTaskTool.getInstance().clean();
        PencilTaskTool.getInstance().clean();
        MarkerPenTaskTool.getInstance().clean();
        EraserTaskV2Tool.getInstance().clean();
        SelectAnnotationTool.getInstance().clean();
        AreaHighLightTaskTool.getInstance().clean();
        TextAnnotateTaskTool.getInstance().clean();
    }

    /**
     * Same reset as clean(), but it leaves the text annotation tool's state in place through
     * cleanExceptText.
     */
    public void cleanExcept() {
        if (originRect != null) {
            originRect.setEmpty();
            originRect = null;
        }
        if (originPDFRect != null) {
            originPDFRect.setEmpty();
            originPDFRect = null;
        }
        x = 0;
        y = 0;
        leftOffset = 0;
        rightOffset = 0;
        topOffset = 0;
        bottomOffset = 0;
        annotationType = -1;
        curAnnotation = 0;
        curAnnotationList = 0;
        cleanExceptText();
        if (pdfView != null)
            pdfView.postRedraw();
    }

    /**
     * Nine of the ten task tools; TextAnnotateTaskTool is the one left out.
     */
    public void cleanExceptText() {
        HighLightTaskTool.getInstance().clean();
        StrikeThroughTaskTool.getInstance().clean();
        UnderlineTaskTool.getInstance().clean();
        NoteTaskTool.getInstance().clean();
        PencilTaskTool.getInstance().clean();
        MarkerPenTaskTool.getInstance().clean();
        EraserTaskV2Tool.getInstance().clean();
        SelectAnnotationTool.getInstance().clean();
        AreaHighLightTaskTool.getInstance().clean();
    }

    /**
     * Closes the operation popup of each of the ten task tools without touching selection or
     * history.
     */
    public void dismissAllWindow() {
        HighLightTaskTool.getInstance().dismissOperateWindow();
        StrikeThroughTaskTool.getInstance().dismissOperateWindow();
        UnderlineTaskTool.getInstance().dismissOperateWindow();
        NoteTaskTool.getInstance().dismissOperateWindow();
        PencilTaskTool.getInstance().dismissOperateWindow();
        MarkerPenTaskTool.getInstance().dismissOperateWindow();
        EraserTaskV2Tool.getInstance().dismissOperateWindow();
        SelectAnnotationTool.getInstance().dismissOperateWindow();
        TextAnnotateTaskTool.getInstance().dismissOperateWindow();
        AreaHighLightTaskTool.getInstance().dismissOperateWindow();
    }

    /**
     * 选中屏幕中的annotation信息
     *
     * @param pdfView pdf页面
     * @param x       选中的屏幕位置x
     * @param y       选中的屏幕位置y
     */
    public void pointAnnotationInfo(PDFView pdfView, float x, float y) {
        //注意异步处理，在BackgroundThread中调用
        if (pdfView == null)
            return;
        // A view without a layout manager has no document or page geometry to hit-test against.
        if (pdfView.layoutManager == null)
            return;
        // The view is kept for later calls such as getOriginAnnotationRect and the listener
        // lookups.
        this.pdfView = pdfView;
        // The tapped page becomes the selected page, which later move and resize code reads back
        // through getSelectPage.
        int pointPage = CommonTool.getInstance().getPointPage(pdfView, x, y);
        pdfView.setSelectPage(pointPage);
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        // A page without an annotation list gives 0 here, and the check below then clears the
        // selection.
        long annotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pointPage);
        // Converts the screen tap to PDF coordinates on that page; null means the point could not
        // be mapped there.
        PointF pdfPoint = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pointPage, x, y);

        if (pdfPoint == null || annotationList == 0) {
            clean();
            return;
        }
        //根据位置获取点选的annotation
        long currentAnnotation = PDFAnnotationTool.getInstance().getAnnotationByPoint(annotationList, pdfPoint);
        // A hit replaces the old selection; no hit clears it through the else branch.
        if (currentAnnotation != 0) {
            int type = PDFAnnotationTool.getInstance().getAnnotationType(currentAnnotation);
            //类型3为文本annotation，选中时不清空
            if (3 != type) {
                // Text annotations (type 3) skip the clean, so the text tool's editing state
                // survives a tap on a text annotation.
                clean();
            }
            // These four fields are the selection that pointAnnotation and the move and resize
            // methods read afterwards.
            this.curAnnotationList = annotationList;
            this.curAnnotation = currentAnnotation;
            pointAnnotation = true;
            annotationType = type;
        } else {
            clean();
        }
    }

    /**
     * 选中屏幕中的annotation信息
     *
     * @param x 选中的屏幕位置x
     * @param y 选中的屏幕位置y
     */
    public void pointAnnotation(final PDFView pdfView, final float x, final float y) {
        // The hit test and the dispatch both run on BackgroundThread, so the fields set by
        // pointAnnotationInfo are read in the same task.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null)
                    return;
                // Fills curAnnotationList, curAnnotation and annotationType, or cleans everything
                // when nothing is hit.
                pointAnnotationInfo(pdfView, x, y);
                // annotationType is -1 after a clean, so this test fails whenever the tap missed.
                if (curAnnotation != 0 && curAnnotationList != 0 && annotationType >= 0) {
                    // Builds originPDFRect and originRect before any tool draws the selection
                    // frame.
                    getOriginAnnotationRect(curAnnotationList, curAnnotation, annotationType);
                    LogTool.d(LOG_TAG, "annotationType " + annotationType);
                    switch (annotationType) {
                        // Type 10 with subtype 6 goes to the area highlight tool; other type 10
                        // annotations go to the text highlight tool.
                        case 10:
                            if (PDFAnnotationTool.getInstance().getAnnotationSubType(curAnnotation) == 6) {
                                AreaHighLightTaskTool.getInstance().pointHighLight(pdfView, curAnnotationList, curAnnotation);
                            } else {
                                HighLightTaskTool.getInstance().pointHighLight(pdfView, curAnnotationList, curAnnotation);
                            }
                            break;
                        case 11:
                            UnderlineTaskTool.getInstance().pointUnderLine(pdfView, curAnnotationList, curAnnotation);
                            break;
                        case 13:
                            StrikeThroughTaskTool.getInstance().pointStrikeThrough(pdfView, curAnnotationList, curAnnotation);
                            break;
                        case 1:
                            NoteTaskTool.getInstance().pointNote(pdfView, curAnnotationList, curAnnotation);
                            break;
                        case 9:
                            //不透明且子类型不为5的按画笔处理，否则按马克笔处理
                            float opacity = PDFAnnotation.getInstance().getOpacity(curAnnotation);
                            int subType = PDFAnnotation.getInstance().getAnnotationSubType(curAnnotation);
                            // A fully opaque ink annotation whose subtype is not 5 is handled as
                            // pencil; any other is handled as marker pen. Each branch runs only
                            // while the other ink tool holds no selection info.
                            if (opacity == 1.0F && subType != 5) {
                                if (MarkerPenTaskTool.getInstance().getOriginListRectInfo() == null) {
                                    PencilTaskTool.getInstance().pointNote(pdfView, curAnnotationList, curAnnotation);
                                }
                            } else {
                                if (PencilTaskTool.getInstance().getOriginListRectInfo() == null) {
                                    MarkerPenTaskTool.getInstance().pointNote(pdfView, curAnnotationList, curAnnotation);
                                }
                            }
                            break;
                        case 3:
                            // The text tool also gets the raw screen point, unlike the other
                            // tools.
                            TextAnnotateTaskTool.getInstance().pointText(pdfView, curAnnotationList, curAnnotation, x, y);
                            break;
                    }
                } else {
                    // Nothing usable was hit, so any previous selection is dropped.
                    clean();
                }
            }
        });

    }

    /**
     * 获取选中annotation的rect
     *
     * @param curAnnotationList 当前annotationList的指针
     * @param curAnnotation     当前annotation的指针
     * @param annotationType    annotation类型
     */
    public void getOriginAnnotationRect(long curAnnotationList, long curAnnotation, int annotationType) {
        // Needs a stored view; when it is missing, or either pointer is 0, the old rectangles are
        // left as they were.
        if (curAnnotation == 0 || curAnnotationList == 0 || pdfView == null)
            return;
        PDFLayoutManager layoutManager = pdfView.layoutManager;
        if (layoutManager == null)
            return;
        // The selected page's size gives the bitmap size for the render matrix below.
        SizeF sizeF = layoutManager.pageSizes.get(pdfView.getSelectPage());
        if (sizeF == null)
            return;
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        // originPDFRect is replaced by the native result even if that is null, in which case the
        // method stops and originRect is left unchanged.
        originPDFRect = PDFAnnotationTool.getInstance().getAnnotationRect(curAnnotation);
        if (originPDFRect == null)
            return;
        // Page sizes are rounded to whole pixels by adding 0.5 before the int cast, for example
        // 595.3 becomes 595 and 841.9 becomes 842.
        long renderMatrix = PDFCoreTool.getInstance().getRenderMatrix(pdfDocument, pdfView.getSelectPage(), 0, 0, (int) (sizeF.getWidth() + 0.5f),
                (int) (sizeF.getHeight() + 0.5f));
        // Maps the PDF rectangle into page-space coordinates at the rendered size; the screen
        // helpers further down apply scroll and zoom to it.
        originRect = PDFCoreTool.getInstance().transformCoordinateRectF(renderMatrix, originPDFRect, false);
        LogTool.d(LOG_TAG, originRect.toString());
    }

    /**
     * 设置annotation颜色
     *
     * @param annotateMode annotate类型
     * @param color        设置的颜色值
     * @param isRefresh    是否刷新
     */
    public void setAnnotateColor(AnnotationMode annotateMode, int color, boolean isRefresh) {
        // The new colour is also saved as the default for this mode, so later annotations of the
        // mode start with it.
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        // The preference key is the enum constant's name, so each mode keeps its own default.
        PDFViewPreferenceUtil.setAnnotationColor(annotateMode.name(), color);
        setColorMark(pdfView, color, annotation, annotationList, isRefresh);
    }

    /**
     * Variant for callers that already hold both pointers; it does not change preferences and
     * passes no view, so no refresh follows.
     */
    public void setAnnotateColor(long annotation, long annotationList, int color) {
        Const.isEditing = true;
        setColorMark(null, color, annotation, annotationList, false);
    }

    /**
     * 设置annotation宽度
     *
     * @param annotateMode annotate类型
     * @param width        设置的宽度值
     * @param isRefresh    是否刷新
     */
    public void setAnnotateWidth(AnnotationMode annotateMode, float width, boolean isRefresh) {
        // Saves the width as the mode default and records a WIDTH change; the old width is read
        // natively inside setWidthMark.
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        PDFViewPreferenceUtil.setAnnotationWidth(annotateMode.name(), width);
        setWidthMark(pdfView, width, annotation, annotationList, isRefresh);
    }

    /**
     * 设置annotation透明度
     *
     * @param annotateMode mode
     * @param alphaBefore  原始透明度数值
     * @param alphaAfter   设置的透明度数值
     * @param isRefresh    是否刷新
     */
    public void setAnnotateAlpha(AnnotationMode annotateMode, float alphaBefore, float alphaAfter,
                                 boolean isRefresh) {
        // The caller supplies alphaBefore, because setAlphaMark stores it for undo without reading
        // the current opacity.
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        PDFViewPreferenceUtil.setAnnotationOpacity(annotateMode.name(), alphaAfter);
        setAlphaMark(pdfView, alphaBefore, alphaAfter, annotation, annotationList,
                isRefresh, annotateMode);
    }

    /**
     * 获取annotation
     */
    public long getSelectAnnotationInstance(AnnotationMode annotateMode) {
        // Returns the pointer held by the task tool for the mode, or 0 for any mode not listed
        // here.
        long annotation = 0;
        switch (annotateMode) {
            case Highlight:
                annotation = HighLightTaskTool.getInstance().getAnnotate();
                break;
            case underline:
                annotation = UnderlineTaskTool.getInstance().getAnnotate();
                break;
            case strikeout:
                annotation = StrikeThroughTaskTool.getInstance().getAnnotate();
                break;
            case note:
                annotation = NoteTaskTool.getInstance().getAnnotate();
                break;
            case areaHighlight:
                annotation = AreaHighLightTaskTool.getInstance().getAnnotate();
                break;
            case pencil:

                annotation = PencilTaskTool.getInstance().getAnnotate();
                break;
            case markerPen:

                annotation = MarkerPenTaskTool.getInstance().getAnnotate();
                break;
            case text:
                annotation = TextAnnotateTaskTool.getInstance().getAnnotate();
                break;
        }
        return annotation;
    }

    /**
     * 获取annotationList
     */
    public long getSelectAnnotationListInstance(AnnotationMode annotateMode) {
        // Same mapping as getSelectAnnotationInstance, returning the list pointer, or 0 for
        // unlisted modes.
        long annotationList = 0;
        switch (annotateMode) {
            case Highlight:
                annotationList = HighLightTaskTool.getInstance().getAnnotationList();
                break;
            case underline:
                annotationList = UnderlineTaskTool.getInstance().getAnnotationList();
                break;
            case strikeout:
                annotationList = StrikeThroughTaskTool.getInstance().getAnnotationList();
                break;
            case note:
                annotationList = NoteTaskTool.getInstance().getAnnotationList();
                break;
            case areaHighlight:
                annotationList = AreaHighLightTaskTool.getInstance().getAnnotationList();
                break;
            case pencil:
                annotationList = PencilTaskTool.getInstance().getAnnotationList();
                break;
            case markerPen:
                annotationList = MarkerPenTaskTool.getInstance().getAnnotationList();
                break;
            case text:
                annotationList = TextAnnotateTaskTool.getInstance().getAnnotationList();
                break;
        }
        return annotationList;
    }

    /**
     * 获取选中的注解内容
     *
     * @param annotateMode mode
     * @param propertyFlag 是否是请求属性信息回调 true 请求属性 false 编辑注解内容
     */
    public void getContent(final AnnotationMode annotateMode, final long annotationList,
                           final long annotation, final boolean propertyFlag) {
        // Reads the annotation's properties on BackgroundThread and then delivers them on the
        // view's UI thread through one of two callbacks.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is read or delivered for a 0 pointer.
                if (annotation == 0) return;
                final String note = PDFAnnotationTool.getInstance().getAnnotationContent(annotation);
                int color = PDFAnnotationTool.getInstance().getAnnotationColor(annotation);
                int width = PDFAnnotationTool.getInstance().getAnnotationWidth(annotation);
                // Width here is the stroke width as an int; text annotations replace it below with
                // the font size.
                float alpha = PDFAnnotationTool.getInstance().getAnnotationOpacity(annotation);
                //文本annotation取光标处字体的大小与颜色
                if (PDFAnnotationTool.getInstance().getAnnotationType(annotation) == 3) {
                    // For text annotations (type 3) the font at caret position 0 is read, which
                    // needs the edit handle returned by startEditTextAnnotation.
                    long annotate = PDFAnnotationTool.getInstance().startEditTextAnnotation(annotation);
                    PDFFont font = ParaGraphTool.getParaGraphInstance().getCaretFontInfo(annotate, 0);
                    if (font != null) {
                        // The font size is rounded to the nearest int, for example 12.6 becomes 13
                        // and 12.4 becomes 12.
                        width = (int) (font.getFontSize() + 0.5F);
                        color = font.getFontColor();
                    }
                }
                // The info object and the final copy of the colour are made because the UI
                // Runnable can only capture effectively final values.
                final AnnotateCommonInfo info = new AnnotateCommonInfo(color, width, alpha);
                final int finalColor = color;
                if (pdfView != null) {
                    // Callbacks run on the UI thread through View.post; without a stored view the
                    // values read are dropped.
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            // true asks for the property panel data, false for the note text
                            // together with its colour and pointers.
                            if (propertyFlag) {
                                pdfView.callbacks.callAnnotateProp(annotateMode, info);
                            } else {
                                pdfView.callbacks.callAnnotateNote(annotateMode, note, finalColor,
                                        annotationList, annotation);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置注解内容
     *
     * @param annotateMode mode
     * @param content      内容
     */
    public void setAnnotateContent(final AnnotationMode annotateMode, final String content) {
        // Unlike the colour setter, this one does nothing at all without a stored view.
        if (pdfView == null) return;
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        // The stored view is passed, so the content change is followed by a refresh.
        setContentMark(pdfView, content, annotation, annotationList);
    }

    /**
     * 设置注解内容
     *
     * @param content        内容
     * @param annotation     annotation指针
     * @param annotationList annotationList所在指针
     */
    public void setAnnotateContent(String content, long annotation, long annotationList) {
        // Pointer-based variant; it passes no view, so the content changes without a refresh.
        Const.isEditing = true;
        setContentMark(null, content, annotation, annotationList);
    }

    /**
     * 设置annotation颜色
     *
     * @param colorAfter     设置的颜色值
     * @param annotation     annotation指针
     * @param annotationList annotationList指针
     */
    private void setColorMark(final PDFView pdfView, final int colorAfter, final long annotation,
                              final long annotationList, final boolean isRefresh) {
        // The record is made and pushed before the colour is written, and the old colour is read
        // natively at that time.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (annotation == 0 || annotationList == 0) {
                    return;
                }
                // Handler and index identify the annotation for undo even if its pointer changes
                // later.
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.COLOR);
                int oldColor = PDFAnnotationTool.getInstance().getAnnotationColor(annotation);
                annotationRedoUndo.setColorBefore(oldColor);
                annotationRedoUndo.setColorAfter(colorAfter);
                // Single-record entry; a newer edit empties redo.
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                redoStack.clear();
                PDFAnnotationTool.getInstance().setAnnotationColor(annotation, colorAfter);
                // A refresh happens only when a view was passed and the caller asked for one.
                if (pdfView != null && isRefresh) {
                    pdfView.refreshAnno();
                }
            }
        });

    }

    /**
     * 设置annotation的选择内容
     *
     * @param content        选择的内容
     * @param annotation     annotate指针
     * @param annotationList annotationList指针
     */
    private void setContentMark(final PDFView pdfView, final String content, final long annotation,
                                final long annotationList) {
        // Records CONTENT with the old and new text, then writes the new text and refreshes when a
        // view was given.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (annotation == 0 || annotationList == 0) {
                    return;
                }
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.CONTENT);
                //获取当前选择内容
                String oldContent = PDFAnnotationTool.getInstance().getAnnotationContent(annotation);
                annotationRedoUndo.setContentBefore(oldContent);
                annotationRedoUndo.setContentAfter(content);
                // The update flag is set only when old text existed and differs. Example: "a" to
                // "b" sets it, "" to "b" does not, and "a" to "a" does not.
                if (!TextUtils.isEmpty(oldContent) && !oldContent.equals(content)) {
                    PDFAnnotationTool.getInstance().setAnnotationPrivateData(annotation, "update", "1");
                }
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                redoStack.clear();
                // The text is written after the record is pushed, so undo always has the text that
                // was there before.
                PDFAnnotationTool.getInstance().setAnnotationContents(annotation, content);
                if (pdfView != null) {
                    pdfView.refreshAnno();
                }
            }
        });

    }

    /**
     * 设置annotation透明度
     *
     * @param alphaAfter 设置的透明度数值
     * @param annotation 当前annotation
     * @param isRefresh  是否刷新
     */
    private void setAlphaMark(final PDFView pdfView, final float alphaBefore, final float alphaAfter, final long annotation,
                              final long annotationList, final boolean isRefresh, final AnnotationMode annotationMode) {
        // Needs a view even when no refresh is asked for; a null view ends the task with no
        // record.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || annotation == 0 || annotationList == 0) {
                    return;
                }
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.OPACITY);
                // Both values come from the caller; the native opacity is not read here.
                annotationRedoUndo.setOpacityBefore(alphaBefore);
                annotationRedoUndo.setOpacityAfter(alphaAfter);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                redoStack.clear();
                // Passes the same true flag as the undo and redo paths.
                PDFAnnotationTool.getInstance().setAnnotationAlpha(annotation, alphaAfter, true);
                // The marker pen tool keeps its own alpha, which is updated to match the
                // annotation.
                if (annotationMode == AnnotationMode.markerPen) {
                    MarkerPenTaskTool.getInstance().setAlpha(alphaAfter);
                }
                if (isRefresh) {
                    pdfView.refreshAnno();
                }
            }
        });

    }

    /**
     * 设置annotation宽度
     * @param widthAfter     设置的宽度数值
     * @param annotation     annotation
     * @param annotationList annotationList指针
     * @param isRefresh      是否刷新
     */
    private void setWidthMark(final PDFView pdfView, final float widthAfter, final long annotation,
                              final long annotationList, final boolean isRefresh) {
        // Same pattern as setColorMark, with the old width read natively and a view required.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || annotation == 0 || annotationList == 0) {
                    return;
                }
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.WIDTH);
                // The native int width is widened to float for the record.
                float oldWidth = PDFAnnotationTool.getInstance().getAnnotationWidth(annotation);
                annotationRedoUndo.setWidthBefore(oldWidth);
                annotationRedoUndo.setWidthAfter(widthAfter);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                redoStack.clear();
                PDFAnnotationTool.getInstance().setAnnotationWidth(annotation, widthAfter);
                if (isRefresh) {
                    pdfView.refreshAnno();
                }
            }
        });
    }

    /**
     * 移动annotation
     *
     * @param annotateMode (x,y)-->(x1,y1)
     */
    public void moveAnnotation(AnnotationMode annotateMode, PDFView pdfView, float startX, float startY,
                               float endX, float endY) {
        // A null view ends the call before any selection lookup or editing flag is set.
        if(pdfView == null) {
            return;
        }
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        // Resolves the selected pointers by mode and runs the move on BackgroundThread.
        moveAnnotation(annotation, annotationList, pdfView, startX, startY, endX, endY, annotateMode);
    }

    /**
     * 移动annotation
     * pdfView 通过PDFView选中的页面 (x,y)-->(x1,y1)
     */
    private void moveAnnotation(final long annotation, final long annotationList, final PDFView pdfView, final float startX,
                                final float startY, final float endX, final float endY, final AnnotationMode annotateMode) {
        // The offset between two screen points is measured in PDF space of the selected page, so
        // the move does not depend on zoom.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Both ends are mapped on the same page; a null from either one ends the task with
                // no change.
                PointF offset = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), startX, startY);
                PointF lastOffset = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), endX, endY);
                if (offset == null || lastOffset == null) return;
                // Example: a start that maps to (100, 200) and an end that maps to (130, 180) give
                // an offset of (30, -20).
                float offsetX = lastOffset.x - offset.x;
                float offsetY = lastOffset.y - offset.y;
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                // The record is built before the pointer check; it is only pushed in the handled
                // type branches below.
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.TRANSFORM);
                if (annotation == 0 || annotationList == 0)
                    return;
                // Switches on the field set by the last tap, not on the mode argument; types other
                // than 9, 1 and 3 are not moved, but the redraw below still runs.
                switch (annotationType) {
                    // Ink annotations keep full point lists before and after, so undo and redo
                    // restore strokes instead of moving by an offset.
                    case 9:
                        //画笔/马克笔：记录移动前后的点
                        List<List<PointF>> pointFListListBefore = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                        // Points are read before the move; reading them afterwards would store the
                        // moved points twice.
                        annotationRedoUndo.setAnnotationPointsBefore(pointFListListBefore);
                        PDFAnnotationTool.getInstance().moveAnnotation(annotation, offsetX, offsetY);
                        List<List<PointF>> pointFListListAfter = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                        annotationRedoUndo.setAnnotationPointsAfter(pointFListListAfter);
                        undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                        redoStack.clear();
                        // Rebuilds the selection rectangles so the frame follows the moved
                        // annotation.
                        getOriginAnnotationRect(annotationList, annotation, annotationType);
                        // The mode decides which ink tool rebuilds its cached path and list
                        // rectangle.
                        if (annotateMode == AnnotationMode.pencil) {
                            PencilTaskTool.getInstance().refreshListRect();
                            PencilTaskTool.getInstance().refreshPencilPath(pdfView, annotationList, annotation);
                        } else if (annotateMode == AnnotationMode.markerPen) {
                            MarkerPenTaskTool.getInstance().refreshListRect();
                            MarkerPenTaskTool.getInstance().refreshPencilPath(pdfView, annotationList, annotation);
                        }
                        break;
                    // Notes keep only the offset, which undo negates as described there.
                    case 1:
                        //便签：记录移动偏移量
                        PDFAnnotationTool.getInstance().moveAnnotation(annotation, offsetX, offsetY);
                        // x and y on the record hold the move in PDF units, not screen units.
                        annotationRedoUndo.setX(offsetX);
                        annotationRedoUndo.setY(offsetY);
                        undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                        redoStack.clear();
                        getOriginAnnotationRect(annotationList, annotation, annotationType);
                        NoteTaskTool.getInstance().refreshListRect();
                        break;
                    // Text annotations also store only the offset; the rectangle is rebuilt before
                    // the push here, which does not change the result.
                    case 3:
                        //文本：记录移动偏移量
                        PDFAnnotationTool.getInstance().moveAnnotation(annotation, offsetX, offsetY);
                        annotationRedoUndo.setX(offsetX);
                        annotationRedoUndo.setY(offsetY);
                        getOriginAnnotationRect(annotationList, annotation, annotationType);
                        undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                        redoStack.clear();
                        TextAnnotateTaskTool.getInstance().refreshListRect();
                        break;
                }
                // Screen anchor values go back to 0 once the move is applied.
                x = 0;
                y = 0;
                // The redraw must run on the UI thread, so it is posted from the background task.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.redraw();
                    }
                });
            }
        });
    }

    /**
     * 调整ltrb annotation rect
     *
     * @param transformMode 调整类型
     */
    public void transformAnnotation(AnnotationMode annotateMode, PDFView pdfView, final float startX, final float startY,
                                    final float endX, final float endY, final int transformMode) {
        // A null view ends the call before the editing flag is set.
        if (pdfView == null) {
            return;
        }
        Const.isEditing = true;
        long annotation = getSelectAnnotationInstance(annotateMode);
        long annotationList = getSelectAnnotationListInstance(annotateMode);
        // The handle code chosen by the touch tool selects which edges are moved.
        controlAnnotation(annotation, annotationList, pdfView, startX, startY, endX, endY, transformMode, annotateMode);

    }
    /**
     * 调整ltrb annotation rect
     * @param annotation     annotation
     * @param annotationList annotationList
     * @param pdfView        pdf页面
     * @param startX         调整起始位置
     * @param startY         调整起始位置
     * @param endX           调整结束位置
     * @param endY           调整结束位置
     * @param transformMode  调整类型
     */
    public void controlAnnotation(final long annotation, final long annotationList, final PDFView pdfView, final float startX,
                                  final float startY, final float endX, final float endY, final int transformMode, final AnnotationMode annotateMode) {
        // Resizes the selected annotation by moving the rectangle edges named by transformMode by
        // the PDF-space drag offset, then records TRANSFORM with before and after points.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                PointF offset = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), startX, startY);
                PointF lastOffset = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), endX, endY);
                if (offset == null || lastOffset == null) return;
                float offsetX = lastOffset.x - offset.x;
                float offsetY = lastOffset.y - offset.y;
                // Works on a copy so that originPDFRect stays the rectangle from the last
                // getOriginAnnotationRect.
                RectF oriPDFRect = new RectF(originPDFRect);
                if (annotation == 0 || annotationList == 0)
                    return;
                // Corner handles move two edges and side handles move one; an unknown code leaves
                // the rectangle unchanged before fitting.
                switch (transformMode) {
                    // Example: a drag offset of (10, -5) on the left-top handle gives left + 10
                    // and top - 5.
                    case MarkerPenTouchTool.LEFT_TOP: //左上
                        oriPDFRect.left += offsetX;
                        oriPDFRect.top += offsetY;
                        break;
                    case MarkerPenTouchTool.RIGHT_TOP: //右上
                        oriPDFRect.right += offsetX;
                        oriPDFRect.top += offsetY;
                        break;
                    case MarkerPenTouchTool.LEFT_BOTTOM: //左下
                        oriPDFRect.left += offsetX;
                        oriPDFRect.bottom += offsetY;
                        break;
                    case MarkerPenTouchTool.RIGHT_BOTTOM: //右下
                        oriPDFRect.right += offsetX;
                        oriPDFRect.bottom += offsetY;
                        break;
                    case MarkerPenTouchTool.TOP: //上
                        oriPDFRect.top += offsetY;
                        break;
                    case MarkerPenTouchTool.RIGHT: //右
                        oriPDFRect.right += offsetX;
                        break;
                    case MarkerPenTouchTool.BOTTOM: //下
                        oriPDFRect.bottom += offsetY;
                        break;
                    case MarkerPenTouchTool.LEFT: //左
                        oriPDFRect.left += offsetX;
                        break;
                }

                // The record uses the handler and index read before fitting, as in the other
                // edits.
                long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
                int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, annotationIndex, annotationList, State.TRANSFORM);
                // Points are captured before and after fitting. An annotation without ink points
                // stores its rectangle as two corner points instead. Undo and redo use them
                // whenever the lists are not empty.
                List<List<PointF>> pointFListListBefore = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                // Non-ink annotations have no point lists, so their rectangle is stored as two
                // corners, which applyTransformPoints later turns back into a rectangle.
                if (pointFListListBefore == null || pointFListListBefore.isEmpty()) {
                    pointFListListBefore = rectToPoints(PDFAnnotationTool.getInstance().getAnnotationRect(annotation));
                }
                annotationRedoUndo.setAnnotationPointsBefore(pointFListListBefore);
                //设置对应调整位置
                PDFAnnotationTool.getInstance().fitAnnotationRect(annotation, oriPDFRect);
                // After-points are read once fitAnnotationRect has reshaped the annotation, using
                // the same corner fallback.
                List<List<PointF>> pointFListListAfter = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                if (pointFListListAfter == null || pointFListListAfter.isEmpty()) {
                    pointFListListAfter = rectToPoints(PDFAnnotationTool.getInstance().getAnnotationRect(annotation));
                }
                annotationRedoUndo.setAnnotationPointsAfter(pointFListListAfter);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});
                redoStack.clear();
                // Rectangles are rebuilt from the resized annotation so that the selection frame
                // matches it.
                getOriginAnnotationRect(annotationList, annotation, annotationType);
                // Only ink annotations (type 9) have cached tool paths to rebuild; annotationType
                // comes from the last tap.
                if (annotationType == 9) {
                    if (annotateMode == AnnotationMode.pencil) {
                        PencilTaskTool.getInstance().refreshListRect();
                        PencilTaskTool.getInstance().refreshPencilPath(pdfView, annotationList, annotation);
                    } else if (annotateMode == AnnotationMode.markerPen) {
                        MarkerPenTaskTool.getInstance().refreshListRect();
                        MarkerPenTaskTool.getInstance().refreshPencilPath(pdfView, annotationList, annotation);
                    }
                }
                // The drag offsets are consumed by this resize, so they go back to 0 for the next
                // gesture.
                leftOffset = 0;
                rightOffset = 0;
                topOffset = 0;
                bottomOffset = 0;
                // The redraw is posted to the UI thread from the background task.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.redraw();
                    }
                });
            }
        });
    }

    /**
     * 获取指定页面所有类型为9(画笔/马克笔)的annotation
     *
     * @return 每项为 {annotation, rect, 透明度, 页码}
     */
    public List<Object[]> getAllSelectPageAnnotation(PDFView pdfView, int pageIndex) {
        // Lists the page's type-9 annotations in list order; a missing view or layout manager
        // gives an empty list.
        List<Object[]> results = new ArrayList<>();
        if (pdfView == null || pdfView.layoutManager == null)
            return results;
        // Side effects: the view is stored, the page becomes the selected page, and
        // curAnnotationList is overwritten with this page's list.
        this.pdfView = pdfView;
        pdfView.setSelectPage(pageIndex);
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        // A page without annotations gives 0, and the empty list is returned.
        curAnnotationList = PDFCoreTool.getInstance().getAnnotationList(pdfDocument, pageIndex);
        if (curAnnotationList != 0) {
            // Each index from 0 to count - 1 is read; 0 pointers are skipped.
            int count = PDFAnnotation.getInstance().countAnnotationList(curAnnotationList);
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    long annotation = PDFAnnotation.getInstance().getAnnotation(curAnnotationList, i);
                    if (annotation != 0) {
                        int type = PDFAnnotation.getInstance().getAnnotationType(annotation);
                        // Only type 9 annotations are collected, matching the ink handling in
                        // pointAnnotation.
                        if (9 == type) {
                            RectF rectF = PDFAnnotationTool.getInstance().getAnnotationRect(annotation);
                            float alpha = PDFAnnotationTool.getInstance().getAnnotationOpacity(annotation);
                            // Entries hold a boxed Long pointer, a RectF, a boxed Float opacity
                            // and a boxed Integer page, in that order.
                            results.add(new Object[]{annotation, rectF, alpha, pageIndex});
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * 刷新原始基于主页面的位置的rect
     */
    public RectF getScreenAnnotationRect(PDFView pdfView) {
        // Maps the stored page rectangle to screen coordinates with the current zoom; null when
        // nothing is selected or no view is given.
        if (originRect != null && pdfView != null) {
            RectF rect = CommonTool.getInstance().getScreenRect(originRect, pdfView);
            // Normalises the rectangle after mapping so callers get a usable rectangle.
            Util.normalRect(rect);
            return rect;
        }
        return null;
    }

    /**
     * 刷新原始基于主页面的位置的rect
     */
    public RectF getStrikeNoteRect(PDFView pdfView) {
        // Same as getScreenAnnotationRect, but maps through the no-zoom screen helper.
        if (originRect != null && pdfView != null) {

            RectF rect = CommonTool.getInstance().getScreenRectNoZoom(originRect, pdfView);
            Util.normalRect(rect);
            return rect;
        }
        return null;
    }

    //橡皮擦操作中暂存的撤销记录及待删除的annotation
    private final List<AnnotationRedoUndo> tempDeleteUndos = new ArrayList<>();
    /**
     * Pointers of the annotations collected during one eraser stroke; each is added together with
     * its record in addToTempDeleteAnnotationList.
     */
    private final List<Long> tempDeleteHandles = new ArrayList<>();

    /**
     * 橡皮擦擦除
     *
     * @param eraserMode MODE_OBJECT_ERASE 整条删除，MODE_POINT_ERASE 局部擦除
     */
    public synchronized boolean doEraserV2(long annotationList, long annotation, RectF rectF,
                                           int eraserMode, EraserTaskV2Tool.State state) {
        // Both pointers are required; a 0 value gives false and leaves the temporary lists
        // unchanged.
        if (annotationList == 0 || annotation == 0) {
            return false;
        }

        Const.isEditing = true;
        // Object erase collects annotations during the gesture and deletes them all at END, so the
        // deletion is one undo step.
        if (eraserMode == MODE_OBJECT_ERASE) {
            // START begins a new stroke by clearing whatever a previous gesture left in the
            // temporary lists.
            if (state == EraserTaskV2Tool.State.START) {
                LogTool.d(LOG_TAG, "doEraser START");
                tempDeleteUndos.clear();
                tempDeleteHandles.clear();
                LogTool.d(LOG_TAG, "doEraser delete start " + annotation);
                // An annotation is collected only if one of its ink points lies inside the eraser
                // rectangle; repeated hits are ignored by handler.
                if (PDFAnnotationTool.getInstance().isInkPointInRect(annotation, rectF)) {
                    addToTempDeleteAnnotationList(annotation, annotationList, State.DELETE);
                }
                return false;
            } else if (state == EraserTaskV2Tool.State.MOVE) {
                LogTool.d(LOG_TAG, "doEraser MOVE");
                if (PDFAnnotationTool.getInstance().isInkPointInRect(annotation, rectF)) {
                    addToTempDeleteAnnotationList(annotation, annotationList, State.DELETE);
                }
                return false;
            } else if (state == EraserTaskV2Tool.State.END) {
                LogTool.d(LOG_TAG, "doEraser END");
                //添加到undo的队列中
                if (tempDeleteUndos.size() > 0) {
                    // The records, with indices read at collection time, become one undo action
                    // before the native deletes run.
                    AnnotationRedoUndo[] annotationRedoUndos = new AnnotationRedoUndo[tempDeleteUndos.size()];
                    tempDeleteUndos.toArray(annotationRedoUndos);
                    undoStack.add(annotationRedoUndos);
                    redoStack.clear();
                    tempDeleteUndos.clear();

                    //删除annotation
                    for (long delete : tempDeleteHandles) {
                        LogTool.d(LOG_TAG, "doEraser delete " + delete);
                        // Deletes by the pointers collected during the stroke; these must still be
                        // valid at END.
                        PDFAnnotationTool.getInstance().deleteAnnotation(annotationList, delete);
                    }
                    tempDeleteHandles.clear();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (eraserMode == MODE_POINT_ERASE) {
            // Point erase records an annotation once per stroke and erases on every event; START
            // does not clear the lists here.
            if (state == EraserTaskV2Tool.State.START) {
                LogTool.d(LOG_TAG, "doEraser START");
                // Returns null when this handler is already recorded in the stroke, so only the
                // first touch stores before-points.
                AnnotationRedoUndo annotationRedoUndo = addToTempDeleteAnnotationList(annotation, annotationList, State.ERASER);
                LogTool.d(LOG_TAG, "doEraser START " + (annotationRedoUndo != null));
                if (annotationRedoUndo != null) {
                    // Before-points are captured ahead of doEraser, so undo restores the strokes
                    // as they were before the first cut.
                    List<List<PointF>> pointFListListBefore = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                    annotationRedoUndo.setAnnotationPointsBefore(pointFListListBefore);
                }
                // When nothing was erased the new record is dropped and false is returned; an
                // earlier record for the same annotation stays.
                if (!PDFAnnotationTool.getInstance().doEraser(annotation, rectF)) {
                    if (annotationRedoUndo != null) {
                        tempDeleteUndos.remove(annotationRedoUndo);
                    }
                    return false;
                }
            } else if (state == EraserTaskV2Tool.State.MOVE) {
                LogTool.d(LOG_TAG, "doEraser MOVE");
                AnnotationRedoUndo annotationRedoUndo = addToTempDeleteAnnotationList(annotation, annotationList, State.ERASER);
                LogTool.d(LOG_TAG, "doEraser MOVE " + (annotationRedoUndo != null));
                if (annotationRedoUndo != null) {
                    List<List<PointF>> pointFListListBefore = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                    annotationRedoUndo.setAnnotationPointsBefore(pointFListListBefore);
                }
                if (!PDFAnnotationTool.getInstance().doEraser(annotation, rectF)) {
                    if (annotationRedoUndo != null) {
                        tempDeleteUndos.remove(annotationRedoUndo);
                    }
                    return false;
                }
            } else if (state == EraserTaskV2Tool.State.END) {
                // END performs the last cut and then closes the stroke into one undo action.
                LogTool.d(LOG_TAG, "doEraser END");
                AnnotationRedoUndo annotationRedoUndo = addToTempDeleteAnnotationList(annotation, annotationList, State.ERASER);

                if (annotationRedoUndo != null) {
                    List<List<PointF>> pointFListListBefore = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
                    annotationRedoUndo.setAnnotationPointsBefore(pointFListListBefore);
                }
                // The result of the last cut becomes the return value; the undo push below happens
                // either way.
                boolean doSuc = true;
                if (!PDFAnnotationTool.getInstance().doEraser(annotation, rectF)) {
                    if (annotationRedoUndo != null) {
                        tempDeleteUndos.remove(annotationRedoUndo);
                    }
                    doSuc = false;
                }
                LogTool.d(LOG_TAG, "doEraser 大小是 " + tempDeleteUndos.size());
                // After-points can only be read once all cuts are done, so each record's
                // annotation is found again by handler in the current list.
                if (tempDeleteUndos.size() > 0) {
                    List<Long[]> annotationAndHandlerList = PDFAnnotationTool.getInstance().getAllAnnotationByAnnotationList(annotationList);
                    //获取删除后的触点情况
                    for (AnnotationRedoUndo annotationRedoUndoTemp : tempDeleteUndos) {
                        for (Long[] annotationAndHandler : annotationAndHandlerList) {
                            // Records whose handler is no longer in the list keep no after-points.
                            if (annotationRedoUndoTemp.getAnnotationHandler() == annotationAndHandler[1]) {
                                long redoUndoAnnotation = annotationAndHandler[0];
                                if (redoUndoAnnotation != 0) {
                                    List<List<PointF>> pointFListListAfter = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(redoUndoAnnotation);
                                    annotationRedoUndoTemp.setAnnotationPointsAfter(pointFListListAfter);
                                }
                            }
                        }
                    }
                    AnnotationRedoUndo[] annotationRedoUndos = new AnnotationRedoUndo[tempDeleteUndos.size()];
                    tempDeleteUndos.toArray(annotationRedoUndos);
                    // All annotations cut during the stroke become one ERASER action.
                    undoStack.add(annotationRedoUndos);
                    redoStack.clear();
                    tempDeleteUndos.clear();
                }
                return doSuc;
            } else {
                return false;
            }
        } else {
            return false;
        }
        // Reached after a successful object-erase END or a successful point-erase START or MOVE.
        return true;
    }

    /**
     * 将annotation加入橡皮擦暂存列表，已存在时返回null
     *
     * @param annotation     annotation指针
     * @param annotationList annotationList指针
     * @param state          记录的操作类型
     */
    private AnnotationRedoUndo addToTempDeleteAnnotationList(long annotation, long annotationList, State state) {
        // Adds a record for the annotation only when its handler is not yet in tempDeleteUndos,
        // and returns it; returns null for a duplicate, a 0 annotation or a 0 list.
        if (annotation == 0) return null;
        boolean isAdd = false;
        long annotationHandler = PDFAnnotationTool.getInstance().getAnnotationHandler(annotation);
        // Duplicates are detected by handler, the same key that undo and redo use.
        for (AnnotationRedoUndo annotationRedoUndo : tempDeleteUndos) {
            if (annotationRedoUndo.getAnnotationHandler() == annotationHandler) {
                isAdd = true;
                break;
            }
        }
        if (!isAdd) {
            // The list pointer is only needed for the index, so it is checked only when a new
            // record is made.
            if (annotationList == 0) return null;
            int annotationIndex = PDFAnnotationTool.getInstance().getAnnotationIndex(annotationList, annotation);
            AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler,
                    annotationIndex, annotationList, state);
            // The record and the pointer are added together, so both lists grow in step.
            tempDeleteUndos.add(annotationRedoUndo);
            tempDeleteHandles.add(annotation);
            return annotationRedoUndo;
        } else {
            // A duplicate returns null, so callers do not overwrite the before-points from the
            // first touch.
            return null;
        }
    }

    /**
     * Stores a rectangle as one list with two points, left-top then right-bottom; a null rectangle
     * gives null.
     */
    private static List<List<PointF>> rectToPoints(RectF rect) {
        if (rect == null) return null;
        List<PointF> corners = new ArrayList<>();
        corners.add(new PointF(rect.left, rect.top));
        corners.add(new PointF(rect.right, rect.bottom));
        List<List<PointF>> result = new ArrayList<>();
        result.add(corners);
        return result;
    }

    /**
     * Applies stored points during undo or redo: an ink annotation gets its whole point lists
     * back, and a TRANSFORM on an annotation without ink points is fitted to the two stored
     * corners.
     */
    private void applyTransformPoints(long annotation, List<List<PointF>> points, State state) {
        List<List<PointF>> current = PDFAnnotationTool.getInstance().getPencilAnnotationPoints(annotation);
        // The current points, not the stored ones, decide the path, because rectangle records hold
        // just two corners, as made by rectToPoints.
        if (state == State.TRANSFORM && (current == null || current.isEmpty())) {
            List<PointF> corners = points.get(0);
            PDFAnnotationTool.getInstance().fitAnnotationRect(annotation,
                    new RectF(corners.get(0).x, corners.get(0).y, corners.get(1).x, corners.get(1).y));
        } else {
            // ERASER records always take this path and replace all ink points.
            PDFAnnotationTool.getInstance().setPencilAnnotationPoints(annotation, points);
        }
    }

    /**
     * Kind of change held by an AnnotationRedoUndo record; ADD and DELETE are swapped by each undo
     * or redo, and the other states stay as they are.
     */
    public enum State {
        TRANSFORM,
        ADD,
        DELETE,
        CONTENT,
        COLOR,
        WIDTH,
        OPACITY,
        ERASER
    }
}
