/*
 * Drives annotation editing on a PDFView as one shared instance. It finds the annotation under a
 * touch point and keeps its PDF-space and view-space rectangles. Moves, edge or corner resizes,
 * erases, deletions and style changes go through AnnotationManager, mostly inside TaskDispatcher
 * tasks. Each edit pushes an array of AnnotationRedoUndo records onto undoStack, and
 * undoAnnotation and redoAnnotation move whole arrays between undoStack and redoStack, replaying
 * before or after values. All methods share the selection state (list, annotation, type,
 * rectangles, offsets), so a rectangle must be captured by pointAnnotation or
 * getOriginAnnotationRect before controlAnnotation uses it, and clean resets that state and every
 * per-type tool.
 */
package com.lannorel.pdfview.tools.task.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdfview.core.annots.AnnotationManager;
import com.lannorel.pdfview.core.annots.PDFAnnotation;
import com.lannorel.pdfview.model.AnnotationRedoUndo;
import com.lannorel.pdfview.model.PDFDocument;
import com.lannorel.pdfview.task.TaskDispatcher;
import com.lannorel.pdfview.tools.ContentRenderer;
import com.lannorel.pdfview.tools.PdfPointTool;
import com.lannorel.pdfview.utils.AnnotationConfig;
import com.lannorel.pdfview.utils.AnnotationMode;
import com.lannorel.pdfview.utils.AnnotationUtils;
import com.lannorel.pdfview.utils.ViewUtils;
import com.lannorel.pdfview.view.PDFView;
import com.mine.tools.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AnnotationStyle;
import unnamed.Cleanable;
import unnamed.PageSize;

/**
 * Implements Cleanable so the selection can be dropped through clean(); because the instance is
 * shared, every caller sees the same stacks, temporary list and selection fields.
 */
public class AnnotationTaskTool implements Cleanable {
    private static final String TAG = "AnnotationTaskTool";
    /**
     * Values for the eraserMode argument of doEraser: 0 removes each whole annotation hit by the
     * eraser rectangle, 1 removes only the part under the rectangle and records point lists before
     * and after the stroke.
     */
    public static final int MODE_OBJECT_ERASER = 0;
    public static final int MODE_PIXEL_ERASER = 1;

    /**
     * Package-visible view reference, set by pointAnnotationInfo, getAllSelectPageAnnotation or
     * setPdfView; the style setters, deleteAnnotation, clean and getContent read it for refreshes
     * and callbacks and skip their view work while it is null.
     */
    PDFView pdfView;
    /**
     * Pointer position, only stored through setX and setY; clean and the private moveAnnotation
     * reset it to 0.
     */
    private float pointerX;
    private float pointerY;
    /**
     * Type of the selected annotation as read from AnnotationManager in pointAnnotationInfo; clean
     * sets it to -1, which pointAnnotation treats as nothing selected, while the initial value is
     * 0.
     */
    private int annotationType = 0;
    /**
     * View-space rectangle of the selection, built by getOriginAnnotationRect from originPdfRect;
     * clean sets it to null, so the screen-rect getters return null until a new rectangle is
     * captured.
     */
    private RectF originRect = new RectF();
    /**
     * PDF-space rectangle of the selection, the base that controlAnnotation copies and shifts edge
     * by edge; it is also set to null by clean.
     */
    private RectF originPdfRect = new RectF();
    /**
     * Set to true when pointAnnotationInfo finds an annotation; clean leaves it unchanged, so only
     * setPointAnnotation clears it.
     */
    private boolean pointAnnotation = false;
    /**
     * Selected annotation list and annotation as long values; 0 means none and is checked before
     * any AnnotationManager call that needs them.
     */
    private long currentAnnotationList = 0;
    private long currentAnnotation = 0;
    /**
     * Edge offsets are only stored and returned by the setters and getters below;
     * controlAnnotation and clean set all four back to 0.
     */
    private float leftOffset = 0f;
    private float rightOffset = 0f;
    private float topOffset = 0f;
    private float bottomOffset = 0f;

    //控制的逆序
    private final LinkedList<AnnotationRedoUndo[]> undoStack = new LinkedList<>();
    /**
     * Entries are arrays so one step can revert several annotations at once, as a batch delete or
     * an eraser stroke does; both stacks work last-in first-out through add and removeLast, and
     * every array pushed in this class has at least one element.
     */
    private final LinkedList<AnnotationRedoUndo[]> redoStack = new LinkedList<>();

    //临时批量删除顺序
    private final List<AnnotationRedoUndo> tempDeleteList = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this nested class, and
     * JVM class initialization runs that creation once.
     */
    private static class SingletonHolder {
        public static final AnnotationTaskTool INSTANCE = new AnnotationTaskTool();
    }

    public static AnnotationTaskTool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to reach the shared undo and redo state.
     */
    private AnnotationTaskTool() {
    }

    /**
     * Runs on the calling thread, unlike most editing methods here. Example: for a type 9
     * annotation it creates the annotation, pushes one ADD record holding the handler and the
     * index of the annotation in its list, and clears redoStack; for type 16 it only creates the
     * annotation.
     */
    public long addAnnotation(long annotationList, int type) {
        AnnotationUtils.dirty = true;
        long annotation = AnnotationManager.getInstance().addAnnotation(annotationList, type);
        // 类型16(popup)不记录撤销
        if (type != 16) {
            // Undo and redo find the annotation again by this handler value, matching it against
            // arr[1] of each getAllAnnotationByAnnotationList entry and then using arr[0] as the
            // live annotation.
            long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(annotation);
            int index = AnnotationManager.getInstance().getAnnotationIndex(annotationList, annotation);
            AnnotationRedoUndo[] annotationRedoUndos = new AnnotationRedoUndo[1];
            annotationRedoUndos[0] = new AnnotationRedoUndo(annotationHandler, index, annotationList, State.ADD);
            undoStack.add(annotationRedoUndos);
            // A new recorded edit invalidates the redo history.
            redoStack.clear();
        }
        return annotation;
    }

    /**
     * Goes through addAnnotation with type 16, so a popup gets no undo record and redoStack is
     * left as it was; the shared popup fields are set after creation.
     */
    public long addPopup(long annotationList) {
        long annotation = addAnnotation(annotationList, 16);
        AnnotationManager.getInstance().setPopupCommonInfo(annotation);
        return annotation;
    }

    @Override
    public void clean() {
        if (originRect != null) {
            originRect.setEmpty();
            originRect = null;
        }
        if (originPdfRect != null) {
            originPdfRect.setEmpty();
            originPdfRect = null;
        }
        pointerX = 0;
        pointerY = 0;
        leftOffset = 0;
        rightOffset = 0;
        topOffset = 0;
        bottomOffset = 0;
        // With -1 here, a later pointAnnotation miss sees annotationType < 0 and treats the
        // selection as empty.
        annotationType = -1;
        currentAnnotation = 0;
        currentAnnotationList = 0;
        // Also clears the selection kept by each per-type tool so no tool still draws a stale
        // selection.
        cleanAll();
        if (pdfView != null) {
            // Posted so redraw runs on the view's own thread, because clean is also reached from
            // TaskDispatcher tasks such as deleteAnnotation and pointAnnotation.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.redraw();
                }
            });
        }
    }

    /**
     * Resizes the selected annotation: both screen points are mapped into PDF space on the
     * selected page, their difference moves the edges picked by transformType on a copy of
     * originPdfRect, and AnnotationManager.fitAnnotationRect applies the result. Example:
     * originPdfRect (100, 200, 300, 400) with points mapping to (250, 380) and (270, 410) gives
     * xOff 20 and yOff 30; code 32 yields right 320 and bottom 430, code 34 only left 120.
     */
    public void controlAnnotation(final long currentAnnotation, final long currentAnnotationList, final PDFView pdfView,
            final float startX, final float startY, final float endX, final float endY,
            final int transformType, final AnnotationMode mode) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                float xOff = 0f;
                float yOff = 0f;
                PointF pointF = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), startX, startY);
                PointF pointF1 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), endX, endY);
                // Both points are converted on the same page, so the offsets are in PDF units and
                // independent of zoom.
                xOff = pointF1.x - pointF.x;
                yOff = pointF1.y - pointF.y;
                // Copied so originPdfRect stays as it was until getOriginAnnotationRect reads the
                // fitted rect back.
                RectF newRect = new RectF(originPdfRect);
                if (currentAnnotation == 0 || currentAnnotationList == 0) {
                    return;
                }
                // Corner codes move two edges and side codes move one; any other code leaves
                // newRect equal to the original, yet the fit and the TRANSFORM record still
                // happen.
                switch (transformType) {
                    case 32: // 右下
                        newRect.right = newRect.right + xOff;
                        newRect.bottom = newRect.bottom + yOff;
                        break;
                    case 23: // 左上
                        newRect.left = newRect.left + xOff;
                        newRect.top = newRect.top + yOff;
                        break;
                    case 24: // 右上
                        newRect.right = newRect.right + xOff;
                        newRect.top = newRect.top + yOff;
                        break;
                    case 25: // 左下
                        newRect.left = newRect.left + xOff;
                        newRect.bottom = newRect.bottom + yOff;
                        break;
                    case 34: // 左
                        newRect.left = newRect.left + xOff;
                        break;
                    case 36: // 右
                        newRect.right = newRect.right + xOff;
                        break;
                    case 33: // 上
                        newRect.top = newRect.top + yOff;
                        break;
                    case 35: // 下
                        newRect.bottom = newRect.bottom + yOff;
                        break;
                    default:
                        break;
                }
                // Handler and index are read before the fit so the record identifies the
                // annotation as it was when the edit started.
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index, currentAnnotationList, State.TRANSFORM);
                // Undo of a TRANSFORM restores whole pencil point lists through
                // setPencilAnnotationPoints, not the rectangle, so the lists are captured just
                // before and just after fitAnnotationRect.
                annotationRedoUndo.setAnnotationPointsBefore(AnnotationManager.getInstance().getPencilAnnotationPoints(currentAnnotation));
                AnnotationManager.getInstance().fitAnnotationRect(currentAnnotation, newRect);
                annotationRedoUndo.setAnnotationPointsAfter(AnnotationManager.getInstance().getPencilAnnotationPoints(currentAnnotation));
                // One-record array, so each resize call is one undo step.
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                // Re-reads both rectangles so the next resize starts from the fitted rect and the
                // view-space selection frame follows it.
                getOriginAnnotationRect(currentAnnotationList, currentAnnotation, annotationType);
                //重置路径
                if (annotationType == 9) {
                    // For type 9 the cached stroke paths of the matching tool are rebuilt, picked
                    // by mode; other modes rebuild nothing.
                    if (mode == AnnotationMode.pencil) {
                        PencilTaskTool.getInstance().refreshListRect();
                        PencilTaskTool.getInstance().refreshPencilPath(pdfView, currentAnnotationList, currentAnnotation);
                    } else if (mode == AnnotationMode.markerPen) {
                        MarkerPenTaskTool.getInstance().refreshListRect();
                        MarkerPenTaskTool.getInstance().refreshPencilPath(pdfView, currentAnnotationList, currentAnnotation);
                    }
                }
                // Offsets are set back to 0 once the resize has been applied.
                leftOffset = 0;
                rightOffset = 0;
                topOffset = 0;
                bottomOffset = 0;
                // Redraw is posted to the view's thread because this code runs inside a
                // TaskDispatcher task.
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
     * Calls clean on every per-type tool, in a fixed order; adding a new annotation tool means
     * adding it here and in dismissAllWindow.
     */
    private void cleanAll() {
        HighlightTaskTool.getInstance().clean();
        StrikeoutTaskTool.getInstance().clean();
        UnderlineTaskTool.getInstance().clean();
        NoteTaskTool.getInstance().clean();
        PencilTaskTool.getInstance().clean();
        MarkerPenTaskTool.getInstance().clean();
        EraserTaskTool.getInstance().clean();
        ExtraAnnotationTaskTool.getInstance().clean();
    }

    /**
     * Deletes several annotations of one list as a single undo step. Each index is read just
     * before that annotation is deleted, so the indices of later entries already reflect the
     * earlier deletions in the same batch. Elements of the Long array are unboxed for the
     * AnnotationManager calls, so none may be null.
     */
    public void deleteAnnotation(final long currentAnnotationList, final Long[] currentAnnotationArray) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // A zero list or an empty array returns before the dirty flag or the stacks are
                // touched.
                if (currentAnnotationList == 0 || currentAnnotationArray.length <= 0) {
                    return;
                }
                AnnotationUtils.dirty = true;
                AnnotationRedoUndo[] annotationRedoUndos = new AnnotationRedoUndo[currentAnnotationArray.length];
                for (int i = 0; i < currentAnnotationArray.length; i++) {
                    int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotationArray[i]);
                    long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotationArray[i]);
                    annotationRedoUndos[i] = new AnnotationRedoUndo(annotationHandler, index, currentAnnotationList, State.DELETE);
                    AnnotationManager.getInstance().deleteAnnotation(currentAnnotationList, currentAnnotationArray[i]);
                }
                // The whole batch is one array, so a single undoAnnotation re-adds every deleted
                // annotation.
                undoStack.add(annotationRedoUndos);
                // clean drops the selection, since a deleted annotation may be the one selected,
                // and the refresh then repaints without the deleted annotations.
                clean();
                if (pdfView != null) {
                    pdfView.refreshAnno();
                }
            }
        });
    }

    /**
     * Closes the operate window of every per-type tool, in the same order as cleanAll.
     */
    public void dismissAllWindow() {
        HighlightTaskTool.getInstance().dismissOperateWindow();
        StrikeoutTaskTool.getInstance().dismissOperateWindow();
        UnderlineTaskTool.getInstance().dismissOperateWindow();
        NoteTaskTool.getInstance().dismissOperateWindow();
        PencilTaskTool.getInstance().dismissOperateWindow();
        MarkerPenTaskTool.getInstance().dismissOperateWindow();
        EraserTaskTool.getInstance().dismissOperateWindow();
        ExtraAnnotationTaskTool.getInstance().dismissOperateWindow();
    }

    /**
     * Adds one record per annotation for the current eraser stroke, keyed by handler, so a stroke
     * that crosses the same annotation many times records it once. Returns the new record, or null
     * when the annotation is 0, was already recorded, or the list is 0; callers take null to mean
     * the before points were already captured on the first hit.
     */
    private AnnotationRedoUndo addToTempDeleteAnnotationList(final long currentAnnotation,
                                                             final long currentAnnotationList, final State state) {
        if (currentAnnotation == 0) {
            return null;
        }
        long annotationHandler = AnnotationManager.getInstance().
                getAnnotationHandler(currentAnnotation);
        // Linear scan of tempDeleteList; a stroke touches few annotations, so the list stays
        // short.
        boolean find = false;
        for (AnnotationRedoUndo undo : tempDeleteList) {
            if (undo.getAnnotationHandler() == annotationHandler) {
                find = true;
                break;
            }
        }
        if (!find) {
            // The list value is checked only for new entries, as it is needed just to compute the
            // stored index.
            if (currentAnnotationList == 0) {
                return null;
            }
            int index = AnnotationManager.getInstance().
                    getAnnotationIndex(currentAnnotationList, currentAnnotation);
            AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler,
                    index, currentAnnotationList, state);
            tempDeleteList.add(annotationRedoUndo);
            return annotationRedoUndo;
        }
        return null;
    }

    /**
     * Synchronized on the shared instance together with undoAnnotation and redoAnnotation, so a
     * stroke step and a history replay never interleave. actionState START begins a stroke, MOVE
     * continues it and END commits the collected records as one undo step; the result tells
     * whether anything was removed.
     */
    public synchronized boolean doEraser(long currentAnnotationList, long currentAnnotation,
                                         RectF handledRect, int eraserMode,
                                         EraserTaskTool.State actionState) {
        if (currentAnnotationList == 0 || currentAnnotation == 0) {
            return false;
        }
        // The dirty flag is set even when the call ends up removing nothing.
        AnnotationUtils.dirty = true;

        // Object mode: each annotation whose ink lies in handledRect is deleted at once, while its
        // DELETE record, built before the deletion so the index is still valid, waits in
        // tempDeleteList until END.
        if (eraserMode == MODE_OBJECT_ERASER) {
            //擦除整个批注
            if (!AnnotationManager.getInstance().isInkPointInRect(currentAnnotation, handledRect)) {
                return false;
            }
            /**
             * 批量擦除,设置temList以及提交undo
             */
            if (actionState == EraserTaskTool.State.START) {
                LogUtils.d(TAG, "doEraser START");
                // START drops any records left from an earlier stroke that never reached END.
                tempDeleteList.clear();
                addToTempDeleteAnnotationList(currentAnnotation, currentAnnotationList, State.DELETE);
            } else if (actionState == EraserTaskTool.State.MOVE) {
                LogUtils.d(TAG, "doEraser MOVE");
                addToTempDeleteAnnotationList(currentAnnotation, currentAnnotationList, State.DELETE);
            } else if (actionState == EraserTaskTool.State.END) {
                LogUtils.d(TAG, "doEraser END");
                // At END the collected records become one array on undoStack and the list is
                // emptied for the next stroke.
                if (tempDeleteList.size() > 0) {
                    AnnotationRedoUndo[] annotationRedoUndoArrays = tempDeleteList.toArray(new AnnotationRedoUndo[0]);
                    undoStack.add(annotationRedoUndoArrays);
                    tempDeleteList.clear();
                }
            }
            // Deletion happens for every state once the hit test has passed, including MOVE.
            AnnotationManager.getInstance().deleteAnnotation(currentAnnotationList, currentAnnotation);
            return true;
        } else if (eraserMode == MODE_PIXEL_ERASER) {
            //删除指定区域
            if (actionState == EraserTaskTool.State.START) {
                LogUtils.d(TAG, "doEraser START");
                AnnotationRedoUndo undo = addToTempDeleteAnnotationList(currentAnnotation,
                        currentAnnotationList, State.ERASER);
                LogUtils.d(TAG, "doEraser START " + (undo != null));
                // Before points are taken only for a new record, so undo restores the shape from
                // before the whole stroke, not from before this step.
                if (undo != null) {
                    undo.setAnnotationPointsBefore(AnnotationManager.getInstance().
                            getPencilAnnotationPoints(currentAnnotation));
                }
                // When nothing was erased, only a record created in this step is removed, so
                // untouched annotations never enter the undo step while earlier hits keep theirs.
                if (!AnnotationManager.getInstance().
                        doEraser(currentAnnotation, handledRect)) {
                    if (undo != null) {
                        tempDeleteList.remove(undo);
                    }
                    return false;
                }
            } else if (actionState == EraserTaskTool.State.MOVE) {
                LogUtils.d(TAG, "doEraser MOVE");
                AnnotationRedoUndo undo = addToTempDeleteAnnotationList(currentAnnotation,
                        currentAnnotationList, State.ERASER);
                LogUtils.d(TAG, "doEraser MOVE " + (undo != null));
                if (undo != null) {
                    undo.setAnnotationPointsBefore(AnnotationManager.getInstance().
                            getPencilAnnotationPoints(currentAnnotation));
                }
                // Same handling as START; MOVE differs only in not clearing tempDeleteList first.
                if (!AnnotationManager.getInstance().
                        doEraser(currentAnnotation, handledRect)) {
                    if (undo != null) {
                        tempDeleteList.remove(undo);
                    }
                    return false;
                }
            } else if (actionState == EraserTaskTool.State.END) {
                LogUtils.d(TAG, "doEraser END");
                AnnotationRedoUndo undo = addToTempDeleteAnnotationList(currentAnnotation,
                        currentAnnotationList, State.ERASER);
                if (undo != null) {
                    undo.setAnnotationPointsBefore(AnnotationManager.getInstance().
                            getPencilAnnotationPoints(currentAnnotation));
                }
                // END still commits the records of earlier steps even when this last erase removed
                // nothing, and reports false for this step alone.
                boolean erased = true;
                if (!AnnotationManager.getInstance().
                        doEraser(currentAnnotation, handledRect)) {
                    if (undo != null) {
                        tempDeleteList.remove(undo);
                    }
                    erased = false;
                }
                LogUtils.d(TAG, "doEraser 大小是 " + tempDeleteList.size());
                // After points are read once at END, so they hold the final shape after every step
                // of the stroke.
                if (tempDeleteList.size() > 0) {
                    List<Long[]> annotationList = AnnotationManager.getInstance()
                            .getAllAnnotationByAnnotationList(currentAnnotationList);
                    // Each record is matched to its live annotation by handler through arr[1];
                    // entries with a zero arr[0] are skipped, and a record with no match keeps no
                    // after points.
                    for (AnnotationRedoUndo redoUndo : tempDeleteList) {
                        for (Long[] arr : annotationList) {
                            if (redoUndo.getAnnotationHandler() == arr[1] && arr[0] != 0) {
                                redoUndo.setAnnotationPointsAfter(AnnotationManager.getInstance()
                                        .getPencilAnnotationPoints(arr[0]));
                            }
                        }
                    }
                    AnnotationRedoUndo[] annotationRedoUndoArrays = new AnnotationRedoUndo[tempDeleteList.size()];
                    tempDeleteList.toArray(annotationRedoUndoArrays);
                    undoStack.add(annotationRedoUndoArrays);
                    tempDeleteList.clear();
                }
                return erased;
            } else {
                // Any other action state removes nothing.
                return false;
            }
            // Reached only by START or MOVE steps whose erase removed something.
            return true;
        }
        return false;
    }

    /**
     * Clears both history stacks and the pending stroke records and force-cleans the stroke and
     * eraser tools; the selection fields are left as they are.
     */
    public void forceClean() {
        redoStack.clear();
        undoStack.clear();
        tempDeleteList.clear();
        PencilTaskTool.getInstance().forceClean();
        MarkerPenTaskTool.getInstance().forceClean();
        EraserTaskTool.getInstance().forceClean();
    }

    /**
     * Lists the type 9 annotations of one page as arrays of annotation, rect, opacity and page,
     * and returns an empty list when the view or its layout manager is missing. It also selects
     * the page, stores pdfView and overwrites currentAnnotationList as side effects.
     */
    public List<Object[]> getAllSelectPageAnnotation(PDFView pdfView, int page) {
        List<Object[]> array = new ArrayList<>();
        if (pdfView == null || pdfView.layoutManager == null) {
            return array;
        }
        this.pdfView = pdfView;
        pdfView.setSelectPage(page);
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        currentAnnotationList = ContentRenderer.getInstance()
                .getAnnotationList(pdfDocument, page);
        if (currentAnnotationList != 0) {
            // PDFAnnotation supplies the count, the annotations and their types, while
            // AnnotationManager supplies rect and opacity; entries that return 0 are skipped.
            int annotationCount = PDFAnnotation.getInstance().countAnnotationList(currentAnnotationList);
            if (annotationCount > 0) {
                for (int i = 0; i < annotationCount; i++) {
                    long annotation = PDFAnnotation.getInstance().getAnnotation(currentAnnotationList, i);
                    if (annotation != 0) {
                        int annotType = PDFAnnotation.getInstance().getAnnotationType(annotation);
                        if (annotType == 9) {
                            // Local variable that hides the field of the same name, so the
                            // selection rectangle is not changed here.
                            RectF originRect = AnnotationManager.getInstance()
                                    .getAnnotationRect(annotation);
                            float alpha = AnnotationManager.getInstance().getAnnotationOpacity(annotation);
                            array.add(new Object[]{annotation, originRect, alpha, page});
                        }
                    }
                }
            }
        }
        return array;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    /**
     * Reads the contents, color and width of an annotation on TaskDispatcher and hands them to the
     * listeners on the view's thread: imported annotations go to callAnnotateProp as an
     * AnnotationStyle, others to callAnnotateNote with the contents and color. Nothing is
     * delivered when the annotation is 0 or pdfView is null.
     */
    public void getContent(final AnnotationMode mode, final long currentAnnotationList, final long currentAnnotation, final boolean isPdfImport) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (currentAnnotation == 0) {
                    return;
                }
                final String contents = AnnotationManager.getInstance().getAnnotationContent(currentAnnotation);
                final int color = AnnotationManager.getInstance().getAnnotationColor(currentAnnotation);
                final int width = AnnotationManager.getInstance().getAnnotationWidth(currentAnnotation);
                // Opacity comes from the marker pen tool's current alpha, not from the annotation
                // being read.
                float alpha = MarkerPenTaskTool.getInstance().getAlpha();
                final AnnotationStyle style = new AnnotationStyle(color, width, alpha);
                if (pdfView != null) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isPdfImport) {
                                pdfView.listeners.callAnnotateProp(mode, style);
                            } else {
                                pdfView.listeners.callAnnotateNote(mode, contents, color, currentAnnotationList, currentAnnotation);
                            }
                        }
                    });
                }
            }
        });
    }

    public long getCurrentAnnotation() {
        return currentAnnotation;
    }

    public long getCurrentAnnotationList() {
        return currentAnnotationList;
    }

    public float getLeftOffset() {
        return leftOffset;
    }

    /**
     * Captures the PDF-space rect of the annotation and maps it to view coordinates with a render
     * matrix for the selected page. It needs pdfView with a layout manager; a missing page size or
     * annotation rect returns early after leaving the fields as far as they were updated.
     */
    public void getOriginAnnotationRect(long currentAnnotationList, long currentAnnotation, int type) {
        if (currentAnnotation == 0 || currentAnnotationList == 0) {
            return;
        }
        PageSize pageSize = pdfView.layoutManager.pageSizes.get(pdfView.getSelectPage());
        if (pageSize == null) {
            return;
        }
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        // 获取pdf标准区域
        originPdfRect = AnnotationManager.getInstance().getAnnotationRect(currentAnnotation);
        if (originPdfRect == null) {
            return;
        }
        // The matrix covers the full page at origin 0,0, with sizes rounded to the nearest whole
        // unit: a 595.3 by 841.9 page gives 595 by 842.
        long renderMatrix = ContentRenderer.getInstance().getRenderMatrix(pdfDocument,
                pdfView.getSelectPage(), 0, 0, (int)
                        (pageSize.getWidth() + 0.5f), (int) (pageSize.getHeight() + 0.5f));
        // 坐标系转换，pdf坐标转容器坐标
        originRect = ContentRenderer.getInstance().transformCoordinateRectF
                (renderMatrix, originPdfRect, false);
        LogUtils.d(TAG, originRect.toString());
    }

    /**
     * Returns the field itself, so a caller that edits it changes the base rect controlAnnotation
     * copies.
     */
    public RectF getOriginPDFRect() {
        return originPdfRect;
    }

    public RectF getOriginRect() {
        return originRect;
    }

    public float getRightOffset() {
        return rightOffset;
    }

    /**
     * Maps the view-space selection rect to screen coordinates and passes the result through
     * ViewUtils.normalRect; null when nothing is captured, for example right after clean.
     */
    public RectF getScreenAnnotationRect(PDFView pdfView) {
        if (originRect == null || pdfView == null) {
            return null;
        }
        RectF rectF = PdfPointTool.getInstance().getScreenRect(originRect, pdfView);
        ViewUtils.normalRect(rectF);
        return rectF;
    }

    /**
     * Resolves the selected annotation from the tool for this mode, not from this class's
     * currentAnnotation; modes with no case give 0, which the asynchronous setters treat as
     * nothing to edit.
     */
    public long getSelectAnnotationInstance(AnnotationMode mode) {
        long annotation = 0;
        switch (mode) {
            case Highlight:
                annotation = HighlightTaskTool.getInstance().getAnnotate();
                break;
            case underline:
                annotation = UnderlineTaskTool.getInstance().getAnnotate();
                break;
            case strikeout:
                annotation = StrikeoutTaskTool.getInstance().getAnnotate();
                break;
            case note:
                annotation = NoteTaskTool.getInstance().getAnnotate();
                break;
            case pencil:
                annotation = PencilTaskTool.getInstance().getAnnotate();
                break;
            case markerPen:
                annotation = MarkerPenTaskTool.getInstance().getAnnotate();
                break;
            default:
                break;
        }
        return annotation;
    }

    /**
     * Same mode lookup as getSelectAnnotationInstance, returning the list that holds the tool's
     * selected annotation, or 0 for modes with no case.
     */
    public long getSelectAnnotationListInstance(AnnotationMode mode) {
        long annotationList = 0;
        switch (mode) {
            case Highlight:
                annotationList = HighlightTaskTool.getInstance().getAnnotationList();
                break;
            case underline:
                annotationList = UnderlineTaskTool.getInstance().getAnnotationList();
                break;
            case strikeout:
                annotationList = StrikeoutTaskTool.getInstance().getAnnotationList();
                break;
            case note:
                annotationList = NoteTaskTool.getInstance().getAnnotationList();
                break;
            case pencil:
                annotationList = PencilTaskTool.getInstance().getAnnotationList();
                break;
            case markerPen:
                annotationList = MarkerPenTaskTool.getInstance().getAnnotationList();
                break;
            default:
                break;
        }
        return annotationList;
    }

    public int getSelectAnnotationType() {
        return annotationType;
    }

    /**
     * Like getScreenAnnotationRect, but uses getScreenRectNoZoom for the mapping.
     */
    public RectF getStrikeNoteRect(PDFView pdfView) {
        if (originRect == null || pdfView == null) {
            return null;
        }
        RectF rectF = PdfPointTool.getInstance().getScreenRectNoZoom(originRect, pdfView);
        ViewUtils.normalRect(rectF);
        return rectF;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public float getX() {
        return pointerX;
    }

    public float getY() {
        return pointerY;
    }

    public boolean isPointAnnotation() {
        return pointAnnotation;
    }

    /**
     * Links only when both values are non-zero; otherwise nothing happens.
     */
    public void linkPopup(long annotation, long popup) {
        if (annotation == 0 || popup == 0) {
            return;
        }
        AnnotationManager.getInstance().linkAnnotationPopup(annotation, popup);
    }

    /**
     * Translates the selected annotation by the PDF-space distance between the two screen points
     * and records the move as one TRANSFORM step with point lists before and after. Example:
     * points mapping to (100, 500) and (130, 480) move it by 30 and -20. Type 9 strokes rebuild
     * the matching tool's paths, a type 1 note refreshes the note tool's rects, and the pointer is
     * reset to 0.
     */
    private void moveAnnotation(final long currentAnnotation, final long currentAnnotationList, final PDFView pdfView,
                                final float startX, final float startY, final float endX, final float endY, final AnnotationMode mode) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                PointF pointF = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), startX, startY);
                PointF pointF1 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pdfView.getSelectPage(), endX, endY);
                float offsetX = pointF1.x - pointF.x;
                float offsetY = pointF1.y - pointF.y;

                if (currentAnnotation == 0 || currentAnnotationList == 0) {
                    return;
                }
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index, currentAnnotationList, State.TRANSFORM);
                annotationRedoUndo.setAnnotationPointsBefore(AnnotationManager.getInstance().getPencilAnnotationPoints(currentAnnotation));
                AnnotationManager.getInstance().moveAnnotation(currentAnnotation, offsetX, offsetY);
                annotationRedoUndo.setAnnotationPointsAfter(AnnotationManager.getInstance().getPencilAnnotationPoints(currentAnnotation));
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                // Re-reads both rectangles so the selection frame follows the moved annotation.
                getOriginAnnotationRect(currentAnnotationList, currentAnnotation, annotationType);
                if (annotationType == 9) {
                    if (mode == AnnotationMode.pencil) {
                        PencilTaskTool.getInstance().refreshListRect();
                        PencilTaskTool.getInstance().refreshPencilPath(pdfView, currentAnnotationList, currentAnnotation);
                    } else if (mode == AnnotationMode.markerPen) {
                        MarkerPenTaskTool.getInstance().refreshListRect();
                        MarkerPenTaskTool.getInstance().refreshPencilPath(pdfView, currentAnnotationList, currentAnnotation);
                    }
                } else if (annotationType == 1) {
                    NoteTaskTool.getInstance().refreshListRect();
                }
                pointerX = 0;
                pointerY = 0;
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
     * Public move entry: sets the dirty flag, then resolves annotation and list from the tool for
     * this mode, and the worker task ignores the call when either is 0.
     */
    public void moveAnnotation(AnnotationMode mode, PDFView pdfView, float
            startX, float startY, float currentX, float currentY) {
        if (pdfView == null) {
            return;
        }
        AnnotationUtils.dirty = true;
        moveAnnotation(getSelectAnnotationInstance(mode), getSelectAnnotationListInstance(mode),
                pdfView, startX, startY, currentX, currentY, mode);
    }

    /**
     * Hit-tests a screen point on TaskDispatcher and gives the hit to the tool for its type: 13
     * strikeout, 10 highlight, 11 underline, 1 note, and 9 pencil or marker pen. Other types only
     * get their rectangles captured; a miss clears the whole selection.
     */
    public void pointAnnotation(final PDFView pdfView, final float x, final float y) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null) {
                    return;
                }
                AnnotationTaskTool.this.pointAnnotationInfo(pdfView, x, y);
                // pointAnnotationInfo starts with clean, so a miss leaves annotationType at -1 and
                // currentAnnotation at 0 and ends here.
                if (currentAnnotation == 0 || currentAnnotationList == 0 || annotationType < 0) {
                    AnnotationTaskTool.this.clean();
                    return;
                }
                // 获取pdf标准区域
                getOriginAnnotationRect(currentAnnotationList, currentAnnotation, annotationType);
                LogUtils.d(TAG, "annotationType " + annotationType);
                switch (annotationType) {
                    case 13:
                        StrikeoutTaskTool.getInstance().pointStrikeThrough(pdfView, currentAnnotationList, currentAnnotation);
                        break;
                    case 10:
                        HighlightTaskTool.getInstance().pointHighLight(pdfView, currentAnnotationList, currentAnnotation);
                        break;
                    case 11:
                        UnderlineTaskTool.getInstance().pointUnderLine(pdfView, currentAnnotationList, currentAnnotation);
                        break;
                    case 1:
                        NoteTaskTool.getInstance().pointNote(pdfView, currentAnnotationList, currentAnnotation);
                        break;
                    case 9:
                        // Opacity exactly 1 routes a type 9 stroke to the pencil tool, any other
                        // value to the marker pen, and each only while the other tool holds no
                        // list rect info.
                        if (PDFAnnotation.getInstance().getOpacity(currentAnnotation) == 1) {
                            if (MarkerPenTaskTool.getInstance().getOriginListRectInfo() == null) {
                                PencilTaskTool.getInstance().pointNote(pdfView, currentAnnotationList, currentAnnotation);
                            }
                        } else {
                            if (PencilTaskTool.getInstance().getOriginListRectInfo() == null) {
                                MarkerPenTaskTool.getInstance().pointNote(pdfView, currentAnnotationList, currentAnnotation);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It clears the old selection first so a miss
     * leaves nothing stale, selects the page under the point, converts the point to PDF space and
     * asks AnnotationManager which annotation of that page lies under it.
     */
    public void pointAnnotationInfo(PDFView pdfView, float x, float y) {
        if (pdfView == null || pdfView.layoutManager == null) {
            return;
        }
        this.pdfView = pdfView;
        clean();
        int pageIndex = PdfPointTool.getInstance().getPointPage(pdfView, x, y);
        pdfView.setSelectPage(pageIndex);
        PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        currentAnnotationList = ContentRenderer.getInstance().
                getAnnotationList(pdfDocument, pageIndex);
        PointF pointF = PdfPointTool.getInstance().
                getScreenToPdfPoint(pdfView, pageIndex, x, y);
        if (pointF == null || currentAnnotationList == 0) {
            return;
        }
        long annotation = AnnotationManager.getInstance().
                getAnnotationByPoint(currentAnnotationList, pointF);
        if (annotation == 0) {
            return;
        }
        currentAnnotation = annotation;
        pointAnnotation = true;
        annotationType = AnnotationManager.getInstance().getAnnotationType(annotation);
    }

    /**
     * Pops the newest redo step and applies each record's after value in array order, finding each
     * live annotation by handler. ADD and DELETE records flip their state after running, so the
     * same record serves the next undo: an ADD record from addAnnotation becomes DELETE with its
     * index saved on undo and turns back into ADD when redo re-adds it there. The step then moves
     * to undoStack and the view jumps to the page that holds it.
     */
    public synchronized boolean redoAnnotation(final PDFView pdfView) {
        clean();
        if (pdfView == null || pdfView.layoutManager == null) {
            return false;
        }
        final PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (redoStack.size() > 0) {
            long annotation = 0;
            AnnotationRedoUndo[] annotationRedoUndo = redoStack.removeLast();
            for (AnnotationRedoUndo undo : annotationRedoUndo) {
                State state = undo.getState();
                long currentAnnotationList = undo.getCurrentAnnotationList();
                long annotationHandler = undo.getAnnotationHandler();
                List<Long[]> annotationList = AnnotationManager.getInstance()
                        .getAllAnnotationByAnnotationList(currentAnnotationList);
                LogUtils.d(TAG, "标注数量 " + annotationList.size());
                annotation = 0;
                // The loop stops at the first entry whose handler matches; annotation stays 0 when
                // none does.
                for (Long[] arr : annotationList) {
                    if (arr[1] == annotationHandler) {
                        annotation = arr[0];
                        break;
                    }
                    annotation = 0;
                }
                // A DELETE record needs no live annotation, since its annotation is absent from
                // the list until it is re-added; any other record without a match makes the call
                // return false.
                if (annotation == 0 && state != State.DELETE) {
                    return false;
                }
                switch (state) {
                    case DELETE:
                        LogUtils.d(TAG, "恢复 DELETE");
                        int index = undo.getIndex();
                        AnnotationManager.getInstance().addAnnotationByHandler(currentAnnotationList, index, annotationHandler);
                        undo.setState(State.ADD);
                        LogUtils.d(TAG, "恢复 DELETE 完成");
                        break;
                    case ADD:
                        LogUtils.d(TAG, "恢复 ADD");
                        // The index is read before deleting so a later undo can re-add the
                        // annotation at the same position.
                        int index1 = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, annotation);
                        AnnotationManager.getInstance().deleteAnnotation(currentAnnotationList, annotation);
                        undo.setIndex(index1);
                        undo.setState(State.DELETE);
                        LogUtils.d(TAG, "恢复 ADD 完成");
                        break;
                    case COLOR:
                        LogUtils.d(TAG, "恢复 COLOR");
                        int colorAfter = undo.getColorAfter();
                        int colorR = ViewUtils.getColorR(colorAfter);
                        int colorG = ViewUtils.getColorG(colorAfter);
                        int colorB = ViewUtils.getColorB(colorAfter);
                        ViewUtils.makeRGBColor(colorB, colorG, colorR);
                        AnnotationManager.getInstance().setAnnotationColor(annotation, colorAfter);
                        break;
                    case CONTENT:
                        LogUtils.d(TAG, "恢复 CONTENT");
                        String contentAfter = undo.getContentAfter();
                        AnnotationManager.getInstance().setAnnotationContents(annotation, contentAfter);
                        break;
                    case OPACITY:
                        LogUtils.d(TAG, "恢复 OPACITY");
                        float opacityAfter = undo.getOpacityAfter();
                        AnnotationManager.getInstance().setAnnotationAlpha(annotation, opacityAfter, true);
                        break;
                    case WIDTH:
                        LogUtils.d(TAG, "恢复 WIDTH");
                        float widthAfter = undo.getWidthAfter();
                        AnnotationManager.getInstance().setAnnotationWidth(annotation, widthAfter);
                        break;
                    case ERASER:
                    case TRANSFORM:
                        LogUtils.d(TAG, "恢复 TRANSFORM|ERASER");
                        // ERASER and TRANSFORM both restore whole pencil point lists, so erases,
                        // moves and resizes replay the same way.
                        List<List<PointF>> annotationPointsAfter = undo.getAnnotationPointsAfter();
                        AnnotationManager.getInstance().setPencilAnnotationPoints(annotation, annotationPointsAfter);
                        break;
                }
            }
            undoStack.add(annotationRedoUndo);
            // Index 0 always exists because every pushed array holds at least one record; the page
            // comes from the first record's list only.
            long currentAnnotationList = annotationRedoUndo[0].getCurrentAnnotationList();
            final int page = ContentRenderer.getInstance().getPageByAnnotationList(pdfDocument, currentAnnotationList);
            LogUtils.d(TAG, "annotation所在页面 " + page);
            pdfView.refreshAnno(page);
            // The jump is posted to the view's thread and happens only when another page is
            // showing.
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (pdfView.getCurrentPage() != page) {
                        pdfView.jumpTo(page, true);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Sets the dirty flag, stores alpha as the default for this mode through AnnotationConfig
     * keyed by the mode name, then applies it to the tool's selected annotation in a worker task.
     */
    public void setAnnotateAlpha(AnnotationMode mode, float originAlpha, float alpha, boolean isShame) {
        AnnotationUtils.dirty = true;
        long currentAnnotation = getSelectAnnotationInstance(mode);
        long currentAnnotationList = getSelectAnnotationListInstance(mode);
        AnnotationConfig.setAnnotationOpacity(mode.name(), alpha);
        setAlphaMark(pdfView, originAlpha, alpha, currentAnnotation, currentAnnotationList, isShame, mode);
    }

    /**
     * Records an OPACITY step using the caller's originAlpha as the before value, not a value read
     * from the annotation. Marker pen mode also updates the tool's alpha so new strokes use it,
     * and the view refreshes only when isShame is true.
     */
    private void setAlphaMark(final PDFView pdfView, final float originAlpha, final float alpha,
            final long currentAnnotation, final long currentAnnotationList, final boolean isShame, final AnnotationMode mode) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || currentAnnotation == 0 || currentAnnotationList == 0) {
                    return;
                }
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index,
                        currentAnnotationList, State.OPACITY);
                annotationRedoUndo.setOpacityBefore(originAlpha);
                annotationRedoUndo.setOpacityAfter(alpha);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                AnnotationManager.getInstance().setAnnotationAlpha(currentAnnotation, alpha, true);
                if (mode == AnnotationMode.markerPen) {
                    MarkerPenTaskTool.getInstance().setAlpha(alpha);
                }
                if (isShame) {
                    pdfView.refreshAnno();
                    return;
                }
            }
        });

    }

    /**
     * Sets the dirty flag, stores color as the default for this mode, then applies it to the
     * tool's selected annotation in a worker task.
     */
    public void setAnnotateColor(AnnotationMode mode, int color, boolean isSame) {
        AnnotationUtils.dirty = true;
        long currentAnnotation = getSelectAnnotationInstance(mode);
        long currentAnnotationList = getSelectAnnotationListInstance(mode);
        AnnotationConfig.setAnnotationColor(mode.name(), color);
        setColorMark(pdfView, color, currentAnnotation, currentAnnotationList, isSame);
    }

    /**
     * Unlike the opacity path, the before color is read from the annotation itself just before the
     * new color is written, and the view refreshes only when isShame is true.
     */
    private void setColorMark(final PDFView pdfView, final int color, final long currentAnnotation
            , final long currentAnnotationList, final boolean isShame) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || currentAnnotation == 0 || currentAnnotationList == 0) {
                    return;
                }
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index,
                        currentAnnotationList, State.COLOR);
                int originColor = AnnotationManager.getInstance().getAnnotationColor(currentAnnotation);
                annotationRedoUndo.setColorBefore(originColor);
                annotationRedoUndo.setColorAfter(color);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                AnnotationManager.getInstance().setAnnotationColor(currentAnnotation, color);
                if (isShame) {
                    pdfView.refreshAnno();
                    return;
                }
            }
        });
    }

    /**
     * Returns early when pdfView is null, unlike the other style setters, and stores no default
     * through AnnotationConfig.
     */
    public void setAnnotateContent(AnnotationMode mode, String content) {
        if (pdfView == null) {
            return;
        }
        AnnotationUtils.dirty = true;
        long currentAnnotation = getSelectAnnotationInstance(mode);
        long currentAnnotationList = getSelectAnnotationListInstance(mode);
        setContentMark(pdfView, content, currentAnnotation, currentAnnotationList);
    }

    /**
     * Reads the current contents as the before value, writes the new contents and always refreshes
     * the view.
     */
    private void setContentMark(final PDFView pdfView, final String newContent,
    		final long currentAnnotation, final long currentAnnotationList) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (currentAnnotation == 0 || currentAnnotationList == 0 || pdfView == null) {
                    return;
                }
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index,
                        currentAnnotationList, State.CONTENT);
                String contentBefore = AnnotationManager.getInstance().getAnnotationContent(currentAnnotation);
                annotationRedoUndo.setContentBefore(contentBefore);
                annotationRedoUndo.setContentAfter(newContent);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                AnnotationManager.getInstance().setAnnotationContents(currentAnnotation, newContent);
                pdfView.refreshAnno();
            }
        });
    }

    /**
     * Sets the dirty flag, stores width as the default for this mode, then applies it to the
     * tool's selected annotation in a worker task.
     */
    public void setAnnotateWidth(AnnotationMode mode, float width, boolean isSame) {
        AnnotationUtils.dirty = true;
        long currentAnnotation = getSelectAnnotationInstance(mode);
        long currentAnnotationList = getSelectAnnotationListInstance(mode);
        AnnotationConfig.setAnnotationWidth(mode.name(), width);
        setWidthMark(pdfView, width, currentAnnotation, currentAnnotationList, isSame);
    }

    /**
     * The before width is read from the annotation at task time, so undo returns to the width the
     * annotation really had, and the view refreshes only when isShame is true.
     */
    private void setWidthMark(final PDFView pdfView, final float width, final long currentAnnotation
            , final long currentAnnotationList, final boolean isShame) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView == null || currentAnnotation == 0 || currentAnnotationList == 0) {
                    return;
                }
                long annotationHandler = AnnotationManager.getInstance().getAnnotationHandler(currentAnnotation);
                int index = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, currentAnnotation);
                AnnotationRedoUndo annotationRedoUndo = new AnnotationRedoUndo(annotationHandler, index,
                        currentAnnotationList, State.WIDTH);
                float originWidth = AnnotationManager.getInstance().getAnnotationWidth(currentAnnotation);
                annotationRedoUndo.setWidthBefore(originWidth);
                annotationRedoUndo.setWidthAfter(width);
                undoStack.add(new AnnotationRedoUndo[]{annotationRedoUndo});

                AnnotationManager.getInstance().setAnnotationWidth(currentAnnotation, width);
                if (isShame) {
                    pdfView.refreshAnno();
                    return;
                }
            }
        });
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setPdfView(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    public void setPointAnnotation(boolean pointAnnotation) {
        this.pointAnnotation = pointAnnotation;
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setTopOffset(float topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Only stored; the pointer is never applied by this class, and a move resets it to 0.
     */
    public void setX(float x) {
        this.pointerX = x;
    }

    public void setY(float y) {
        this.pointerY = y;
    }

    /**
     * Public resize entry: sets the dirty flag and resolves annotation and list from the tool for
     * this mode before handing the transformType code to controlAnnotation.
     */
    public void transformAnnotation(AnnotationMode mode, PDFView pdfView, float startX, float startY, float currentX,
                                    float currentY, int transformType) {
        if (pdfView == null) {
            return;
        }
        AnnotationUtils.dirty = true;
        controlAnnotation(getSelectAnnotationInstance(mode), getSelectAnnotationListInstance(mode),
                pdfView, startX, startY, currentX, currentY, transformType, mode);
    }

    /**
     * Mirror of redoAnnotation: pops the newest undo step, applies each record's before value,
     * flips ADD and DELETE records, and moves the step onto redoStack. Example: a WIDTH step
     * recorded with before 2 and after 5 sets width 2 here, and a following redo sets 5 again.
     */
    public synchronized boolean undoAnnotation(final PDFView pdfView) {
        clean();
        if (pdfView == null || pdfView.layoutManager == null) {
            return false;
        }
        final PDFDocument pdfDocument = pdfView.layoutManager.getPdfDocument();
        if (undoStack.size() > 0) {
            long annotation = 0;
            AnnotationRedoUndo[] annotationRedoUndo = undoStack.removeLast();
            for (AnnotationRedoUndo undo : annotationRedoUndo) {
                State state = undo.getState();
                long currentAnnotationList = undo.getCurrentAnnotationList();
                long annotationHandler = undo.getAnnotationHandler();
                List<Long[]> annotationList = AnnotationManager.getInstance()
                        .getAllAnnotationByAnnotationList(currentAnnotationList);
                LogUtils.d(TAG, "标注数量 " + annotationList.size());
                annotation = 0;
                for (Long[] arr : annotationList) {
                    if (arr[1] == annotationHandler) {
                        annotation = arr[0];
                        break;
                    }
                    annotation = 0;
                }
                // A DELETE record needs no live annotation because its annotation is absent from
                // the list; any other record without a match makes the call return false.
                if (annotation == 0 && state != State.DELETE) {
                    return false;
                }
                switch (state) {
                    case DELETE:
                        LogUtils.d(TAG, "撤销 DELETE");
                        // The index saved when the annotation was deleted puts it back at its old
                        // position in the list.
                        int index = undo.getIndex();
                        AnnotationManager.getInstance().addAnnotationByHandler(currentAnnotationList, index, annotationHandler);
                        undo.setState(State.ADD);
                        LogUtils.d(TAG, "添加完成");
                        break;
                    case ADD:
                        LogUtils.d(TAG, "撤销 ADD");
                        // The index is stored before deleting so a later redo can re-add the
                        // annotation in the same place.
                        int index1 = AnnotationManager.getInstance().getAnnotationIndex(currentAnnotationList, annotation);
                        AnnotationManager.getInstance().deleteAnnotation(currentAnnotationList, annotation);
                        undo.setIndex(index1);
                        undo.setState(State.DELETE);
                        LogUtils.d(TAG, "删除完成");
                        break;
                    case COLOR:
                        LogUtils.d(TAG, "撤销 COLOR");
                        int colorAfter = undo.getColorBefore();
                        int colorR = ViewUtils.getColorR(colorAfter);
                        int colorG = ViewUtils.getColorG(colorAfter);
                        int colorB = ViewUtils.getColorB(colorAfter);
                        ViewUtils.makeRGBColor(colorB, colorG, colorR);
                        AnnotationManager.getInstance().setAnnotationColor(annotation, colorAfter);
                        break;
                    case CONTENT:
                        LogUtils.d(TAG, "撤销 CONTENT");
                        String contentAfter = undo.getContentBefore();
                        AnnotationManager.getInstance().setAnnotationContents(annotation, contentAfter);
                        break;
                    case OPACITY:
                        LogUtils.d(TAG, "撤销 OPACITY");
                        float opacityAfter = undo.getOpacityBefore();
                        AnnotationManager.getInstance().setAnnotationAlpha(annotation, opacityAfter, true);
                        break;
                    case WIDTH:
                        LogUtils.d(TAG, "撤销 WIDTH");
                        float widthAfter = undo.getWidthBefore();
                        AnnotationManager.getInstance().setAnnotationWidth(annotation, widthAfter);
                        break;
                    case ERASER:
                    case TRANSFORM:
                        LogUtils.d(TAG, "撤销 TRANSFORM|ERASER");
                        // Restores the point lists from before the move, resize or erase stroke.
                        List<List<PointF>> annotationPointsAfter = undo.getAnnotationPointsBefore();
                        AnnotationManager.getInstance().setPencilAnnotationPoints(annotation, annotationPointsAfter);
                        break;
                }
            }
            redoStack.add(annotationRedoUndo);
            // Index 0 always exists because every pushed array holds at least one record.
            long currentAnnotationList = annotationRedoUndo[0].getCurrentAnnotationList();
            final int page = ContentRenderer.getInstance().getPageByAnnotationList(pdfDocument, currentAnnotationList);
            LogUtils.d(TAG, "annotation所在页面 " + page);
            pdfView.refreshAnno(page);
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (pdfView.getCurrentPage() != page) {
                        pdfView.jumpTo(page, true);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Kind of change a record holds: ADD and DELETE swap into each other during undo and redo;
     * TRANSFORM and ERASER carry pencil point lists before and after; CONTENT, COLOR, WIDTH and
     * OPACITY carry before and after property values.
     */
    public enum State {
        TRANSFORM,
        ADD,
        DELETE,
        CONTENT,
        COLOR,
        WIDTH,
        OPACITY,
        ERASER,
    }
}
