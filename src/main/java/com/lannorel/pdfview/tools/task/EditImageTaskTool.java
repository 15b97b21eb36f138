/*
 * Edits the image objects of the PDF pages shown in a PDFView: inserting a picture file, picking
 * an image by tapping, moving, resizing or clipping it, rotating it, changing its stacking order,
 * copying, pasting and deleting it, all with undo and redo. Most public methods post their work to
 * TaskDispatcher and send view updates back through pdfView.post. The fields pdfView, pdfDocument,
 * pageIndex, selectedObject and selectRect are filled by addImage, deal or pasteImage, and the
 * later operations read them, so one of those three must run first. Each editing operation stores
 * a RedoUndo holding clones of the object from before and after the change, and undo and redo move
 * these records between two lists and replay them through dealRedoUndo.
 */
package com.lannorel.pdfview.tools.task;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdfview.PDFCore;
import com.lannorel.pdfview.R;
import com.lannorel.pdfview.core.pageobject.PageObject;
import com.lannorel.pdfview.core.pageobject.PageObjectEditor;
import com.lannorel.pdfview.model.PDFDocument;
import com.lannorel.pdfview.model.RedoUndo;
import com.lannorel.pdfview.task.TaskDispatcher;
import com.lannorel.pdfview.tools.ContentRenderer;
import com.lannorel.pdfview.tools.PdfPointTool;
import com.lannorel.pdfview.tools.drawtool.DrawToolController;
import com.lannorel.pdfview.utils.AnnotationUtils;
import com.lannorel.pdfview.utils.ViewUtils;
import com.lannorel.pdfview.view.PDFView;
import com.lannorel.pdfview.view.otherview.popupwindow.editimage.EditImagePopup;
import com.mine.tools.AppStorageUtils;
import com.mine.tools.BitmapUtils;
import com.mine.tools.FileUtils;
import com.mine.tools.LogUtils;
import com.mine.tools.view.ToastUtils;

import java.io.File;
import java.util.LinkedList;

import unnamed.Cleanable;
import unnamed.PageSize;

/**
 * 处理图像编辑的task最顶层control类
 */
public class EditImageTaskTool implements Cleanable {

    static final String TAG = "EditImageTaskTool";
    /**
     * Editing history, newest at the end; undo takes from the end, and addToUndoList clears
     * redoList whenever a new record is added.
     */
    private final LinkedList<RedoUndo> undoList = new LinkedList<>();
    /**
     * Records taken back by undo, newest at the end, waiting for redo.
     */
    private final LinkedList<RedoUndo> redoList = new LinkedList<>();
    /**
     * Set by clipImage and reset by cleanInfo; while true, transformRect clips instead of fitting,
     * and getRect adds no margin.
     */
    public boolean clipMode = false;
    /**
     * Set by copyImage and reset by every paste attempt, so each copy can be pasted only once.
     */
    public boolean hasCopied = false;
    PDFView pdfView;
    PDFDocument pdfDocument;
    public int pageIndex;
    /**
     * Bounds of the selected image from getSelectRect; getRect scales it by the zoom and adds page
     * offsets to get view coordinates, and cleanInfo empties it rather than nulling it.
     */
    public RectF selectRect;
    /**
     * Native handle of the selected image; 0 means no selection, and every editing operation does
     * nothing while it is 0.
     */
    long selectedObject;
    /**
     * Created lazily when needed and set back to null by cleanInfo.
     */
    EditImagePopup operateWindow;
    /**
     * Stacking position of the copied image, used as the insert position on paste.
     */
    private int copiedZOrder;
    /**
     * Clone made by copyImage, so later edits or deletion of the original do not change what is
     * pasted.
     */
    private long copiedObject;
    /**
     * Margin passed to ViewUtils.inflateRect for the on-screen selection frame, outside clip mode.
     */
    private float inflateMargin = 10;

    PageObjectEditor pageObjectEditor;

    /**
     * Private so that getInstance is the only way in; the single instance shares its selection and
     * history across all callers.
     */
    private EditImageTaskTool() {
        pageObjectEditor = PageObjectEditor.getInstance();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that happen only once.
     */
    private static class InstanceHolder {
        public static final EditImageTaskTool INSTANCE = new EditImageTaskTool();
    }

    /**
     * 状态 无 添加 删除 ，互为逆操作
     */
    public enum State {
        DEFAULT,
        ADD,
        DELETE,
    }

    public static EditImageTaskTool getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Inserts the picture on the current page, on the dispatcher thread, and selects it if the new
     * object has type code 3; otherwise the selection is cleared.
     */
    public void addImage(final PDFView pdfView, String imagePath) {
        // A one-element array lets the inner Runnable replace the path while the captured variable
        // stays final.
        final String[] paths = new String[]{imagePath};
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (!FileUtils.isFileExists(paths[0])) {
                    return;
                }
                LogUtils.debug(TAG, "addImage " + paths[0]);
                // Temporary JPEG in the app's external cache, named by the current time in
                // milliseconds.
                String source = AppStorageUtils.getAppExtCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean needDeleteTarget = false;
                // A ".png" file is decoded with the size arguments 3072 and 3072 and re-encoded as
                // JPEG to the temporary file; a ".jpeg" file is only copied there; any other
                // extension, for example ".jpg", is passed on as it is and never deleted.
                if (".png".equals(FileUtils.getFileExtension(paths[0]))) {
                    Bitmap bitmap = BitmapUtils.getBitmap(paths[0], 3072, 3072);
                    if (bitmap == null) {
                        return;
                    }
                    BitmapUtils.convertBitmap2Jpg(bitmap, source);
                    paths[0] = source;
                    needDeleteTarget = true;
                } else if (".jpeg".equals(FileUtils.getFileExtension(paths[0]))) {
                    // If the copy fails, the original path is kept and needDeleteTarget stays
                    // false, so the user's file is not deleted.
                    if (FileUtils.copy(paths[0], source)) {
                        paths[0] = source;
                        needDeleteTarget = true;
                    }
                }
                // Shared fields are set here so that later move, rotate or delete calls act on
                // this view and page.
                EditImageTaskTool.this.pdfView = pdfView;
                EditImageTaskTool.this.pdfDocument = pdfView.layoutManager.getPdfDocument();
                int currentPage = pdfView.getCurrentPage();
                pageIndex = currentPage;
                pdfView.setSelectPage(currentPage);
                PageSize originalSize = pdfView.layoutManager.getPageSize(currentPage);
                pdfView.layoutManager.getScaledPageSize(currentPage, pdfView.getZoom());
                float dpi = ViewUtils.getDensityDPI(pdfView.getContext());
                // A returned handle of 0 is treated as failure below.
                long currentPageObject = pageObjectEditor.addImage(pdfDocument, pdfView.layoutManager, pageIndex,
                        paths[0],dpi);
                // The temporary file is removed once pageObjectEditor.addImage has returned.
                if (needDeleteTarget) {
                    FileUtils.deleteFile(paths[0]);
                }
                // Native page handle; it keys the undo record and AnnotationUtils.pageIndexMap.
                long currentPageInstance = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                LogUtils.debug(TAG, "获取到bitmap pageObject " + currentPageObject);
                if (currentPageObject != 0) {
                    AnnotationUtils.dirty = true;
                    AnnotationUtils.pageIndexMap.put(currentPageInstance, pageIndex);
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    // addToUndoList stores the clone of the new image as clone1; clone2 below is
                    // the same state, which the DELETE branch of dealRedoUndo uses when a redo
                    // adds the image again.
                    RedoUndo redoUndo = addToUndoList(currentPageObject, currentPageInstance, State.ADD);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(currentPageObject));
                    // Render matrix for the page at its unscaled size, used to turn the object's
                    // bounds into selectRect.
                    long contentId = ContentRenderer.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0,
                            (int) originalSize.getWidth(), (int) originalSize.getHeight());
                    // Only objects with type code 3 become the selection.
                    if (PageObject.getPageObjectInstance().getType(currentPageObject) == 3) {
                        EditImageTaskTool.this.selectRect = pageObjectEditor.getSelectRect(currentPageObject, contentId);
                        selectedObject = currentPageObject;
                        // The editor view is refreshed only while TaskDispatcher.refreshEnabled is
                        // set.
                        if (TaskDispatcher.refreshEnabled) {
                            pdfView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pdfView.refreshEditorView();
                                }
                            });
                        }
                    }else {
                        cleanInfo();
                    }
                }else {
                    cleanInfo();
                }
            }
        });

    }

    public boolean canRedo() {
        return redoList.size() > 0;

    }

    public boolean canUndo() {
        return undoList.size() > 0;
    }

    /**
     * Also drops both histories; releasing the native clones they hold is done by cleanList.
     */
    @Override
    public void clean() {
        cleanInfo();
        redoList.clear();
        undoList.clear();
    }

    /**
     * Clears the selection, clip mode and the popup; the reset runs later on the UI thread, and
     * without a pdfView only DrawToolController is reset.
     */
    public void cleanInfo() {
        DrawToolController.getInstance().cleanInfo();
        if (pdfView != null) {

            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    // Emptying the rect makes getRect return null and stops the selection frame
                    // from being drawn.
                    if (selectRect != null) {
                        selectRect.setEmpty();
                    }
                    selectedObject = 0;
                    clipMode = false;
                    if (pdfView != null) {
                        pdfView.redraw();
                    }
                    dismissOperateWindow();
                    operateWindow = null;
                }
            });
        }

    }


    /**
     * Call before changing the object: it clones the object's current state as the "before" copy,
     * notes its stacking position on the page and starts a new history branch by clearing
     * redoList.
     */
    private synchronized RedoUndo addToUndoList(long currentPageObject, long currentPageInstance, State flag) {
        if (currentPageObject != 0) {
            long clonePageObject = pageObjectEditor.clonePageObject(currentPageObject);
            int zOrder = PageObject.getPageObjectInstance().getZOrder(currentPageInstance, currentPageObject);
            LogUtils.debug(TAG, "addToUndoList clone" + clonePageObject + " current " + currentPageObject);
            // If the object is 0 or cloning fails, a blank record that is in neither list is
            // returned, so callers can still call setClone2 without a null check.
            if (clonePageObject != 0) {
                RedoUndo undo = new RedoUndo(clonePageObject, zOrder, currentPageInstance, currentPageObject, flag,currentPageObject);
                undo.setCurrentPageObject(currentPageObject);
                undoList.add(undo);
                redoList.clear();
                return undo;
            }
        }
        return new RedoUndo();
    }

    /**
     * Releases the "before" clone of every record in both lists; the lists themselves keep their
     * records until clean clears them.
     */
    public void cleanList() {
        for (RedoUndo redoUndo : undoList) {
            if (redoUndo != null) {
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getClone1());
            }
        }
        for (RedoUndo redoUndo : redoList) {
            if (redoUndo != null) {
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getClone1());
            }
        }
    }

    /**
     * Only with a selection: later controlImage calls then clip the image instead of scaling it,
     * and the popup is hidden while clipping.
     */
    public void clipImage() {
        if (selectedObject != 0) {
            clipMode = true;
            dismissOperateWindow();
            pdfView.redraw();
        }
    }

    /**
     * Resizes or clips the selected image by the drag between two screen points, converted to page
     * points with the stored pageIndex; dragFlag decides which bounding-box entries move.
     */
    public void controlImage(final PDFView pdfView, final float ex0, final float ey0, final float ex1, final float ey1, final int dragFlag) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                PointF point0 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, ex0, ey0);
                PointF point1 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, ex1, ey1);
                float dx = point1.x - point0.x;
                float dy = point1.y - point0.y;
                // The points are converted before this check, so a call without a selection still
                // does the conversion but changes nothing.
                if (selectedObject != 0) {
                    AnnotationUtils.dirty = true;
                    float[] rect = new float[4];
                    PageObject.getPageObjectInstance().getBBox(selectedObject, rect);
                    long files = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                    // Recorded before transformRect so clone1 holds the unchanged image; clone2 is
                    // taken after it, holding the changed one.
                    RedoUndo redoUndo = addToUndoList(selectedObject, files, State.DEFAULT);
                    // Example: bounding box {10, 20, 110, 120}, dx 5, dy -3 and dragFlag 36 move
                    // only entry 2, giving {10, 20, 115, 120} for fitImage or clipImage.
                    transformRect(dragFlag, dx, dy, rect);
                    AnnotationUtils.pageIndexMap.put(files,pageIndex);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    refreshObject();
                }
            }
        });

    }

    /**
     * Stores a clone of the selected image and its stacking position for pasteImage, then shows a
     * hint toast and hides the popup on the UI thread.
     */
    public void copyImage() {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject != 0) {
                    copiedObject = pageObjectEditor.clonePageObject(selectedObject);
                    copiedZOrder = PageObject.getPageObjectInstance().getZOrder(pdfDocument.nativePagesPtr.get(pageIndex).nativePagesPtr, selectedObject);
                    hasCopied = true;
                    if (pdfView != null) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(pdfView.getContext().getString(R.string.longclick_to_paste));
                                dismissOperateWindow();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Selects the image under a tap at view point (x, y). The page is found from the scroll offset
     * along the swipe axis plus the tap position; for example, with vertical swiping, an offset of
     * -1500 and y 200 give getPageAtOffset(1700, zoom).
     */
    public void deal(final PDFView pdfView, final float x, final float y) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                EditImageTaskTool.this.pdfView = pdfView;
                float xOffset = Math.abs(pdfView.getCurrentXOffset());
                float yOffset = Math.abs(pdfView.getCurrentYOffset());
                pdfDocument = pdfView.layoutManager.getPdfDocument();
                if (pdfView.isSwipeVertical()) {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(yOffset + y, pdfView.getZoom());
                } else {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(xOffset + x, pdfView.getZoom());
                }
                pdfView.setSelectPage(pageIndex);
                PointF point = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x, y);
                // If the tap cannot be mapped to a page point, nothing changes and the old
                // selection stays.
                if (point != null) {
                    long pointPageObject = pageObjectEditor.getPointPageObject(pdfDocument, pageIndex, point);
                    if (pointPageObject != 0) {
                        PageSize pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);
                        long contentId = ContentRenderer.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0,
                                (int) pageSize.getWidth(), (int) pageSize.getHeight());
                        // Only objects with type code 3 are selectable; for anything else the
                        // matrix is released and the selection cleared.
                        if (PageObject.getPageObjectInstance().getType(pointPageObject) == 3) {
                            LogUtils.debug(TAG,"deal: pointPageObject "+pointPageObject);
                            selectRect = pageObjectEditor.getSelectRect(pointPageObject, contentId);
                            // The matrix is released right after it has produced selectRect.
                            ContentRenderer.getInstance().releaseMatrix(contentId);
                            selectedObject = pointPageObject;
                            if (TaskDispatcher.refreshEnabled) {
                                pdfView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pdfView.redraw();
                                        RectF rectF1 = getRect(pdfView);
                                        if (selectRect != null && !selectRect.isEmpty()
                                                && rectF1 != null && !rectF1.isEmpty()) {
                                            if (operateWindow == null) {
                                                operateWindow = new EditImagePopup(pdfView);
                                            }
                                            // The popup is placed at the frame's right edge and
                                            // below its top; for example, left 100 and width 200
                                            // give x 300, and y is top plus the current Y offset
                                            // plus half the popup's height.
                                            showOperateWindow(pdfView,
                                                    (int) (rectF1.left + rectF1.width()), (int) (rectF1.top + pdfView.getCurrentYOffset() + operateWindow.getmHeight() / 2));
                                        }
                                    }
                                });
                            }
                        }else {
                            ContentRenderer.getInstance().releaseMatrix(contentId);
                            cleanInfo();
                        }
                    }else {
                        cleanInfo();
                    }
                }
            }
        });

    }

    /**
     * Removes the selected image from its page and records a DELETE entry so that undo can put it
     * back.
     */
    public void deleteImage() {

        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject != 0) {

                    AnnotationUtils.dirty = true;
                    long files = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex)
                            .nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, files, State.DELETE);
                    // clone2 is taken before deletePageObject, so the record keeps the image as it
                    // was when removed; the DELETE branch of dealRedoUndo adds a copy of it back.
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    PageObject.getPageObjectInstance().deletePageObject(pdfDocument.nativePagesPtr.get(pageIndex).nativePagesPtr, selectedObject);
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    AnnotationUtils.pageIndexMap.put(files, pageIndex);
                    if (pdfView != null) {
                        //在主线程刷新界面
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshEditorView();
                                cleanInfo();
                            }
                        });
                    }
                }

            }
        });
    }

    public void dismissOperateWindow() {
        if (operateWindow != null && operateWindow.isShowing()) {
            operateWindow.dismiss();
        }
    }

    /**
     * Maps selectRect to view coordinates: each edge is multiplied by the zoom, then the page
     * offset is added along the swipe axis and the secondary offset across it. Example with
     * vertical swiping, zoom 2, page offset 1000 and secondary offset 20: a left of 50 becomes 120
     * and a top of 30 becomes 1060. Returns null without a view or with an empty selection.
     */
    public RectF getRect(final PDFView pdfView) {
        if (pdfView != null) {
            float zoom = pdfView.getZoom();
            float pageOffset = pdfView.layoutManager.getPageOffset(pageIndex, zoom);
            float secondaryOffset = pdfView.layoutManager.getSecondaryPageOffset(pageIndex, zoom);
            if (selectRect != null && !selectRect.isEmpty()) {
                RectF rectF = ViewUtils.inflateRect(selectRect, clipMode ? 0 : inflateMargin);
                if (pdfView.isSwipeVertical()) {
                    return new RectF(rectF.left * zoom + secondaryOffset, rectF.top * zoom + pageOffset,
                            rectF.right * zoom + secondaryOffset, rectF.bottom * zoom + pageOffset);
                } else {
                    return new RectF(rectF.left * zoom + pageOffset, rectF.top * zoom + secondaryOffset,
                            rectF.right * zoom + pageOffset, rectF.bottom * zoom + secondaryOffset);
                }
            }
        }
        return null;
    }

    /**
     * Moves the selected image by the page-space distance between two screen points, with an undo
     * record holding clones from before and after the move.
     */
    public void moveImage(final PDFView pdfView, final float x0, final float y0, final float x1, final float y1) {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {

                PointF point0 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x0, y0);
                PointF point1 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x1, y1);
                float dx = point1.x - point0.x;
                float dy = point1.y - point0.y;

                if (selectedObject != 0) {
                    AnnotationUtils.dirty = true;
                    long pageInstance = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                    // The move happens between the two clones so that undo and redo each have the
                    // right state.
                    pageObjectEditor.moveImage(selectedObject, dx, dy);
                    AnnotationUtils.pageIndexMap.put(pageInstance,pageIndex);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    refreshObject();
                }
            }
        });
    }

    /**
     * Pastes the copied image centered under the press point on the page found from that point, in
     * the same way as deal, then selects it.
     */
    public void pasteImage(final PDFView pdfView, final float x0, final float y0) {
        LogUtils.debug(TAG, "pasteImage");
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (hasCopied && copiedObject != 0) {
                    EditImageTaskTool.this.pdfView = pdfView;
                    float xOffset = Math.abs(pdfView.getCurrentXOffset());
                    float yOffset = Math.abs(pdfView.getCurrentYOffset());
                    pdfDocument = pdfView.layoutManager.getPdfDocument();
                    if (pdfView.isSwipeVertical()) {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(yOffset + y0, pdfView.getZoom());
                    } else {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(xOffset + x0, pdfView.getZoom());
                    }
                    pdfView.setSelectPage(pageIndex);
                    PointF point0 = PdfPointTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, x0, y0);
                    long pageInstance = pdfDocument.nativePagesPtr.get(pageIndex).nativePagesPtr;
                    if (pageInstance != 0 && copiedObject != 0) {
                        AnnotationUtils.dirty = true;
                        // The stored copy is replaced by a fresh clone and the old handle
                        // released; the new clone is the one inserted into the page, and it
                        // becomes the selection.
                        long copySource = copiedObject;
                        copiedObject = pageObjectEditor.clonePageObject(copiedObject);
                        PageObject.getPageObjectInstance().releasePageObject(copySource);
                        // Recorded as ADD, so undo deletes the pasted image.
                        RedoUndo redoUndo = addToUndoList(copiedObject, pageInstance, State.ADD);
                        PageObject.getPageObjectInstance().addPageObject(pageInstance, copiedZOrder, copiedObject);
                        AnnotationUtils.pageIndexMap.put(pageInstance,pageIndex);
                        selectedObject = copiedObject;
                        PageSize pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);
                        long contentId = ContentRenderer.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0,
                                (int) pageSize.getWidth(), (int) pageSize.getHeight());
                        float[] rect1 = new float[4];
                        PageObject.getPageObjectInstance().getBBox(selectedObject, rect1);
                        // Center of the bounding box from entries 0 and 2 and entries 1 and 3; for
                        // example, box {100, 300, 200, 100} gives center (150, 200), and a press
                        // at (400, 500) moves the image by (250, 300).
                        float c0x = rect1[0] + (rect1[2] - rect1[0]) * 0.5f;
                        float c0y = rect1[3] + (rect1[1] - rect1[3]) * 0.5f;
                        float dx = point0.x - c0x;
                        float dy = point0.y - c0y;
                        pageObjectEditor.moveImage(selectedObject, dx, dy);
                        ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                        redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                        selectRect = pageObjectEditor.getSelectRect(selectedObject, contentId);
                        DrawToolController.getInstance().cleanInfo();
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshEditorView();
                            }
                        });
                    }

                    // Reset even when the page handle was 0, so a failed paste still uses up the
                    // copy.
                    hasCopied = false;
                }
            }
        });
    }


    /**
     * Replays the newest undone record forward and moves it back to undoList; the replay itself
     * runs later on the dispatcher thread, after the lists have already changed.
     */
    public synchronized void redo() {
        if (redoList.size() > 0) {
            RedoUndo last = redoList.removeLast();
            if (last != null) {
                dealRedoUndo(last, false);
                undoList.add(last);
            }
        }

    }

    /**
     * Runs after a geometry change: rebuilds selectRect from the object's new bounds with a
     * page-sized matrix, releases the matrix, then refreshes the editor view on the UI thread.
     */
    private void refreshObject() {
        PageSize pageSize = pdfView.layoutManager.pageSizes.get(pageIndex);
        long contentMatrix = ContentRenderer.getInstance().getRenderMatrix(pdfDocument, pageIndex, 0, 0,
                (int) pageSize.getWidth(), (int) pageSize.getHeight());
        selectRect = pageObjectEditor.getSelectRect(selectedObject, contentMatrix);
        ContentRenderer.getInstance().releaseMatrix(contentMatrix);
        if (pdfView != null) {
            DrawToolController.getInstance().cleanInfo();
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    pdfView.refreshEditorView();
                }
            });
        }
    }

    /**
     * Rotates the selected image by the argument -90 and then shows the popup again at the rotated
     * frame.
     */
    public void rotateImage() {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject != 0) {
                    AnnotationUtils.dirty = true;
                    long pageInstance = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                    PageObject.getPageObjectInstance().rotate(selectedObject, -90);
                    AnnotationUtils.pageIndexMap.put(pageInstance,pageIndex);
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    refreshObject();
                    // Computed on the dispatcher thread after refreshObject has updated
                    // selectRect, then used on the UI thread to place the popup in the same way as
                    // deal does.
                    final RectF rectF1 = getRect(pdfView);
                    if (pdfView != null) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (selectRect != null && !selectRect.isEmpty()
                                        && rectF1 != null && !rectF1.isEmpty()) {
                                    if (operateWindow == null) {
                                        operateWindow = new EditImagePopup(pdfView);
                                    }
                                    showOperateWindow(pdfView, (int) (rectF1.left + rectF1.width()), (int) (rectF1.top + pdfView.getCurrentYOffset() + operateWindow.getmHeight() / 2));
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Moves the selected image to the back of the page's stacking order; the stacking position
     * recorded by addToUndoList is where undo adds the restored clone.
     */
    public void sendImageToBottom() {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject != 0) {
                    AnnotationUtils.dirty = true;
                    long nativePagesPtr = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, nativePagesPtr, State.DEFAULT);
                    PageObject.getPageObjectInstance().sendObjectTOBack(pdfDocument.nativePagesPtr.get(pageIndex).nativePagesPtr, selectedObject);

                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    AnnotationUtils.pageIndexMap.put(nativePagesPtr, pageIndex);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    if (pdfView != null) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshEditorView();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Moves the selected image to the front of the page's stacking order, with a DEFAULT record so
     * undo can restore the earlier state.
     */
    public void sendImageToTop() {
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject != 0) {
                    AnnotationUtils.dirty = true;
                    long nativePagesPtr = pdfView.layoutManager.getPdfDocument().nativePagesPtr.get(pageIndex).nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, nativePagesPtr, State.DEFAULT);
                    PageObject.getPageObjectInstance().sendObjectTOFront(pdfDocument.nativePagesPtr.get(pageIndex).nativePagesPtr, selectedObject);
                    ContentRenderer.getInstance().generateContentPage(pdfDocument, pageIndex);
                    AnnotationUtils.pageIndexMap.put(nativePagesPtr, pageIndex);
                    redoUndo.setClone2(pageObjectEditor.clonePageObject(selectedObject));
                    if (pdfView != null) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.refreshEditorView();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates the popup if needed; it is shown the first time and otherwise only moved to the new
     * position.
     */
    public void showOperateWindow(PDFView pdfView, int centerX, int bottomY) {
        if (pdfView != null) {
            if (operateWindow == null) {
                operateWindow = new EditImagePopup(pdfView);
            }
            if (!operateWindow.isShowing()) {
                operateWindow.show(pdfView, centerX, bottomY);
            } else {
                operateWindow.update(pdfView, centerX, bottomY);
            }
        }
    }

    /**
     * 操作完以后，处理redo和undo
     */
    private void dealRedoUndo(final RedoUndo redoUndo, final boolean undo) {
        // Runs on the dispatcher thread, so undo and redo return before the page changes. Copies
        // of the stored clones are inserted, not the clones themselves, so each record can be
        // replayed any number of times.
        TaskDispatcher.post(new Runnable() {
            @Override
            public void run() {
                long currentObject;
                switch (redoUndo.getState()) {
                    case DELETE: {
                        // Undoing a delete adds the image back, and the record becomes ADD so the
                        // next replay removes it again.
                        redoUndo.setState(State.ADD);
                        LogUtils.debug(TAG, "add");
                        redoUndo.setCurrentPageObject(pageObjectEditor.clonePageObject(redoUndo.getClone2()));
                        PageObject.getPageObjectInstance().addPageObject(redoUndo.getPageInstance(), redoUndo.getzOder(), redoUndo.getCurrentPageObject());
                        // The re-added image has a new handle, which is passed to every matching
                        // record so later replays act on the live object.
                        reSetCurrentControl(redoUndo, redoUndo.getCurrentPageObject());
                        break;
                    }
                    case ADD: {
                        // Undoing an add removes the live image, and the record becomes DELETE so
                        // the next replay adds it back from clone2.
                        redoUndo.setState(State.DELETE);
                        currentObject = redoUndo.getCurrentPageObject();
                        LogUtils.debug(TAG, "delete");
                        PageObject.getPageObjectInstance().deletePageObject(redoUndo.getPageInstance(), currentObject);
                        break;
                    }
                    case DEFAULT:
                        LogUtils.debug(TAG, "DEFAULT");
                        // In-place edits replace the live image at the recorded stacking position
                        // with the "before" clone on undo or the "after" clone on redo; the state
                        // stays DEFAULT.
                        currentObject = redoUndo.getCurrentPageObject();
                        PageObject.getPageObjectInstance().deletePageObject(redoUndo.getPageInstance(), currentObject);
                        currentObject = undo ? pageObjectEditor.clonePageObject(redoUndo.getClone1()) : pageObjectEditor.clonePageObject(redoUndo.getClone2());
                        PageObject.getPageObjectInstance().addPageObject(redoUndo.getPageInstance(), redoUndo.getzOder(), currentObject);
                        reSetCurrentControl(redoUndo, currentObject);
                        break;

                }
                // After replay the page content is rebuilt, the selection cleared, and the page
                // whose native handle matches the record is made the selected page.
                PDFCore.getPDFCoreInstance().generateContentPage(redoUndo.getPageInstance());
                cleanInfo();
                for (int i = 0; i < pdfDocument.nativePagesPtr.size(); i++) {
                    if (pdfDocument.nativePagesPtr.get(i) != null && pdfDocument.nativePagesPtr.get(i).nativePagesPtr != 0 && pdfDocument.nativePagesPtr.get(i).nativePagesPtr == redoUndo.getPageInstance()) {
                        pdfView.setSelectPage(i);
                    }
                }
                if (pdfView != null) {
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.refreshEditorView();
                        }
                    });
                }
            }
        });

    }

    /**
     * Points every record in both lists that has the same getFlag() value and the same page handle
     * at the new live object, so a later undo or redo does not act on a handle that was already
     * removed.
     */
    private synchronized void reSetCurrentControl(RedoUndo redoUndo, long pageObject) {
        for (RedoUndo current : undoList) {
            if (redoUndo.getFlag() == current.getFlag() && redoUndo.getPageInstance() == current.getPageInstance()
            ) {
                current.setCurrentPageObject(pageObject);
            }
        }
        for (RedoUndo currentRedo : redoList) {
            if (redoUndo.getFlag() == currentRedo.getFlag() && redoUndo.getPageInstance() == currentRedo.getPageInstance()) {
                currentRedo.setCurrentPageObject(pageObject);
            }
        }
    }

    /**
     * Replays the newest record backward and moves it to redoList; the change itself happens later
     * on the dispatcher thread.
     */
    public synchronized void undo() {
        if (undoList.size() > 0) {
            RedoUndo last = undoList.removeLast();
            if (last != null) {
                dealRedoUndo(last, true);
                redoList.add(last);
            }
        }
    }

    /**
     * 操作object对象矩阵
     */
    private void transformRect(int dragFlag, float dx, float dy, float[] inputRect) {
        // If the selected object yields no image object (0), the box is left unchanged and nothing
        // is applied.
        long currentObject = PageObject.getPageObjectInstance().getImageObject(selectedObject);
        if (currentObject != 0) {
            switch (dragFlag) {
                // Codes 23, 24, 25 and 32 move two entries, one by dx and one by dy; 36 and 34
                // move one entry by dx, 35 and 33 one entry by dy; any other code leaves the box
                // as it is but still applies it.
                case 23:
                    inputRect[0] += dx;
                    inputRect[3] += dy;
                    break;
                case 24:
                    inputRect[2] += dx;
                    inputRect[3] += dy;
                    break;
                case 25:
                    inputRect[0] += dx;
                    inputRect[1] += dy;
                    break;
                case 32:
                    inputRect[2] += dx;
                    inputRect[1] += dy;
                    break;
                case 36:
                    inputRect[2] += dx;
                    break;
                case 34:
                    inputRect[0] += dx;
                    break;
                case 35:
                    inputRect[1] += dy;
                    break;
                case 33:
                    inputRect[3] += dy;
                    break;
                default:
                    break;
            }
            // The edited box is applied as a clip in clip mode and as a new fit of the image
            // otherwise.
            if (clipMode) {
                pageObjectEditor.clipImage(currentObject, inputRect);
            } else {
                pageObjectEditor.fitImage(currentObject, inputRect);
            }

        }
    }


}
