/*
 * A singleton that lets the user select, add, move, resize, crop, rotate, restack, copy, paste and
 * delete image objects on a PDF page, and undo or redo those edits. A tap handled by deal finds
 * the page and the image under the finger. It stores the native handle in selectedObject and the
 * image's page-space box in selectRect, then shows EditImageWindow beside the box; the later
 * operations act on that stored selection. Move, resize, rotate, restack, delete, add and paste
 * run on BackgroundThread and record a RedoUndo entry holding a snapshot taken before the change.
 * They then apply the change, attach an after snapshot, regenerate the page content and post a
 * refresh to the PDFView. Undo and redo move entries between two lists and replay them by cloning
 * stored snapshots back onto the page, while cleanInfo clears the selection on the UI thread.
 */
package com.lannorel.pdf.tools.task;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lannorel.pdf.R;
import com.lannorel.pdf.core.pageobject.PageObject;
import com.lannorel.pdf.core.pageobject.PageObjectTool;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.RedoUndo;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawEditImageTool;
import com.lannorel.pdf.tools.gesturetool.EditImageTouchTool;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.popupwindow.editimage.EditImageWindow;
import com.mine.tools.FileTool;
import com.mine.tools.ImageTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;
import com.mine.tools.view.ToastUtil;

import java.io.File;
import java.util.LinkedList;

/**
 * Implements TaskDeal. The clean() override drops the selection and releases the whole undo and
 * redo history.
 */
public class EditImageTaskTool implements TaskDeal {
    final static String TAG = "EditImageTaskTool";
    /**
     * The view used by the last deal, addImage or pasteImage call. Methods that take no view
     * argument read it from here.
     */
    PDFView pdfView;
    /**
     * The page of the current selection. It is set by deal, addImage and pasteImage, and every
     * later edit converts touch points and looks up the native page through it.
     */
    public int pageIndex;
    /**
     * The image's box in page pixels at zoom 1, because it comes from a render matrix sized to the
     * page's base size. getRect scales it to view coordinates, and cleanInfo empties it.
     */
    public RectF selectRect;
    /**
     * When true, getRect adds no border margin and a handle drag crops through clipImage instead
     * of scaling through fitImage. clipImage sets it, and cleanInfo resets it to false.
     */
    public boolean clipMode = false;
    PDFDocument document;
    /**
     * Native handle of the selected image. Every edit method returns early while it is 0.
     */
    long selectedObject;
    /**
     * Set by copyImage. pasteImage clears it once it has resolved the page, so each copy allows
     * one paste attempt.
     */
    public boolean pasteReady = false;
    /**
     * Holds a clone made by copyImage. pasteImage swaps it for a fresh clone and releases the old
     * one.
     */
    private long copiedObject;//仅用于复制
    /**
     * The source object's z-order at copy time, and pasteImage inserts the copy at this index. It
     * keeps its previous value if the page lookup in copyImage returns 0.
     */
    private int copiedZOrder;//仅用于复制
    /**
     * Created lazily by deal, rotateImage or showOperateWindow. cleanInfo sets it back to null, so
     * the next show builds a new window.
     */
    EditImageWindow operateWindow;
    /**
     * Margin in page units, applied before the zoom multiply. At zoom 2 a margin of 10 therefore
     * spans 20 view pixels.
     */
    private float borderWidth = 10;
    /**
     * Edits in the order they were made, with the newest last; undo pops from the end.
     */
    private final LinkedList<RedoUndo> undoList = new LinkedList<>();
    /**
     * Entries undone since the last new edit. addToUndoList releases and empties it whenever a new
     * edit is recorded.
     */
    private final LinkedList<RedoUndo> redoList = new LinkedList<>();
    PageObjectTool pageObjectTool;

    /**
     * Maps selectRect into view coordinates for the bordered selection frame and the window
     * position. Page coordinates are scaled by zoom, and then the page offset is added on the
     * scroll axis and the secondary offset on the cross axis. It returns null when the view, its
     * layout manager or a non-empty selectRect is missing.
     */
    public RectF getRect(PDFView pdfView) {
        if (pdfView != null && pdfView.layoutManager != null) {
            float zoom = pdfView.getZoom();
            float pageOffset = pdfView.layoutManager.getPageOffset(pageIndex, zoom);
            float secOffset = pdfView.layoutManager.getSecondaryPageOffset(pageIndex, zoom);
            RectF originalRect = this.selectRect;
            if (originalRect != null && !originalRect.isEmpty()) {
                // The margin passed is 0 in clip mode and borderWidth otherwise.
                RectF inflateRect = Util.inflateRect(originalRect, clipMode ? 0 : borderWidth);
                RectF rect;
                // In vertical scrolling, y takes the page offset and x the secondary offset. For
                // example, top 100 at zoom 2 with page offset 3000 gives 3200. Horizontal
                // scrolling swaps the two offsets.
                if (pdfView.isSwipeVertical()) {
                    rect = new RectF(inflateRect.left * zoom + secOffset,
                            inflateRect.top * zoom + pageOffset,
                            inflateRect.right * zoom + secOffset,
                            inflateRect.bottom * zoom + pageOffset);
                } else {
                    rect = new RectF(inflateRect.left * zoom + pageOffset,
                            inflateRect.top * zoom + secOffset,
                            inflateRect.right * zoom + pageOffset,
                            inflateRect.bottom * zoom + secOffset);
                }
                return rect;
            }
        }
        return null;
    }

    /**
     * Same mapping as getRect but with a zero margin, and it reads the stored pdfView rather than
     * a parameter. In vertical mode, left 100 at zoom 2 with secondary offset 20 gives 220.
     */
    public RectF getRectNoBorder() {
        if (pdfView != null && pdfView.layoutManager != null) {
            float zoom = pdfView.getZoom();
            float pageOffset = pdfView.layoutManager.getPageOffset(pageIndex, zoom);
            float secOffset = pdfView.layoutManager.getSecondaryPageOffset(pageIndex, zoom);
            RectF originalRect = this.selectRect;
            if (originalRect != null && !originalRect.isEmpty()) {
                RectF inflateRect = Util.inflateRect(originalRect, 0);
                RectF rect;
                if (pdfView.isSwipeVertical()) {
                    rect = new RectF(inflateRect.left * zoom + secOffset, inflateRect.top * zoom + pageOffset, inflateRect.right * zoom + secOffset, inflateRect.bottom * zoom + pageOffset);
                } else {
                    rect = new RectF(inflateRect.left * zoom + pageOffset,
                            inflateRect.top * zoom + secOffset,
                            inflateRect.right * zoom + pageOffset,
                            inflateRect.bottom * zoom + secOffset);
                }
                return rect;
            }
        }
        return null;
    }

    /**
     * The holder class is loaded only on the first call, so the single instance is created lazily
     * by the JVM's class initialisation.
     */
    public static EditImageTaskTool getInstance() {
        return EditImageTaskToolHolder.INSTANCE;
    }

    private static class EditImageTaskToolHolder {
        public static final EditImageTaskTool INSTANCE = new EditImageTaskTool();
    }

    private EditImageTaskTool() {
        pageObjectTool = PageObjectTool.getInstance();
    }

    /**
     * Selects the image under a tap at view point (startX, startY). The lookup runs on
     * BackgroundThread and the window is shown from a runnable posted to the view.
     */
    public void deal(final PDFView pdfView, final float startX, final float startY) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (pdfView != null && pdfView.layoutManager != null) {
                    EditImageTaskTool.this.pdfView = pdfView;
                    // The absolute scroll offset plus the touch coordinate gives a position along
                    // the scroll axis, which getPageAtOffset maps to a page at the current zoom.
                    // For example, scrolled 1500 and tapped at y 200 gives 1700.
                    float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
                    float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
                    document = pdfView.layoutManager.getPdfDocument();
                    if (pdfView.isSwipeVertical()) {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(currentYOffset + startY, pdfView.getZoom());
                    } else {
                        pageIndex = pdfView.layoutManager.getPageAtOffset(currentXOffset + startX, pdfView.getZoom());
                    }
                    pdfView.setSelectPage(pageIndex);
                    final PointF point = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, startX, startY);
                    // A tap that does not map into the page leaves the previous selection
                    // untouched.
                    if (point == null) {
                        return;
                    }
                    long pointPageObject = pageObjectTool.getPointPageObject(document, pageIndex, point);
                    // 0 means no object lies under the point, so tapping empty space clears the
                    // selection.
                    if (pointPageObject == 0) {
                        cleanInfo();
                        return;
                    }
                    SizeF origin = pdfView.layoutManager.pageSizes.get(pageIndex);
                    // A native matrix handle; both branches below release it once selectRect is
                    // computed.
                    long matrix = PDFCoreTool.getInstance().getRenderMatrix(document, pageIndex, 0, 0, (int) origin.getWidth(), (int) origin.getHeight());
                    int type = PageObject.getPageObjectInstance().getType(pointPageObject);
                    if (type == PageObject.TYPE_IMAGE) {
                        LogTool.d(TAG, "deal: pointPageObject " + pointPageObject);
                        selectRect = pageObjectTool.getSelectRect(pointPageObject, matrix);
                        PDFCoreTool.getInstance().releaseMatrix(matrix);
                        selectedObject = pointPageObject;
                        // With background posting disabled, the selection is stored but no redraw
                        // or window follows.
                        if (BackgroundThread.enabled) {
                            pdfView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pdfView.redraw();
                                    final RectF rect = getRect(pdfView);
                                    if (selectRect != null && !selectRect.isEmpty() && rect != null && !rect.isEmpty()) {
                                        if (operateWindow == null) {
                                            operateWindow = new EditImageWindow(pdfView);
                                        }
                                        // The window's x is the right edge of the bordered rect
                                        // plus the current x offset. Its y adds the current y
                                        // offset and half the window height to the rect top.
                                        int x = (int) (rect.left + rect.width() + pdfView.getCurrentXOffset());
                                        float currentYOffset = pdfView.getCurrentYOffset();
                                        int y = (int) (rect.top + currentYOffset + operateWindow.getmHeight() / 2);
                                        showOperateWindow(pdfView, x, y);
                                    }
                                }
                            });
                        }
                    } else {
                        PDFCoreTool.getInstance().releaseMatrix(matrix);
                        cleanInfo();
                    }
                }
            }
        });
    }

    /**
     * Shows the window at (x, y) the first time and only moves it while it is already visible, so
     * repeated calls during edits reposition one window.
     */
    public void showOperateWindow(PDFView pdfView, int x, int y) {
        if (pdfView == null) {
            return;
        }
        if (operateWindow == null) {
            operateWindow = new EditImageWindow(pdfView);
        }
        if (!operateWindow.isShowing()) {
            operateWindow.show(pdfView, x, y);
        } else {
            operateWindow.update(pdfView, x, y);
        }
    }

    public void dismissOperateWindow() {
        if (operateWindow != null && operateWindow.isShowing()) {
            operateWindow.dismiss();
        }
    }


    /**
     * Resizes or crops the selected image by dragging the handle named by id from the first to the
     * second view point. Both points are converted using the stored pageIndex, so the drag is
     * always measured in the selected page's space.
     */
    public void controlImage(final PDFView pdfView, final float firstX, final float firstY,
                             final float secondX, final float secondY, final int id) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                PointF first = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, firstX, firstY);
                PointF second = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, secondX, secondY);
                if (first == null || second == null) {
                    return;
                }
                // The move is taken in PDF space, so a drag from (100,100) to (110,95) gives
                // distances 10 and -5 whatever the zoom.
                float distanceX = second.x - first.x;
                float distanceY = second.y - first.y;
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView != null && pdfView.layoutManager != null) {
                    Const.autoSaveEnabled = true;
                    float[] rect = new float[4];
                    PageObject.getPageObjectInstance().getBBox(selectedObject, rect);
                    // The native page pointer keys both the undo entry and Const.pageColorMap.
                    long pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(pdfView.layoutManager.getPdfDocument(), pageIndex, true).nativePagesPtr;
                    // The undo entry must be created before transformRect so beforeSnapshot holds
                    // the pre-resize state. afterSnapshot is taken after the change.
                    RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                    transformRect(id, distanceX, distanceY, rect);
                    // Records which page index this native page belongs to in the shared
                    // Const.pageColorMap, as every edit method does.
                    Const.pageColorMap.put(pageInstance, pageIndex);
                    redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                    // Rebuilds the page content from its objects so the change shows up in the
                    // next render.
                    PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                    refreshObject();
                }
            }
        });
    }

    // id names the dragged handle; each handle moves its own edges of the bounding box
    private void transformRect(int id, float distanceX, float distanceY, float[] rect) {
        // If the selection has no image object, the box is left unchanged.
        long object = PageObject.getPageObjectInstance().getImageObject(selectedObject);
        if (object == 0) {
            return;
        }
        // The box is [left, bottom, right, top]; TOP handles move rect[3] and BOTTOM handles move
        // rect[1]. For RIGHT_BOTTOM with distances (5, -3), rect[2] grows by 5 and rect[1] drops
        // by 3.
        switch (id) {
            case EditImageTouchTool.DIRECTION_LEFT:
                rect[0] = rect[0] + distanceX;
                break;
            case EditImageTouchTool.DIRECTION_LEFT_TOP:
                rect[0] = rect[0] + distanceX;
                rect[3] = rect[3] + distanceY;
                break;
            case EditImageTouchTool.DIRECTION_LEFT_BOTTOM:
                rect[0] = rect[0] + distanceX;
                rect[1] = rect[1] + distanceY;
                break;
            case EditImageTouchTool.DIRECTION_RIGHT:
                rect[2] = rect[2] + distanceX;
                break;
            case EditImageTouchTool.DIRECTION_RIGHT_TOP:
                rect[2] = rect[2] + distanceX;
                rect[3] = rect[3] + distanceY;
                break;
            case EditImageTouchTool.DIRECTION_RIGHT_BOTTOM:
                rect[2] = rect[2] + distanceX;
                rect[1] = rect[1] + distanceY;
                break;
            case EditImageTouchTool.DIRECTION_TOP:
                rect[3] = rect[3] + distanceY;
                break;
            case EditImageTouchTool.DIRECTION_BOTTOM:
                rect[1] = rect[1] + distanceY;
                break;
        }
        // Clip mode crops the image to the new box, while the default mode passes the box to
        // fitImage.
        if (clipMode) {
            pageObjectTool.clipImage(object, rect);
        } else {
            pageObjectTool.fitImage(object, rect);
        }

    }

    /**
     * Inserts the image file at filePath on the view's current page, then selects it and records
     * an ADD undo entry. A missing file does nothing.
     */
    public void addImage(final PDFView targetView, String filePath) {
        // A one-element array, so the background runnable can swap the path for a temporary copy.
        final String[] path = {filePath};
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (!FileTool.isFileExists(path[0])) {
                    return;
                }
                LogTool.d(TAG, "addImage " + path[0]);
                boolean toDeleteBitmap = false;
                try {
                    // PNG files are decoded with the 3072 by 3072 arguments and re-encoded as a
                    // JPEG in the app cache, named by the current time in milliseconds.
                    if (".png".equals(FileTool.getFileExtension(path[0]))) {
                        //需要压缩
                        String outputPath = PathUtils.getAppExtCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
                        Bitmap bitmap = ImageTool.getBitmap(path[0], 3072, 3072);
                        if (bitmap == null) {
                            return;
                        }
                        ImageTool.convertBitmap2Jpg(bitmap, outputPath);
                        path[0] = outputPath;
                        toDeleteBitmap = true;
                    } else if (".jpeg".equals(FileTool.getFileExtension(path[0]))) {
                        String outputPath = PathUtils.getAppExtCachePath() + File.separator + System.currentTimeMillis() + ".jpg";
                        boolean copy = FileTool.copy(path[0], outputPath);
                        if (copy) {
                            path[0] = outputPath;
                            toDeleteBitmap = true;
                        }
                    }
                } catch (java.lang.Exception e) {
                    return;
                }
                if (targetView == null || targetView.layoutManager == null) {
                    return;
                }
                pdfView = targetView;
                document = pdfView.layoutManager.getPdfDocument();
                // The image goes onto the page currently shown, not a tapped page.
                pageIndex = targetView.getCurrentPage();
                pdfView.setSelectPage(pageIndex);
                SizeF originSize = pdfView.layoutManager.getPageSize(pageIndex);
                pdfView.layoutManager.getScaledPageSize(pageIndex, pdfView.getZoom());
                float dpi = Util.getDensityDPI(targetView.getContext());
                // The screen density is passed so the native insert can size the image.
                long addedObject = pageObjectTool.addImage(document, targetView.layoutManager, pageIndex, path[0], dpi);
                // Only the temporary JPEG is deleted; a user file used directly is never removed.
                if (toDeleteBitmap) {
                    FileTool.deleteFile(path[0]);
                }
                final long pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true).nativePagesPtr;
                LogTool.d(TAG, "获取到bitmap" + " pageObject " + addedObject);
                // If the insert or the page lookup fails, the selection is cleared and no undo
                // entry is created.
                if (addedObject == 0 || pageInstance == 0) {
                    cleanInfo();
                    return;
                }
                Const.autoSaveEnabled = true;
                Const.pageColorMap.put(pageInstance, pageIndex);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                // An ADD entry, so undo deletes the added object and redo re-adds afterSnapshot.
                RedoUndo redoUndo = addToUndoList(addedObject, pageInstance, State.ADD);
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(addedObject));
                long matrix = PDFCoreTool.getInstance().getRenderMatrix(document, pageIndex, 0, 0, (int) originSize.getWidth(), (int) originSize.getHeight());
                int type = PageObject.getPageObjectInstance().getType(addedObject);
                // Only an image result becomes the selection; any other type clears it.
                if (type == PageObject.TYPE_IMAGE) {
                    selectRect = pageObjectTool.getSelectRect(addedObject, matrix);
                    PDFCoreTool.getInstance().releaseMatrix(matrix);
                    selectedObject = addedObject;
                    if (!BackgroundThread.enabled) {
                        return;
                    }
                    targetView.post(new Runnable() {
                        @Override
                        public void run() {
                            targetView.refreshEditorView();
                        }
                    });
                } else {
                    PDFCoreTool.getInstance().releaseMatrix(matrix);
                    cleanInfo();
                }
            }
        });
    }

    /**
     * Clones the selected object into copiedObject along with its z-order, then arms pasteReady
     * and tells the user to long-click to paste. The page itself is not changed.
     */
    public void copyImage() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                copiedObject = pageObjectTool.clonePageObject(selectedObject);
                long pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(pdfView.layoutManager.getPdfDocument(), pageIndex, true).nativePagesPtr;
                if (pageInstance != 0) {
                    copiedZOrder = PageObject.getPageObjectInstance().getZOrder(pageInstance, selectedObject);
                }
                pasteReady = true;
                if (pdfView == null) {
                    return;
                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        String ctrlC = pdfView.getContext().getString(R.string.longclick_to_paste);
                        ToastUtil.showToast(ctrlC);
                        dismissOperateWindow();
                    }
                });
            }
        });

    }

    /**
     * Moves the selected image to the back of its page's drawing order as an undoable DEFAULT
     * edit. Undo re-inserts the before snapshot at the z-order recorded in the entry.
     */
    public void sendImageToBottom() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                Const.autoSaveEnabled = true;
                long pageInstance;
                document = pdfView.layoutManager.getPdfDocument();
                pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true).nativePagesPtr;
                if (pageInstance == 0) {
                    return;
                }
                // As with every edit here: snapshot before the change, setAfterSnapshot after it.
                RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                // Applied after the undo entry is made, so the entry's z-order is the position
                // before the move.
                PageObject.getPageObjectInstance().sendObjectTOBack(pageInstance, selectedObject);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                Const.pageColorMap.put(pageInstance, pageIndex);
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                if (pdfView == null) {
                    return;
                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshEditorView();
                    }
                });
            }
        });

    }

    /**
     * Mirror of sendImageToBottom, but it brings the image to the front.
     */
    public void sendImageToTop() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                Const.autoSaveEnabled = true;
                long pageInstance;
                document = pdfView.layoutManager.getPdfDocument();
                pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true).nativePagesPtr;
                if (pageInstance == 0) {
                    return;
                }
                RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                PageObject.getPageObjectInstance().sendObjectTOFront(pageInstance, selectedObject);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                Const.pageColorMap.put(pageInstance, pageIndex);
                if (pdfView == null) {
                    return;
                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshEditorView();
                    }
                });
            }
        });

    }

    /**
     * Pastes the copied image so its centre lands under the long-press point, on the page at that
     * point. The pasted object becomes the new selection and is recorded as an ADD entry.
     */
    public void pasteImage(final PDFView pdfView, final float offsetX, final float offsetY) {
        LogTool.d(TAG, "pasteImage");
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (!pasteReady || copiedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                EditImageTaskTool.this.pdfView = pdfView;
                float currentXOffset = Math.abs(pdfView.getCurrentXOffset());
                float currentYOffset = Math.abs(pdfView.getCurrentYOffset());
                document = pdfView.layoutManager.getPdfDocument();
                if (pdfView.isSwipeVertical()) {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(currentYOffset + offsetY, pdfView.getZoom());
                } else {
                    pageIndex = pdfView.layoutManager.getPageAtOffset(currentXOffset + offsetX, pdfView.getZoom());
                }
                pdfView.setSelectPage(pageIndex);
                PointF point = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, offsetX, offsetY);
                final long pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true).nativePagesPtr;
                // A missing page or point disarms the paste so a later long-press does nothing
                // until the next copy.
                if (pageInstance == 0 || copiedObject == 0 || point == null) {
                    pasteReady = false;
                    return;
                }
                Const.autoSaveEnabled = true;
                // The page takes the new clone while the previous clone is released.
                long copySource = copiedObject;
                copiedObject = pageObjectTool.clonePageObject(copySource);
                PageObject.getPageObjectInstance().releasePageObject(copySource);
                // An ADD entry, so undo removes the pasted object and redo re-adds its after
                // snapshot.
                RedoUndo redoUndo = addToUndoList(copiedObject, pageInstance, State.ADD);
                PageObject.getPageObjectInstance().addPageObject(pageInstance, copiedZOrder, copiedObject);
                Const.pageColorMap.put(pageInstance, pageIndex);
                selectedObject = copiedObject;
                SizeF origin = pdfView.layoutManager.pageSizes.get(pageIndex);
                long matrix = PDFCoreTool.getInstance().getRenderMatrix(document, pageIndex, 0, 0, (int) origin.getWidth(), (int) origin.getHeight());
                float[] rect = new float[4];
                PageObject.getPageObjectInstance().getBBox(selectedObject, rect);
                // Centre of the box in PDF space. For [100, 200, 300, 400], centreX is 100 + 200 ×
                // 0.5 = 200 and centreY is 400 + (200 − 400) × 0.5 = 300. A tap at (250, 320) then
                // moves the image by (50, 20).
                float centerX = rect[0] + (rect[2] - rect[0]) * 0.5f;
                float centerY = rect[3] + (rect[1] - rect[3]) * 0.5f;
                float distanceX = point.x - centerX;
                float distanceY = point.y - centerY;

                pageObjectTool.moveImage(selectedObject, distanceX, distanceY);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                selectRect = pageObjectTool.getSelectRect(selectedObject, matrix);
                PDFCoreTool.getInstance().releaseMatrix(matrix);
                // Clears the draw tool's cached state so the frame is redrawn from the new
                // selectRect.
                DrawEditImageTool.getInstance().cleanInfo();
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshEditorView();
                    }
                });
                pasteReady = false;
            }
        });

    }

    /**
     * Rotates the selected image by -90 as an undoable DEFAULT edit, then moves the window beside
     * the new box.
     */
    public void rotateImage() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                Const.autoSaveEnabled = true;
                long pageInstance;
                pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(pdfView.layoutManager.getPdfDocument(), pageIndex, true).nativePagesPtr;
                RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                PageObject.getPageObjectInstance().rotate(selectedObject, -90);
                Const.pageColorMap.put(pageInstance, pageIndex);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                refreshObject();
                // Uses the box just updated by refreshObject, because a rotation swaps the width
                // and height.
                final RectF rect = getRect(pdfView);
                if (pdfView == null) {
                    return;
                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (selectRect != null && !selectRect.isEmpty() && rect != null && !rect.isEmpty()) {
                            if (operateWindow == null) {
                                operateWindow = new EditImageWindow(EditImageTaskTool.this.pdfView);
                            }
                            showOperateWindow(pdfView, (int) (rect.left + rect.width() + pdfView.getCurrentXOffset()), (int) (rect.top + pdfView.getCurrentYOffset() + operateWindow.getmHeight() / 2));
                        }
                    }
                });
            }
        });

    }

    /**
     * Removes the selected image from its page as a DELETE entry, then clears the selection.
     */
    public void deleteImage() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView == null || pdfView.layoutManager == null) {
                    return;
                }
                Const.autoSaveEnabled = true;
                long pageInstance;
                pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(pdfView.layoutManager.getPdfDocument(), pageIndex, true).nativePagesPtr;
                RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DELETE);
                // The after-snapshot is taken before deletion because the object leaves the page
                // next. Undoing this DELETE entry re-adds a clone of afterSnapshot.
                redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                PageObject.getPageObjectInstance().deletePageObject(pageInstance, selectedObject);
                PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                Const.pageColorMap.put(pageInstance, pageIndex);
                if (pdfView == null) {
                    return;
                }
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.refreshEditorView();
                        // cleanInfo posts its own runnable, so the selection is cleared in a later
                        // UI pass than this refresh.
                        cleanInfo();
                    }
                });
            }
        });

    }

    /**
     * Moves the selected image by the PDF-space distance between two view points as an undoable
     * DEFAULT edit. Both points are converted using the stored pageIndex.
     */
    public void moveImage(final PDFView pdfView, final float firstX, final float firstY,
                          final float secondX, final float secondY) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                PointF first = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, firstX, firstY);
                PointF second = CommonTool.getInstance().getScreenToPdfPoint(pdfView, pageIndex, secondX, secondY);
                if (first == null || second == null) {
                    return;
                }
                float distanceX = second.x - first.x;
                float distanceY = second.y - first.y;
                if (selectedObject == 0) {
                    return;
                }
                if (pdfView != null && pdfView.layoutManager != null) {
                    Const.autoSaveEnabled = true;
                    long pageInstance = PDFCoreTool.getInstance().getSelectPageInfo(pdfView.layoutManager.getPdfDocument(), pageIndex, true).nativePagesPtr;
                    RedoUndo redoUndo = addToUndoList(selectedObject, pageInstance, State.DEFAULT);
                    pageObjectTool.moveImage(selectedObject, distanceX, distanceY);
                    Const.pageColorMap.put(pageInstance, pageIndex);
                    redoUndo.setAfterSnapshot(pageObjectTool.clonePageObject(selectedObject));
                    PDFCoreTool.getInstance().generateContentPage(document, pageIndex);
                    refreshObject();
                }
            }
        });

    }

    /**
     * Recomputes selectRect from the selected object's current bounds with a fresh render matrix,
     * then clears the draw tool state and posts an editor refresh.
     */
    private void refreshObject() {
        if (pdfView == null) {
            return;
        }
        PDFLayoutManager layoutManager = pdfView.layoutManager;
        if (layoutManager == null) {
            return;
        }
        SizeF origin = layoutManager.pageSizes.get(pageIndex);
        long matrix;
        matrix = PDFCoreTool.getInstance().getRenderMatrix(document, pageIndex, 0, 0, (int) origin.getWidth(), (int) origin.getHeight());
        selectRect = pageObjectTool.getSelectRect(selectedObject, matrix);
        PDFCoreTool.getInstance().releaseMatrix(matrix);
        if (pdfView == null) {
            return;
        }
        DrawEditImageTool.getInstance().cleanInfo();
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                pdfView.refreshEditorView();
            }
        });
    }

    /**
     * Drops the selection. The draw tool is cleared at once, while the remaining fields are reset
     * on the UI thread, where the frame and window are drawn.
     */
    public void cleanInfo() {
        DrawEditImageTool.getInstance().cleanInfo();
        // Without a view, no runnable is posted, so selectRect, selectedObject and clipMode keep
        // their values.
        if (pdfView != null) {
            pdfView.post(new Runnable() {
                @Override
                public void run() {
                    if (selectRect != null) {
                        selectRect.setEmpty();
                    }
                    // The cleared selection is 0 here.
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

    @Override
    public synchronized void clean() {
        // Releases the snapshots of both histories and empties them.
        cleanInfo();
        cleanList();
        redoList.clear();
        undoList.clear();
    }

    /**
     * Releases beforeSnapshot and afterSnapshot of every entry in both lists, then empties both
     * lists.
     */
    public synchronized void cleanList() {
        for (RedoUndo redoUndo : undoList) {
            if (redoUndo != null) {
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getBeforeSnapshot());
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getAfterSnapshot());
            }
        }
        for (RedoUndo redoUndo : redoList) {
            if (redoUndo != null) {
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getBeforeSnapshot());
                PageObject.getPageObjectInstance().releasePageObject(redoUndo.getAfterSnapshot());
            }
        }
        undoList.clear();
        redoList.clear();
    }

    /**
     * Switches the current selection into crop mode. The window is hidden and the frame is redrawn
     * without its border, and later handle drags then crop instead of scaling.
     */
    public void clipImage() {
        if (selectedObject != 0) {
            clipMode = true;
            dismissOperateWindow();
            pdfView.redraw();
        }
    }

    /**
     * Records the object's state before an edit. beforeSnapshot is a snapshot taken now, and the
     * z-order is read from the page. Callers attach the after-edit snapshot with setAfterSnapshot
     * once the change is applied. If the object is 0 or cloning fails, a detached RedoUndo is
     * returned so callers need no null check, but that edit is not added to history.
     */
    private synchronized RedoUndo addToUndoList(long selectedObject, long pageInstance, State state) {
        if (selectedObject == 0) {
            return new RedoUndo();
        }
        long clone = pageObjectTool.clonePageObject(selectedObject);
        int currentZOrder = PageObject.getPageObjectInstance().getZOrder(pageInstance, selectedObject);
        LogTool.d(TAG, "addToUndoList" + " clone" + clone + " current " + selectedObject);
        if (clone == 0) {
            return new RedoUndo();
        }
        // The entry starts with state, page, z-order and beforeSnapshot. Its current object is the
        // edited handle.
        RedoUndo redoUndo = new RedoUndo(clone, currentZOrder, pageInstance, selectedObject, state, selectedObject);
        redoUndo.setCurrentPageObject(selectedObject);
        undoList.add(redoUndo);
        // A new edit makes the redo history invalid, so every redo entry's snapshots are released
        // before the list is emptied.
        for (RedoUndo stale : redoList) {
            PageObject.getPageObjectInstance().releasePageObject(stale.getBeforeSnapshot());
            PageObject.getPageObjectInstance().releasePageObject(stale.getAfterSnapshot());
        }
        redoList.clear();
        return redoUndo;
    }

    /**
     * Replays one entry on BackgroundThread. For ADD and DELETE, the state flips on each pass and
     * isUndo is ignored. For example, paste records ADD. Undo deletes the object and sets DELETE,
     * then redo re-adds a clone of afterSnapshot and sets ADD again. deleteImage runs the same
     * cycle starting from DELETE.
     */
    private void dealRedoUndo(RedoUndo redoUndo, boolean isUndo) {
        final RedoUndo finalRedoUndo = redoUndo;
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                switch (finalRedoUndo.getState()) {
                    case DEFAULT: {
                        LogTool.d(TAG, "DEFAULT");
                        // Removes whatever object currently stands for this entry, then inserts a
                        // fresh clone of beforeSnapshot (undo) or afterSnapshot (redo) at the
                        // recorded z-order. Cloning leaves the stored snapshots intact, so the same
                        // entry can be replayed any number of times.
                        PageObject.getPageObjectInstance().deletePageObject(finalRedoUndo.getPageInstance(), finalRedoUndo.getCurrentPageObject());
                        long newObject;
                        if (isUndo) {
                            newObject = pageObjectTool.clonePageObject(finalRedoUndo.getBeforeSnapshot());
                        } else {
                            newObject = pageObjectTool.clonePageObject(finalRedoUndo.getAfterSnapshot());
                        }
                        PageObject.getPageObjectInstance().addPageObject(finalRedoUndo.getPageInstance(), finalRedoUndo.getzOder(), newObject);
                        reSetCurrentControl(finalRedoUndo, newObject);
                    }
                    break;
                    case DELETE: {
                        //恢复：添加回去
                        finalRedoUndo.setState(State.ADD);
                        LogTool.d(TAG, "add");
                        // Re-adds a clone of afterSnapshot, which deleteImage took before deleting.
                        // It becomes the entry's current object, so the next pass (now ADD) deletes
                        // exactly this object.
                        finalRedoUndo.setCurrentPageObject(pageObjectTool.clonePageObject(finalRedoUndo.getAfterSnapshot()));
                        PageObject.getPageObjectInstance().addPageObject(finalRedoUndo.getPageInstance(), finalRedoUndo.getzOder(), finalRedoUndo.getCurrentPageObject());
                        reSetCurrentControl(finalRedoUndo, finalRedoUndo.getCurrentPageObject());
                    }
                    break;
                    case ADD: {
                        //恢复：删除
                        finalRedoUndo.setState(State.DELETE);
                        LogTool.d(TAG, "delete");
                        PageObject.getPageObjectInstance().deletePageObject(finalRedoUndo.getPageInstance(), finalRedoUndo.getCurrentPageObject());
                    }
                    break;
                }
                // Regenerates content through the native page stored in the entry, which may
                // differ from the page currently selected.
                PDFCore.getPDFCoreInstance().generateContentPage(finalRedoUndo.getPageInstance());
                cleanInfo();
                if (document != null) {
                    // Selects the page whose native pointer matches the entry, so the view follows
                    // the change being replayed.
                    synchronized (document.nativePagesPtr) {
                        for (int i = 0; i < document.nativePagesPtr.size(); i++) {
                            if (document.nativePagesPtr.get(i) == null) {
                                continue;
                            }
                            if (document.nativePagesPtr.get(i).nativePagesPtr == 0) {
                                continue;
                            }
                            if (document.nativePagesPtr.get(i).nativePagesPtr == finalRedoUndo.getPageInstance()) {
                                pdfView.setSelectPage(i);
                            }
                        }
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
     * 更新undoList和redoList的记录
     */
    private synchronized void reSetCurrentControl(RedoUndo finalRedoUndo, long newObject) {
        long oldObject = finalRedoUndo.getCurrentPageObject();
        for (RedoUndo redoUndo : undoList) {
            if ((finalRedoUndo.getFlag() == redoUndo.getFlag() || redoUndo.getCurrentPageObject() == oldObject) && finalRedoUndo.getPageInstance() == redoUndo.getPageInstance()) {
                redoUndo.setCurrentPageObject(newObject);
            }
        }
        for (RedoUndo redoUndo : redoList) {
            if ((finalRedoUndo.getFlag() == redoUndo.getFlag() || redoUndo.getCurrentPageObject() == oldObject) && finalRedoUndo.getPageInstance() == redoUndo.getPageInstance()) {
                redoUndo.setCurrentPageObject(newObject);
            }
        }
    }

    /**
     * Pops the newest edit, queues its replay and moves it to the redo list at once, before the
     * replay runs on BackgroundThread.
     */
    public synchronized void undo() {
        if (undoList.size() > 0) {
            RedoUndo redoUndo = undoList.removeLast();
            if (redoUndo == null) {
                return;
            }
            dealRedoUndo(redoUndo, true);
            redoList.add(redoUndo);
        }
    }

    /**
     * Mirror of undo: it replays afterSnapshot and returns the entry to the undo list.
     */
    public synchronized void redo() {
        if (redoList.size() > 0) {
            RedoUndo redoUndo = redoList.removeLast();
            if (redoUndo == null) {
                return;
            }
            dealRedoUndo(redoUndo, false);
            undoList.add(redoUndo);
        }
    }

    /**
     * Reads the lists without synchronization, so a pending undo or redo may not be reflected yet.
     */
    public boolean canUndo() {
        return undoList.size() > 0;
    }

    public boolean canRedo() {
        return redoList.size() > 0;
    }

    /**
     * DEFAULT swaps the object for a snapshot. ADD and DELETE mark entries whose replay removes or
     * re-adds the object, and they flip into each other on each replay.
     */
    public enum State {
        DEFAULT, ADD, DELETE
    }
}
