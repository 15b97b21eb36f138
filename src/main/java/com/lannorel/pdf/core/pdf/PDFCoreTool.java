/*
 * Wraps a native PDF engine behind a process-wide singleton that opens, saves, combines and closes
 * documents, opens, rotates, reorders and renders pages, and queries page text for carets,
 * selections and search hits. Most native calls run under the ObjectLock class monitor; methods
 * that also touch a document's page cache lock its nativePagesPtr list, and where both are held
 * ObjectLock is taken first. Pages are reached through getSelectPageInfo, which returns the cached
 * PDFPage for an index or opens and caches it, and text handles are created lazily and stored on
 * that PDFPage. Page pointers changed by rotate, swap or insert are recorded in
 * Const.pageColorMap, which addWaterMark later walks.
 */
package com.lannorel.pdf.core.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.base.BaseSDK;
import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pagegraph.ParaGraphTool;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.task.TaskCompleteListener;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.AppGlobals;
import com.mine.tools.FileTool;
import com.mine.tools.ImageTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PDFCoreTool {

    /**
     * Passed as the box width and height to every getCaretPageText call in this class
     * (getPointCursor, getSelectCursor and the float getSelectCharPosition), so caret hit-testing
     * uses one fixed 10 by 10 box size.
     */
    private final float caretWidth = 10;
    private final float caretHeight = 10;

    private final static String TAG = PDFCore.class.getName();

    /**
     * Uses the holder-class idiom: the JVM initializes PDFCoreToolHolder, and so builds the single
     * instance, on the first call, and class initialization makes that creation thread-safe
     * without extra locking. The constructor reads the application's resources, so the application
     * must be reachable through AppGlobals before this is first called.
     */
    public static PDFCoreTool getInstance() {
        return PDFCoreTool.PDFCoreToolHolder.instance;
    }

    /**
     * Copied into renderOptions[0] on each renderPageBitmap call; a change made through
     * setRenderPDFColorMode affects only renders started afterwards. Defaults to 0.
     */
    private int renderColorMode = 0;

    private static class PDFCoreToolHolder {
        private static final PDFCoreTool instance = new PDFCoreTool();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Used twice per render: the native bitmap is cleared to this color before drawing, and it is
     * also passed as renderOptions[1]. Defaults to opaque white.
     */
    private int backgroundColor = Color.rgb(255, 255, 255);

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Passed to the renderer as renderOptions[2]; defaults to opaque black. It can only be set, as
     * no getter exists.
     */
    private int foregroundColor = Color.rgb(0, 0, 0);

    public void setRenderPDFColorMode(int mode) {
        renderColorMode = mode;
    }

    /**
     * Obtained once in the constructor. Only loadSDK, ReleaseSDK and clickInWaterMark check it for
     * null; every other method calls it directly.
     */
    private final PDFCore pdfCore;
    /**
     * Captured once when the singleton is built and used by getUserPageSize to turn native page
     * sizes into pixels; later changes to display metrics are not picked up.
     */
    private final int densityDpi;

    public boolean isCancelTask() {
        return cancelTask;
    }

    /**
     * Volatile so that a setCancelTask(true) from another thread is seen by the loops in
     * searchTextForAll while that search holds ObjectLock. Nothing in this class clears it again,
     * so it must be set back to false before the next search, or that search skips every page and
     * only reports completion.
     */
    private volatile boolean cancelTask = false;

    public void setCancelTask(boolean cancelTask) {
        this.cancelTask = cancelTask;
    }

    private PDFCoreTool() {
        pdfCore = PDFCore.getPDFCoreInstance();
        densityDpi = AppGlobals.getApplication().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Loads the native SDK with the given key, then points the external font mapper at the "fonts"
     * folder under the app's external files path. When pdfCore is null neither step runs. This
     * method takes no lock.
     */
    public void loadSDK(String key) {
        if (this.pdfCore != null) {
            this.pdfCore.loadSDKPDF(key);
            String strDirPath = PathUtils.getAppExtFilePath() + "/fonts";
            BaseSDK.getBaseSDKInstance().setExtFontMapper(strDirPath);
        }
    }

    /**
     * Unloads the native SDK under ObjectLock. closeDocument ends by calling this, so each
     * document close also unloads the SDK.
     */
    public void ReleaseSDK() {
        synchronized (ObjectLock.class) {
            if (pdfCore != null) {
                pdfCore.unLoadSDKPDF();
            }
        }

    }

    /**
     * 打开一个新documentSDK
     * noted:结束时应该释放(不包括启动页)，参照 fopen and fclose
     */
    public PDFDocument newDocument(String path, String password) {
        // Creates a native document instance and opens the file at path. An error code of 3
        // triggers exactly one retry after handing the password to the engine; the code from that
        // retry is the one mapped. Codes 0 to 5 become the same status value and any other code
        // becomes 6. Only status 0 leaves a native handle, page count and path on the returned
        // object; all other statuses return a document with handle 0 and the native instance
        // already released.
        synchronized (ObjectLock.class) {
            PDFDocument doc = new PDFDocument();
            long nativeDocInstance = pdfCore.newDocumentSDK();
            LogTool.d(TAG, "newDocument " + nativeDocInstance);
            doc.setNativeDocInstance(nativeDocInstance);

            int nErrorCode = pdfCore.openDocument(doc.getNativeDocInstance(), path, 0);

            //加密的文档，先判断是否需要密码，再判断密码是否正确
            if (nErrorCode == 3) {
                // Only one retry is made: with a wrong password the second open returns a non-zero
                // code and the switch below maps that result, so the caller reads the outcome from
                // getStatus.
                pdfCore.inputPasswordDocument(doc.getNativeDocInstance(), password);
                nErrorCode = pdfCore.openDocument(doc.getNativeDocInstance(), path, 0);
            }

            switch (nErrorCode) {
                case 0:
                    // getPageCount re-enters ObjectLock, which Java monitors allow; it must run
                    // after setNativeDocInstance, since it reads the handle from doc.
                    doc.setPageCount(getPageCount(doc));
                    doc.setPath(path);
                    doc.setStatus(0);
                    break;
                case 1:
                    // Each failure branch zeroes the handle on doc before the native instance is
                    // released below, so the returned object never carries a pointer that has been
                    // freed.
                    doc.setNativeDocInstance(0);
                    doc.setStatus(1);
                    break;
                case 2:
                    doc.setNativeDocInstance(0);
                    doc.setStatus(2);
                    break;
                case 3:
                    doc.setNativeDocInstance(0);
                    doc.setStatus(3);
                    break;
                case 4:
                    doc.setNativeDocInstance(0);
                    doc.setStatus(4);
                    break;
                case 5:
                    doc.setNativeDocInstance(0);
                    doc.setStatus(5);
                    break;
                default:
                    doc.setNativeDocInstance(0);
                    doc.setStatus(6);
                    break;
            }

            // Releases through the local nativeDocInstance because the field on doc has already
            // been set to 0 for every non-zero code.
            if (nErrorCode != 0) {
                pdfCore.releaseDocumentSDK(nativeDocInstance);
            }
            return doc;
        }
    }

    /**
     * Writes the whole document through a native creator to a temporary sibling file, deletes the
     * original and renames the temporary file onto filePath. Returns true only when the create,
     * the delete and the rename all succeed; a doc handle of 0 returns false without any native
     * work.
     */
    public boolean saveDocument(long doc, String filePath) {
        synchronized (ObjectLock.class) {
            boolean result = false;
            if (doc != 0) {

                // The creator is allocated per call and released at the end of this branch on
                // every path, whether or not the save succeeded.
                long pdfCreateSDK = pdfCore.newPDFCreateSDK();

                pdfCore.initPdfCreate(pdfCreateSDK, doc, 10);

                String fileExtension = FileTool.getFileExtension(filePath);

                String dirName = FileTool.getDirName(filePath);
                // The temporary name is built from the directory, the current time in milliseconds
                // and the original extension, so two saves into the same directory within the same
                // millisecond would share one temporary path.
                String savePath = dirName + System.currentTimeMillis() + fileExtension;

                // Only a positive result from createPDFFilePdfCreate counts as a written file;
                // zero or negative sends control to the plain failure log.
                int pdfFilePdfCreate = pdfCore.createPDFFilePdfCreate(pdfCreateSDK, savePath, 0, 0);
                LogTool.d(TAG, "saveDocument: pdfFilePdfCreate " + pdfFilePdfCreate);
                LogTool.d(TAG, "saveDocument: path " + filePath);
                LogTool.d(TAG, "saveDocument: savePath " + savePath);
                if (pdfFilePdfCreate > 0) {
                    // If the delete fails, the original stays in place and the temporary file is
                    // left beside it. If the rename fails after the delete succeeded, filePath no
                    // longer exists and the new content remains under the temporary name. Both
                    // cases return false.
                    if (FileTool.deleteFile(filePath)) {

                        if (FileTool.renameFile(savePath, filePath)) {
                            result = true;
                            LogTool.d(TAG, "saveDocument: 保存成功");
                        } else {
                            LogTool.d(TAG, "saveDocument: 保存失败，重命名失败");
                        }
                    } else {
                        LogTool.d(TAG, "saveDocument: 保存失败，删除文件失败");
                    }
                } else {
                    LogTool.d(TAG, "saveDocument: 保存失败");
                }
                pdfCore.releasePDFCreate(pdfCreateSDK);
            }
            return result;
        }
    }

    public boolean saveFileDocument(long doc, String filePath) {
        synchronized (ObjectLock.class) {
            boolean result = false;
            if (doc != 0) {

                long pdfCreateSDK = pdfCore.newPDFCreateSDK();

                pdfCore.initPdfCreate(pdfCreateSDK, doc, 10);

                String fileExtension = FileTool.getFileExtension(filePath);

                String dirName = FileTool.getDirName(filePath);
                // Like saveDocument this writes to a timestamped sibling first. It then renames
                // over filePath without deleting the target beforehand; a failed rename fails the save.
                String savePath = dirName + System.currentTimeMillis() + fileExtension;

                int pdfFilePdfCreate = pdfCore.createPDFFilePdfCreate(pdfCreateSDK, savePath, 0, 0);
                // Because && short-circuits, the rename is attempted only after a positive create
                // result, so the check below reduces to whether renamed is true.
                boolean renamed = pdfFilePdfCreate > 0 && FileTool.renameFile(savePath, filePath);

                LogTool.d(TAG, "saveDocument: pdfFilePdfCreate " + pdfFilePdfCreate);
                if (pdfFilePdfCreate > 0 && renamed) {

                    result = true;
                    LogTool.d(TAG, "saveDocument: 保存成功");

                } else {
                    LogTool.d(TAG, "saveDocument: 保存失败");
                }
                pdfCore.releasePDFCreate(pdfCreateSDK);
            }
            return result;
        }
    }

    /**
     * 关闭文档
     *
     * @param pdfDocument
     */
    public void closeDocument(PDFDocument pdfDocument) {
        // Tears down in this order: clears fonts added through PDFDocumentTool, releases every
        // cached page pointer while holding the page-list lock, empties that list, closes and
        // releases the native document, zeroes its handle and unloads the SDK. With a null
        // document only the font cleanup runs and the SDK stays loaded.
        synchronized (ObjectLock.class) {
            PDFDocumentTool.getPDFDocumentToolInstance().cleanAddFont();
            if (pdfDocument != null) {
                synchronized (pdfDocument.nativePagesPtr) {
                    // Null slots and PDFPage entries with pointer 0, such as the padding entries
                    // that openPage adds, are skipped so that only real native pages are released.
                    for (PDFPage page : pdfDocument.nativePagesPtr) {
                        if (page != null && page.nativePagesPtr != 0) {
                            pdfCore.releasePage(page.nativePagesPtr);
                        }
                    }

                    pdfDocument.nativePagesPtr.clear();
                }

                long nativeDocInstance = pdfDocument.getNativeDocInstance();
                if (nativeDocInstance != 0) {
                    pdfCore.closeDocument(nativeDocInstance);
                    pdfCore.releaseDocumentSDK(nativeDocInstance);
                }
                // With the handle zeroed, later calls such as getPageCount or openPage treat this
                // document as closed and return 0 or empty results, and a second close skips the
                // native close and release.
                pdfDocument.setNativeDocInstance(0);

                // ReleaseSDK takes ObjectLock again while this thread already holds it; Java
                // monitors are reentrant, so this does not block.
                ReleaseSDK();
            }
        }
    }

    /**
     * Opens the page without parsing and asks whether it carries a mark. Only when the count is
     * positive is the page content parsed (if not yet parsed) and the mark removed, after which
     * Const.showGridLines is set to true. A null document, a negative index or a page that cannot
     * be opened makes this a no-op.
     */
    public void removeWaterMark(PDFDocument pdfDocument, int nPageIndex) {
        synchronized (ObjectLock.class) {
            if (pdfDocument != null && nPageIndex >= 0) {
                PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, false);
                long pageNativePtr = pdfPage.nativePagesPtr;
                if (pageNativePtr != 0) {
                    int exitTrailMark = pdfCore.exitTrailMarkPage(pageNativePtr);
                    LogTool.d(TAG, "removeTrailMark " + exitTrailMark);
                    if (exitTrailMark > 0) {
                        if (pdfCore.isParsedPage(pdfPage.nativePagesPtr) == 0) {
                            pdfCore.parseContentPage(pdfPage.nativePagesPtr);
                        }
                        pdfCore.removeTrailMarkPage(pdfPage.nativePagesPtr);
                        // This global flag is set after a removal on any page and is never cleared
                        // in this class.
                        Const.showGridLines = true;
                    }
                }
            }
        }

    }


    /**
     * Scans pages 0 to getPageCount()-1 and stops at the first page whose mark count is positive.
     * The count comes from the stored field on the document, not from the engine. Each page
     * visited is opened without parsing and stays in the document's page cache afterwards.
     */
    public boolean hasWaterMark(PDFDocument pdfDocument) {
        synchronized (ObjectLock.class) {
            boolean isHaveWatermark = false;
            if (pdfDocument != null) {
                int i = 0;
                int pageCount = pdfDocument.getPageCount();
                for (i = 0; i < pageCount; i++) {
                    // Goes through getInstance, which returns this same singleton, so the lookup
                    // behaves as a direct call would.
                    PDFPage pdfPage = PDFCoreTool.getInstance().getSelectPageInfo(pdfDocument, i, false);
                    if (pdfPage.nativePagesPtr != 0) {
                        if (pdfCore.exitTrailMarkPage(pdfPage.nativePagesPtr) > 0) {
                            isHaveWatermark = true;
                            break;
                        }
                    }
                }
            }
            return isHaveWatermark;
        }
    }


    /**
     * Calls removeWaterMark for each index below the stored page count; each nested call re-enters
     * ObjectLock, which is allowed because Java monitors are reentrant.
     */
    public void removeAllWaterMark(PDFDocument pdfDocument) {
        synchronized (ObjectLock.class) {
            if (pdfDocument != null) {
                int pageCount = pdfDocument.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    removeWaterMark(pdfDocument, i);
                }
            }
        }
    }

    /**
     * Takes a raw native page pointer and runs without ObjectLock. A null pdfCore or page 0
     * returns false before any native call, because && short-circuits.
     */
    public boolean clickInWaterMark(long page, float x, float y) {
        return pdfCore != null && page != 0 && pdfCore.pointInTrailMark(page, x, y) > 0;
    }

    /**
     * Works only on the page pointers recorded as keys of Const.pageColorMap, which
     * rotateSelectPage, exchangePage and insertEmptyPage fill; other pages of the document are
     * left alone. Each non-zero key is parsed if needed and any existing mark is removed. A new
     * mark is added only when pdfDocument is non-null, so a null document removes marks from those
     * pages without adding new ones.
     */
    public void addWaterMark(PDFDocument pdfDocument, List<PDFFolderFont> listIDsFontNeeded, String alphaContent) {
        synchronized (ObjectLock.class) {
            for (long value : Const.pageColorMap.keySet()) {
                if (value != 0) {

                    if (pdfCore.isParsedPage(value) == 0) {
                        pdfCore.parseContentPage(value);
                    }

                    if (pdfCore.exitTrailMarkPage(value) > 0) {
                        pdfCore.removeTrailMarkPage(value);
                    }
                    if (pdfDocument != null) {
                        long fontID;
                        PDFFont pdfFont = new PDFFont();
                        // Asks ParaGraphTool for a font matching listIDsFontNeeded in this
                        // document; when that yields 0, a standard font named "Helvetica" is added
                        // to the document and its id is used instead.
                        long globalFontNeeded = ParaGraphTool.getParaGraphInstance()
                                .selectNeededFont(pdfFont, listIDsFontNeeded, pdfDocument.getNativeDocInstance(), 134);

                        if (globalFontNeeded != 0L) {
                            fontID = globalFontNeeded;
                        } else {
                            fontID = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(pdfDocument.getNativeDocInstance(), "Helvetica", 4);
                        }
                        // alphaContent and the chosen font id are the only caller-controlled
                        // values here; every other argument to addTrailMarkPage is a fixed
                        // literal.
                        pdfCore.addTrailMarkPage(value, alphaContent,
                                fontID,
                                18, "app://shop.example/buy", 180f, 50f);
                    }
                }
            }
        }
    }

    /**
     * 保存文档，不改变原相关信息
     *
     * @param doc
     * @param filePath
     * @return
     */
    public boolean saveDocumentNoExchange(long doc, String filePath) {
        // Writes straight to filePath, with no temporary file, delete or rename, and returns true
        // when the create call reports a positive result. A doc handle of 0 returns false without
        // native work.
        synchronized (ObjectLock.class) {
            boolean result = false;
            if (doc != 0) {

                long pdfCreateSDK = pdfCore.newPDFCreateSDK();

                pdfCore.initPdfCreate(pdfCreateSDK, doc, 10);

                int pdfFilePdfCreate = pdfCore.createPDFFilePdfCreate(pdfCreateSDK, filePath, 0, 0);
                LogTool.d(TAG, "saveDocument: pdfFilePdfCreate " + pdfFilePdfCreate);
                LogTool.d(TAG, "saveDocument: path " + filePath);
                if (pdfFilePdfCreate > 0) {
                    result = true;
                } else {
                    LogTool.d(TAG, "saveDocument: 保存失败");
                }
                pdfCore.releasePDFCreate(pdfCreateSDK);
            }
            return result;
        }
    }

    /**
     * 保存文档，不改变原相关信息
     *
     * @param doc
     * @param filePath
     * @return
     */
    public boolean saveDocumentNoChange(long doc, String filePath) {
        // Follows the same temporary-file, delete and rename sequence as saveDocument, with the
        // same failure outcomes. The only difference is that initPdfCreate receives 1 here instead
        // of 10.
        synchronized (ObjectLock.class) {
            boolean result = false;
            if (doc != 0) {

                long pdfCreateSDK = pdfCore.newPDFCreateSDK();

                pdfCore.initPdfCreate(pdfCreateSDK, doc, 1);

                String fileExtension = FileTool.getFileExtension(filePath);

                String dirName = FileTool.getDirName(filePath);
                String savePath = dirName + System.currentTimeMillis() + fileExtension;

                int pdfFilePdfCreate = pdfCore.createPDFFilePdfCreate(pdfCreateSDK, savePath, 0, 0);
                if (pdfFilePdfCreate > 0) {
                    if (FileTool.deleteFile(filePath)) {

                        if (FileTool.renameFile(savePath, filePath)) {
                            result = true;
                            LogTool.d(TAG, "saveDocument: 保存成功");
                        } else {
                            LogTool.d(TAG, "saveDocument: 保存失败，重命名失败");
                        }
                    } else {
                        LogTool.d(TAG, "saveDocument: 保存失败，删除文件失败");
                    }
                } else {
                    LogTool.d(TAG, "saveDocument: 保存失败");
                }
                pdfCore.releasePDFCreate(pdfCreateSDK);
            }
            return result;
        }
    }

    /**
     * Releases a raw native document handle, for example one returned by createEmptyPDF,
     * combinerPDF or exportToEmptyDocument. Unlike closeDocument it neither closes the document
     * first nor touches any page cache; a handle of 0 is ignored.
     */
    public void releaseDocument(long doc) {
        synchronized (ObjectLock.class) {
            if (doc != 0) {
                pdfCore.releaseDocumentSDK(doc);
            }
        }
    }

    /**
     * Returns a raw native document handle set up with newBlankDocument. The handle is not wrapped
     * in a PDFDocument and no page count is stored, so the caller owns it and frees it through
     * releaseDocument.
     */
    public long createEmptyPDF() {
        synchronized (ObjectLock.class) {
            long nativeDocInstance = pdfCore.newDocumentSDK();
            pdfCore.newBlankDocument(nativeDocInstance, 595f, 842f, 1);
            return nativeDocInstance;
        }
    }

    /**
     * Merges the listed files into one native document and returns its handle, or 0 when the list
     * is null or empty or when finishing the merge fails. Null entries, missing files and images
     * that cannot be decoded or converted are skipped. A file whose combine call fails is only
     * logged, and the remaining files are still merged.
     */
    public long combinerPDF(List<PDF> pdfList, Context context) {
        synchronized (ObjectLock.class) {
            if (pdfList == null || pdfList.size() <= 0) {
                return 0;
            }
            // Loads the SDK inside the lock before creating the combiner, since closeDocument
            // unloads it and a merge can start after a document was closed.
            loadSDK("");
            long pdfCombinerSDK = pdfCore.newPDFCombinerSDK();
            // Both DPI arguments receive the same value from Util.getDensityDPI(context).
            pdfCore.setCombinerDpi(pdfCombinerSDK, (int) Util.getDensityDPI(context),
                    (int) Util.getDensityDPI(context));
            for (PDF pdf : pdfList) {
                if (pdf == null) {
                    continue;
                }
                String filePath = pdf.getFilePath();
                if (!FileTool.isFileExists(filePath)) {
                    continue;
                }
                String fileNameNoExtension = FileTool.getFileNameNoExtension(filePath);
                String combinePath;
                boolean isTempImage;
                if (ImageTool.isImage(filePath)) {
                    // 图片先转成临时jpg再合并
                    try {
                        // Image inputs become a temporary JPEG in the app's external cache folder,
                        // named by the current millisecond, and that file is combined in place of
                        // the original.
                        combinePath = PathUtils.getAppExtCachePath() + File.separator + System.currentTimeMillis()
                                + ".jpg";
                        // The image is decoded with a 3072 by 3072 bound; a null result skips this
                        // file without creating a combine entry.
                        Bitmap bitmap = ImageTool.getBitmap(filePath, 3072, 3072);
                        if (bitmap == null) {
                            continue;
                        }
                        // The bitmap is recycled as soon as the JPEG is written, because only the
                        // file is needed from here on. Any exception in this block skips the file.
                        ImageTool.convertBitmap2Jpg(bitmap, combinePath);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        isTempImage = true;
                    } catch (Exception e) {
                        continue;
                    }
                } else {
                    combinePath = filePath;
                    isTempImage = false;
                }
                LogTool.d(TAG, "combinerPDF: pdfCombinerSDK " + pdfCombinerSDK);
                LogTool.d(TAG, "combinerPDF: getFilePath " + combinePath);
                LogTool.d(TAG, "combinerPDF: fileNameNoExtension " + fileNameNoExtension);
                // The file name without extension and the entry's password go to the engine with
                // each file. A result of 0 is logged as success, 3 as a wrong password and
                // anything else as failure; none of these stops the loop.
                int combinerResult = pdfCore.startCombinerPDFCombiner(pdfCombinerSDK, combinePath,
                        fileNameNoExtension, pdf.getPassword());
                // The temporary JPEG is deleted right after its combine call, whatever the result.
                if (isTempImage) {
                    FileTool.deleteFile(combinePath);
                }
                if (combinerResult == 0) {
                    LogTool.d(TAG, "combinerPDF: 成功");
                } else if (combinerResult == 3) {
                    LogTool.d(TAG, "combinerPDF: 密码错误");
                } else {
                    LogTool.d(TAG, "combinerPDF: 失败");
                }
            }
            // A result of zero or less from ending the merge returns 0; otherwise the destination
            // document handle is returned to the caller.
            if (pdfCore.endCombinerPDFCombiner(pdfCombinerSDK, 1) <= 0) {
                return 0;
            }
            return pdfCore.getDestDocPDFCombiner(pdfCombinerSDK);
        }
    }

    /**
     * Returns a new bitmap of the same size and config, first filled with color and then overlaid
     * with the source at the origin, so transparent parts of the source show the color. The source
     * is left untouched and both bitmaps belong to the caller. A null or recycled source returns
     * null. The same Paint is used for the draw, so its alpha also applies to the overlay: a color
     * with alpha 0x80 draws the source at half opacity.
     */
    public Bitmap drawBitmapBg(int color, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return newBitmap;
    }

    /**
     * Builds the bookmarks under bookmarkParent by reading its first child and then following
     * next-sibling links until 0 is returned. Each Bookmark receives its title, the four
     * destination values, its native pointer, page index and zoom mode. When isBrief is false each
     * entry's children are filled by a depth-first recursive call, which re-enters ObjectLock;
     * when true only this one level is returned. A null document or handle 0 yields an empty list.
     */
    public List<PDFDocument.Bookmark> getBookmarkList(PDFDocument pdfDocument, long bookmarkParent, boolean isBrief) {
        synchronized (ObjectLock.class) {
            List<PDFDocument.Bookmark> bookmarkList = new ArrayList<>();
            if (pdfDocument == null) {
                return bookmarkList;
            }
            long nativeDocInstance = pdfDocument.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return bookmarkList;
            }

            long bookmarkTreeDocument = pdfCore.getBookmarkTreeDocument(nativeDocInstance);
            long firstChildBookmark = pdfCore.getFirstChildBookmarkTree(bookmarkTreeDocument, bookmarkParent);

            if (firstChildBookmark != 0) {
                // New arrays are allocated for every bookmark, here and in the sibling loop, so no
                // two Bookmark objects are handed the same array instance.
                int[] pageAndZoom = new int[2];
                float[] destValues = new float[4];
                String firstTitle = pdfCore.getTitleUTF8Bookmark(firstChildBookmark);

                LogTool.d(TAG, "getBookmarkList: first" + firstTitle);

                pdfCore.getDestInfoBookmark(firstChildBookmark, pageAndZoom, destValues, nativeDocInstance);

                LogTool.d(TAG, "getBookmarkList: pageAndZoom page: " + pageAndZoom[0] + " zoom: " + pageAndZoom[1]);

                LogTool.d(TAG, "getBookmarkList: dest: " + destValues[0] + "  " + destValues[1] + "  " + destValues[2] + "  " + destValues[3] + "  ");

                PDFDocument.Bookmark bookmark = new PDFDocument.Bookmark();
                bookmark.setTitle(firstTitle);
                bookmark.setDestInfo(destValues);
                bookmark.setmNativePtr(firstChildBookmark);
                bookmark.setPageIdx(pageAndZoom[0]);
                bookmark.setZoomMode(pageAndZoom[1]);
                if (!isBrief) {
                    bookmark.setChildren(getBookmarkList(pdfDocument, firstChildBookmark, isBrief));
                }
                bookmarkList.add(bookmark);

                // The first child is already in the list; each pass fetches the next sibling, adds
                // it when non-zero and lets the loop end once 0 comes back.
                do {
                    firstChildBookmark = pdfCore.getNextSiblingBookmarkTree(bookmarkTreeDocument, firstChildBookmark);

                    if (firstChildBookmark != 0) {
                        pageAndZoom = new int[2];
                        destValues = new float[4];
                        String nextTitle = pdfCore.getTitleUTF8Bookmark(firstChildBookmark);

                        LogTool.d(TAG, "getBookmarkList: next" + nextTitle);
                        pdfCore.getDestInfoBookmark(firstChildBookmark, pageAndZoom, destValues, nativeDocInstance);

                        LogTool.d(TAG, "getBookmarkList: pageAndZoom page: " + pageAndZoom[0] + " zoom: " + pageAndZoom[1]);

                        LogTool.d(TAG, "getBookmarkList: dest: " + destValues[0] + "  " + destValues[1] + "  " + destValues[2] + "  " + destValues[3] + "  ");
                        PDFDocument.Bookmark siblingBookmark = new PDFDocument.Bookmark();
                        siblingBookmark.setTitle(nextTitle);
                        siblingBookmark.setDestInfo(destValues);
                        siblingBookmark.setmNativePtr(firstChildBookmark);
                        siblingBookmark.setPageIdx(pageAndZoom[0]);
                        siblingBookmark.setZoomMode(pageAndZoom[1]);
                        if (!isBrief) {
                            siblingBookmark.setChildren(getBookmarkList(pdfDocument, firstChildBookmark, isBrief));
                        }
                        bookmarkList.add(siblingBookmark);
                    }
                } while (firstChildBookmark != 0);
            }
            return bookmarkList;
        }
    }

    /**
     * Fetches the native page, parses its content if not yet parsed, and stores a fresh PDFPage
     * for it in the document's cache. Returns the page pointer, or 0 for a null document, a closed
     * document or a negative index. ObjectLock is held across both the native calls and the cache
     * update.
     */
    public long openPage(PDFDocument document, int nPageIndex) {
        long pageNativePtr = 0;
        if (document != null) {
            long nativeDocInstance = document.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return 0;
            }

            if (nPageIndex < 0) {
                return 0;
            }
            synchronized (ObjectLock.class) {
                pageNativePtr = pdfCore.getPageDocument(nativeDocInstance, nPageIndex);
                LogTool.d(TAG, "openPage " + pageNativePtr);
                LogTool.d(TAG, "openPage doc.getNativeDocInstance() " + document.getNativeDocInstance());
                LogTool.d(TAG, "openPage pageIndex " + nPageIndex);
                if (pageNativePtr != 0 && pdfCore.isParsedPage(pageNativePtr) == 0) {
                    pdfCore.parseContentPage(pageNativePtr);
                }
                PDFPage pdfPage = new PDFPage();
                pdfPage.nativePagesPtr = pageNativePtr;
                synchronized (document.nativePagesPtr) {
                    ArrayList<PDFPage> pdfPageArrayList = document.nativePagesPtr;
                    int pageAllCount = pdfPageArrayList.size();
                    // The cache list grows with empty PDFPage entries until the index exists: with
                    // 2 cached entries and index 4, defiCount is 4 - 2 + 1 = 3, the list grows to
                    // 5 and slot 4 is then replaced.
                    if (pageAllCount <= nPageIndex) {
                        int defiCount = nPageIndex - pageAllCount + 1;
                        for (int i = 0; i < defiCount; i++) {
                            pdfPageArrayList.add(new PDFPage());
                        }
                    }
                    // The slot is overwritten even when the pointer is 0, and any text or
                    // annotation handle stored on the previous entry is no longer reachable
                    // through the cache.
                    pdfPageArrayList.set(nPageIndex, pdfPage);
                }
            }
        }

        return pageNativePtr;
    }

    /**
     * Same cache update as openPage but without parsing. ObjectLock covers only the native page
     * fetch; the list update runs under the list lock alone.
     */
    public long openPageNoParse(PDFDocument document, int nPageIndex) {
        long pageNativePtr = 0;
        if (document != null) {
            long nativeDocInstance = document.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return 0;
            }

            if (nPageIndex < 0) {
                return 0;
            }
            synchronized (ObjectLock.class) {
                pageNativePtr = pdfCore.getPageDocument(nativeDocInstance, nPageIndex);
            }
            PDFPage pdfPage = new PDFPage();
            pdfPage.nativePagesPtr = pageNativePtr;
            synchronized (document.nativePagesPtr) {
                ArrayList<PDFPage> pdfPageArrayList = document.nativePagesPtr;
                int pageAllCount = pdfPageArrayList.size();
                if (pageAllCount <= nPageIndex) {
                    int defiCount = nPageIndex - pageAllCount + 1;
                    for (int i = 0; i < defiCount; i++) {
                        pdfPageArrayList.add(new PDFPage());
                    }
                }
                pdfPageArrayList.set(nPageIndex, pdfPage);
            }
        }

        return pageNativePtr;
    }


    /**
     * Returns the PDFPage object rather than the raw pointer, parsing the page if needed. On early
     * exit the caller receives a new PDFPage with pointer 0 that is not stored in the cache.
     * getSelectPageInfo uses this on a cache miss when parsing is requested.
     */
    public PDFPage openPDFPage(PDFDocument document, int nPageIndex) {
        PDFPage pdfPage = new PDFPage();
        if (document != null) {
            long nativeDocInstance = document.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return pdfPage;
            }

            if (nPageIndex < 0) {
                return pdfPage;
            }

            long pageNativePtr;
            synchronized (ObjectLock.class) {
                pageNativePtr = pdfCore.getPageDocument(nativeDocInstance, nPageIndex);
                if (pageNativePtr != 0 && pdfCore.isParsedPage(pageNativePtr) == 0) {
                    pdfCore.parseContentPage(pageNativePtr);
                }
            }
            pdfPage.nativePagesPtr = pageNativePtr;
            synchronized (document.nativePagesPtr) {
                ArrayList<PDFPage> pdfPageArrayList = document.nativePagesPtr;
                int pageAllCount = pdfPageArrayList.size();
                if (pageAllCount <= nPageIndex) {
                    int defiCount = nPageIndex - pageAllCount + 1;
                    for (int i = 0; i < defiCount; i++) {
                        pdfPageArrayList.add(new PDFPage());
                    }
                }
                pdfPageArrayList.set(nPageIndex, pdfPage);
            }
        }

        return pdfPage;
    }

    /**
     * The non-parsing counterpart of openPDFPage, used by getSelectPageInfo on a cache miss when
     * bParsePage is false.
     */
    public PDFPage openPDFPageNoParse(PDFDocument document, int nPageIndex) {
        PDFPage pdfPage = new PDFPage();
        if (document != null) {
            long nativeDocInstance = document.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return pdfPage;
            }

            if (nPageIndex < 0) {
                return pdfPage;
            }

            long pageNativePtr;
            synchronized (ObjectLock.class) {
                pageNativePtr = pdfCore.getPageDocument(nativeDocInstance, nPageIndex);
            }
            pdfPage.nativePagesPtr = pageNativePtr;
            synchronized (document.nativePagesPtr) {
                ArrayList<PDFPage> pdfPageArrayList = document.nativePagesPtr;
                int pageAllCount = pdfPageArrayList.size();
                if (pageAllCount <= nPageIndex) {
                    int defiCount = nPageIndex - pageAllCount + 1;
                    for (int i = 0; i < defiCount; i++) {
                        pdfPageArrayList.add(new PDFPage());
                    }
                }
                pdfPageArrayList.set(nPageIndex, pdfPage);
            }
        }

        return pdfPage;
    }

    /**
     * 获取PDF文件页数，页索引需要从0开始
     *
     * @param pdfDocument
     * @return
     */
    public int getPageCount(PDFDocument pdfDocument) {
        // Asks the engine for the page count of an open document and returns 0 for a null or
        // closed one. newDocument stores this value on the document; the other methods in this
        // class read that stored count instead of calling here.
        synchronized (ObjectLock.class) {
            int nPage = 0;

            if (pdfDocument != null && pdfDocument.getNativeDocInstance() != 0) {
                // get pages
                nPage = pdfCore.getPageCountDocument(pdfDocument.getNativeDocInstance());
            }
            return nPage;
        }
    }

    /**
     * Same query for a raw native handle, for example one from createEmptyPDF or combinerPDF; a
     * handle of 0 gives 0.
     */
    public int getPageCount(long doc) {
        synchronized (ObjectLock.class) {
            int nPage = 0;

            if (doc != 0) {
                // get pages
                nPage = pdfCore.getPageCountDocument(doc);
            }
            return nPage;
        }
    }

    /**
     * Fetches the widths and heights of the first pageCount pages in one native call and converts
     * each with Util.toPxValue at the density captured by the constructor. A null document yields
     * an empty list, although the arrays are still allocated, so a negative pageCount throws
     * NegativeArraySizeException before the null check is reached.
     */
    public List<SizeF> getUserPageSize(PDFDocument document, int pageCount) {
        float[] fPageWidths = new float[pageCount];
        float[] fPageHeights = new float[pageCount];
        synchronized (ObjectLock.class) {
            List<SizeF> sizeFList = new ArrayList<>();
            if (document != null) {
                pdfCore.EnumPageSizeDocument(document.getNativeDocInstance(), pageCount, fPageWidths, fPageHeights);
                for (int i = 0; i < pageCount; i++) {
                    float fPageWidth = Util.toPxValue(densityDpi, fPageWidths[i]);
                    float fPageHeight = Util.toPxValue(densityDpi, fPageHeights[i]);
                    sizeFList.add(new SizeF(fPageWidth, fPageHeight));
                }
            }
            return sizeFList;
        }
    }

    /**
     * 获取PDF文件中页面尺寸
     *
     * @param pdfDocument 文档
     * @param nPageIndex  页索引
     * @return 页尺寸
     */
    public SizeF getPageSize(PDFDocument pdfDocument, int nPageIndex) {
        // Returns the page size exactly as the engine reports it, without the pixel conversion
        // that getUserPageSize applies. If the page is not cached it is opened and parsed. A null
        // document, a negative index or a page that cannot be opened yields a size of 0 by 0.
        if (pdfDocument != null) {

            if (nPageIndex < 0) {
                return new SizeF(0, 0);
            }

            PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, true);
//pdfPage 有可能为空 pdf坏文件
            synchronized (ObjectLock.class) {
                if (pdfPage.nativePagesPtr != 0) {
                    float pageWidth = pdfCore.getWidthPage(pdfPage.nativePagesPtr);
                    float pageHeight = pdfCore.getHeightPage(pdfPage.nativePagesPtr);

                    return new SizeF(pageWidth, pageHeight);
                }
            }
        }
        return new SizeF(0, 0);
    }

    /**
     * 获取PDF文件中页面尺寸
     *
     * @param pdfDocument 文档
     * @param nPageIndex  页索引
     * @return 页尺寸
     */
    public SizeF getPageSizeNoParse(PDFDocument pdfDocument, int nPageIndex) {
        // Same as getPageSize, but a page that is not cached is opened without parsing; a page
        // already in the cache is used as it is.
        if (pdfDocument != null) {

            if (nPageIndex < 0) {
                return new SizeF(0, 0);
            }

            PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, false);
//pdfPage 有可能为空 pdf坏文件
            synchronized (ObjectLock.class) {
                if (pdfPage.nativePagesPtr != 0) {
                    float pageWidth = pdfCore.getWidthPage(pdfPage.nativePagesPtr);
                    float pageHeight = pdfCore.getHeightPage(pdfPage.nativePagesPtr);

                    return new SizeF(pageWidth, pageHeight);
                }
            }
        }
        return new SizeF(0, 0);
    }

    /**
     * Maps an annotation-list handle back to its page index by scanning the cache, so only pages
     * whose list was loaded through getAnnotationList or getAnnotationListParsePage can be found.
     * Entries with list 0 are skipped, so passing 0 never matches. Returns -1 when nothing
     * matches: if slot 1 holds the given handle the result is 1.
     */
    public int getPageByAnnotationList(PDFDocument document, long annotationList) {
        int result = -1;
        if (document != null) {
            synchronized (document.nativePagesPtr) {
                ArrayList<PDFPage> pdfPageArrayList = document.nativePagesPtr;
                int allSize = pdfPageArrayList.size();
                if (allSize > 0) {
                    for (int i = 0; i < pdfPageArrayList.size(); i++) {
                        PDFPage pdfPage = pdfPageArrayList.get(i);
                        if (pdfPage != null && pdfPage.getAnnotationList() != 0) {
                            if (pdfPage.getAnnotationList() == annotationList) {
                                result = i;
                                break;
                            }
                        }
                    }
                }
            }

        }
        return result;
    }

    /**
     * Loads the annotation list from the engine on every call and stores it on the cached PDFPage,
     * which is what getPageByAnnotationList searches. Returns 0 when the page cannot be opened;
     * the page is opened without parsing.
     */
    public long getAnnotationList(PDFDocument pdfDocument, int nPageIndex) {
        if (pdfDocument != null && nPageIndex >= 0) {
            PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, false);
            long pagePtr = pdfPage.nativePagesPtr;
            synchronized (ObjectLock.class) {
                if (pagePtr != 0) {
                    long annotationList = pdfCore.loadAnnotationList(pagePtr);
                    pdfPage.setAnnotationList(annotationList);
                    return annotationList;
                }
            }
        }
        return 0;
    }

    /**
     * Same as getAnnotationList, but a page that is not cached is opened and parsed first.
     */
    public long getAnnotationListParsePage(PDFDocument pdfDocument, int nPageIndex) {
        if (pdfDocument != null && nPageIndex >= 0) {
            PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, true);
            long pagePtr = pdfPage.nativePagesPtr;
            synchronized (ObjectLock.class) {
                if (pagePtr != 0) {
                    long annotationList = pdfCore.loadAnnotationList(pagePtr);
                    pdfPage.setAnnotationList(annotationList);
                    return annotationList;
                }
            }
        }
        return 0;
    }

    /**
     * Asks the engine to generate content for the page, opening and parsing it if it is not
     * cached. A null document, a negative index or a page that cannot be opened makes this a
     * no-op.
     */
    public void generateContentPage(PDFDocument pdfDocument, int nPageIndex) {
        if (pdfDocument == null || nPageIndex < 0) {
            return;
        }
        PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, true);
        synchronized (ObjectLock.class) {
            if (pdfPage.nativePagesPtr != 0) {
                pdfCore.generateContentPage(pdfPage.nativePagesPtr);
            }
        }
    }

    /**
     * Allocates a new matrix and fills it with the inverse of matrix, which stays untouched. The
     * caller owns the returned matrix and frees it with releaseMatrix; an input of 0 returns 0
     * without allocating.
     */
    public long invertMatrix(long matrix) {
        synchronized (ObjectLock.class) {
            long inverseMatrix = 0;
            if (matrix != 0) {
                inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
            }
            return inverseMatrix;
        }
    }

    public void releaseMatrix(long matrix) {
        synchronized (ObjectLock.class) {
            if (matrix != 0) {
                pdfCore.releaseMatrix(matrix);
            }
        }
    }

    /**
     * 获取页面显示矩阵
     *
     * @param pdfDocument    文档
     * @param pageIndex      页框索引
     * @param startX         水平偏移
     * @param startY         垂直偏移
     * @param sizeX          转成颜色位图宽
     * @param sizeY          转成颜色位图高
     */
    public long getRenderMatrix(PDFDocument pdfDocument, int pageIndex, int startX, int startY, int
            sizeX, int sizeY) {
        // Allocates a new display matrix for the page using the offsets and target size described
        // above; the last argument to getDisplayMatrixPage is always 0 here. The caller owns the
        // result and frees it with releaseMatrix, as both search methods do. Returns 0 for a null
        // document, a negative index or a page that cannot be opened.
        if (pdfDocument != null) {
            long nRenderMatrix = 0;
            if (pageIndex >= 0) {
                PDFPage pdfPage = getSelectPageInfo(pdfDocument, pageIndex, true);
                long pageNativePtr = pdfPage.nativePagesPtr;
                synchronized (ObjectLock.class) {

                    if (pageNativePtr != 0) {

                        nRenderMatrix = pdfCore.newMatrixSDK();

                        pdfCore.getDisplayMatrixPage(pageNativePtr, nRenderMatrix, startX, startY, sizeX, sizeY, 0);
                    }
                }
            }
            return nRenderMatrix;
        }
        return 0;
    }

    /**
     * 渲染页框到位图
     *
     * @param pdfDocument    文档
     * @param mBitmap        放置渲染结果的位图
     * @param pageIndex      页框索引
     * @param startX         水平偏移
     * @param startY         垂直偏移
     * @param sizeX          转成颜色位图宽
     * @param sizeY          转成颜色位图高
     * @param drawAnnotation 是否渲染批注
     */
    public void renderPageBitmap(PDFDocument pdfDocument, Bitmap mBitmap, int pageIndex, int startX, int startY, int
            sizeX, int sizeY, boolean drawAnnotation) {
        // Renders in one locked sequence: parse the page if needed, allocate a matrix, a native
        // bitmap and a render context, clear the bitmap to backgroundColor, render with the option
        // array, copy the pixels into mBitmap and free all three native objects. A null or
        // recycled bitmap, a negative index or a page that cannot be opened makes this a no-op.
        // drawAnnotation is not read by this method.
        if (pdfDocument != null && mBitmap != null && !mBitmap.isRecycled()) {
            if (pageIndex >= 0) {
                PDFPage pdfPage = getSelectPageInfo(pdfDocument, pageIndex, true);
                long mPdfPagePtr = pdfPage.nativePagesPtr;
                synchronized (ObjectLock.class) {
                    if (mPdfPagePtr != 0) {
                        // 是否解析完成
                        if (pdfCore.isParsedPage(mPdfPagePtr) == 0) {
                            pdfCore.parseContentPage(mPdfPagePtr);
                        }
                        long mRenderMatrixSDK = pdfCore.newMatrixSDK();

                        // Bitmap type 2 is chosen only for ARGB_8888; any other config, RGB_565
                        // for example, gets type 1.
                        int mBitmapType = 2;
                        Bitmap.Config config = mBitmap.getConfig();
                        if (config != Bitmap.Config.ARGB_8888) {
                            mBitmapType = 1;
                        }

                        long mBitmapSDK = pdfCore.newBitmapSDK(mBitmapType, mBitmap.getWidth(), mBitmap.getHeight());

                        // Clearing before rendering means areas the page does not paint keep
                        // backgroundColor rather than leftover pixels.
                        pdfCore.clearBitmap(mBitmapSDK, backgroundColor);

                        pdfCore.getDisplayMatrixPage(mPdfPagePtr, mRenderMatrixSDK, startX, startY, sizeX, sizeY, 0);

                        long mRenderContextSDK = pdfCore.newRenderContextSDK();

                        pdfCore.createRenderContext(mRenderContextSDK, mPdfPagePtr, mRenderMatrixSDK);

                        // Four options are passed with a count of 4: color mode, background,
                        // foreground and a fixed 4 in the last slot.
                        long[] renderOptions = new long[4];
                        renderOptions[0] = renderColorMode;
                        renderOptions[1] = backgroundColor;
                        renderOptions[2] = foregroundColor;
                        renderOptions[3] = 4;

                        pdfCore.renderPageRenderContext(mRenderContextSDK, mBitmapSDK, mRenderMatrixSDK, renderOptions, 4);

                        // The native bitmap was created from mBitmap's own width and height, so
                        // the copied pixels fit it exactly.
                        pdfCore.getPixelsBitmap(mBitmap, mBitmapSDK);

                        // The render context, bitmap and matrix are freed on every render, so no
                        // native object outlives the call.
                        pdfCore.releaseRenderContext(mRenderContextSDK);

                        pdfCore.releaseBitmap(mBitmapSDK);

                        pdfCore.releaseMatrix(mRenderMatrixSDK);
                    }
                }
            }
        }

    }

    /**
     * 将坐标点从矩阵一维度转换到另一个维度
     *
     * @param matrix  矩阵
     * @param point   坐标点
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的Point
     */
    public Point transformCoordinatePoint(long matrix, Point point, boolean reverse) {
        // Consumes matrix: it is released before returning on both branches, so the caller must
        // not release or reuse it. With reverse set, a temporary inverse is built, used and
        // released. A matrix of 0 or a null point returns (0, 0) without releasing anything.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || point == null) {
                return new Point();
            }
            int[] resultInt = new int[2];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformPointByMatrix(inverseMatrix, point.x, point.y, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformPointByMatrix(matrix, point.x, point.y, resultInt);
            }
            pdfCore.releaseMatrix(matrix);
            return new Point(resultInt[0], resultInt[1]);
        }
    }

    /**
     * 将坐标点从矩阵一维度转换到另一个维度
     *
     * @param matrix  矩阵
     * @param point   坐标点
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的PointF
     */
    public PointF transformCoordinatePointF(long matrix, PointF point, boolean reverse) {
        // Float version of transformCoordinatePoint with the same ownership rule: matrix is
        // released before returning, except when it is 0 or point is null, in which case (0, 0) is
        // returned.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || point == null) {
                return new PointF();
            }
            float[] resultInt = new float[2];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformPointByMatrix(inverseMatrix, point.x, point.y, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformPointByMatrix(matrix, point.x, point.y, resultInt);
            }
            pdfCore.releaseMatrix(matrix);
            return new PointF(resultInt[0], resultInt[1]);
        }
    }

    /**
     * 将坐标点从矩阵一维度转换到另一个维度
     * 不释放matrix
     *
     * @param matrix  矩阵
     * @param point   坐标点
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的PointF
     */
    public PointF transformCoordinatePointFNoRelease(long matrix, PointF point, boolean reverse) {
        // Leaves matrix owned by the caller, so one matrix can transform several points; only the
        // temporary inverse made for reverse is freed here.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || point == null) {
                return new PointF();
            }
            float[] resultInt = new float[2];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformPointByMatrix(inverseMatrix, point.x, point.y, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformPointByMatrix(matrix, point.x, point.y, resultInt);
            }
            return new PointF(resultInt[0], resultInt[1]);
        }
    }

    /**
     * 将坐标矩形从矩阵一维度转换到另一个维度
     *
     * @param matrix  矩阵
     * @param rect    坐标矩形
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的Rect
     */
    public Rect transformCoordinateRect(long matrix, Rect rect, boolean reverse) {
        // The rectangle is passed as left, right, top, bottom, and the result is read with index 0
        // as left, 3 as top, 1 as right and 2 as bottom. matrix is released before returning, as
        // in transformCoordinatePoint; a matrix of 0 or a null rect returns an empty Rect.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || rect == null) {
                return new Rect();
            }
            int[] resultInt = new int[4];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformRectByMatrix(inverseMatrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformRectByMatrix(matrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
            }
            pdfCore.releaseMatrix(matrix);
            return new Rect(resultInt[0], resultInt[3], resultInt[1], resultInt[2]);
        }
    }

    /**
     * 将坐标矩形从矩阵一维度转换到另一个维度
     *
     * @param matrix  矩阵
     * @param rect    坐标矩形
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的RectF
     */
    public RectF transformCoordinateRectF(long matrix, RectF rect, boolean reverse) {
        // The rectangle is passed as left, right, top, bottom, and the result is read with index 0
        // as left, 2 as top, 1 as right and 3 as bottom. matrix is released before returning.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || rect == null) {
                return new RectF();
            }
            float[] resultInt = new float[4];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformRectByMatrix(inverseMatrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformRectByMatrix(matrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
            }
            pdfCore.releaseMatrix(matrix);
            return new RectF(resultInt[0], resultInt[2], resultInt[1], resultInt[3]);
        }
    }

    /**
     * @param matrix  矩阵
     * @param rect    坐标矩形
     * @param reverse 是否逆转matrix
     * @return 返回从matrix坐标转换到另一个维度的RectF
     */
    public RectF transformCoordinateRectFNoRelease(long matrix, RectF rect, boolean reverse) {
        // Same input order and result mapping as transformCoordinateRectF, but matrix stays with
        // the caller, so it can be reused for several rectangles.
        synchronized (ObjectLock.class) {
            if (matrix == 0 || rect == null) {
                return new RectF();
            }
            float[] resultInt = new float[4];
            if (reverse) {
                long inverseMatrix = pdfCore.newMatrixSDK();
                pdfCore.setReverseMatrix(inverseMatrix, matrix);
                pdfCore.transformRectByMatrix(inverseMatrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
                pdfCore.releaseMatrix(inverseMatrix);
            } else {
                pdfCore.transformRectByMatrix(matrix, rect.left, rect.right, rect.top, rect.bottom, resultInt);
            }
            return new RectF(resultInt[0], resultInt[2], resultInt[1], resultInt[3]);
        }
    }

    /**
     * Returns the caret index the engine finds for the point on the page's text, using the fixed
     * caret box size. The page-text handle is created on first use and kept on the PDFPage, and
     * the text is parsed when it has not been yet. A null document or point, a negative index or a
     * page that cannot be opened returns 0.
     */
    public int getPointCursor(PDFDocument document, int pageIndex, PointF point) {
        if (document == null || point == null || pageIndex < 0) {
            return 0;
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return 0;
            }

            // Every text method in this class follows this pattern: the text handle lives on the
            // cached PDFPage, so it is created once per cached entry and reused by later calls.
            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }

            return pdfCore.getCaretPageText(pageText, point.x, point.y,
                    caretWidth, caretHeight);
        }
    }

    /**
     * Returns the caret indices for the start and end points as {start, end}, which is the shape
     * getSelectChar and getSelectCharBox expect. Unlike getPointCursor it also parses the page
     * content if needed before creating the text handle. Invalid input returns {0, 0}.
     */
    public int[] getSelectCursor(PDFDocument document, int pageIndex, PointF pointStart, PointF pointEnd) {
        if (document == null || pointStart == null || pointEnd == null) {
            return new int[]{0, 0};
        }

        if (pageIndex < 0) {
            return new int[]{0, 0};
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return new int[]{0, 0};
            }
            // 是否解析完成
            if (pdfCore.isParsedPage(pagePtr) == 0) {
                pdfCore.parseContentPage(pagePtr);
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                int nParseRlt = pdfCore.parseTextPageText(pageText);
                LogTool.d(TAG, "getSelectCursor start parseTextPageText " + nParseRlt);
            }

            int temp_start = pdfCore.getCaretPageText(pageText, pointStart.x, pointStart.y,
                    caretWidth, caretHeight);
            int temp_end = pdfCore.getCaretPageText(pageText, pointEnd.x, pointEnd.y,
                    caretWidth, caretHeight);
            LogTool.d(TAG, "getSelectCursor start " + temp_start + " end " + temp_end);
            return new int[]{temp_start, temp_end};
        }
    }


    /**
     * 获取pdf页对象
     *
     * @param pdfDocument
     * @param nPageIndex
     * @return
     */
    @NotNull
    public PDFPage getSelectPageInfo(PDFDocument pdfDocument, int nPageIndex, boolean bParsePage) {
        // Returns the cached PDFPage for the index when its pointer is non-zero, whatever
        // bParsePage says, so a page cached without parsing is returned unparsed. On a miss it
        // opens the page through openPDFPage or openPDFPageNoParse, both of which store it in the
        // cache. It never returns null: bad input gives a new PDFPage with pointer 0.
        PDFPage pdfPage = new PDFPage();
        if (pdfDocument == null) {
            return pdfPage;
        }

        if (nPageIndex < 0) {
            return pdfPage;
        }

        synchronized (pdfDocument.nativePagesPtr) {
            ArrayList<PDFPage> pdfPageArrayList = pdfDocument.nativePagesPtr;
            int pageSize = pdfPageArrayList.size();
            if (nPageIndex < pageSize && pdfPageArrayList.get(nPageIndex) != null) {
                PDFPage tempPdfPage = pdfPageArrayList.get(nPageIndex);
                if (tempPdfPage.nativePagesPtr != 0) {
                    pdfPage = tempPdfPage;
                    return pdfPage;
                }
            }
        }
        if (bParsePage) {
            pdfPage = openPDFPage(pdfDocument, nPageIndex);
        } else {
            pdfPage = openPDFPageNoParse(pdfDocument, nPageIndex);
        }
        return pdfPage;
    }

    /**
     * Finds the caret at (x, y) on the page's text and returns its two end points mapped through
     * matrix, or an empty list for invalid input or when no caret is found. matrix is not released
     * here and stays with the caller.
     */
    public List<PointF> getSelectCharPosition(PDFDocument document, int pageIndex, long matrix, float x, float y) {
        List<PointF> pointFList = new ArrayList<>();
        if (document == null || matrix == 0) {
            return pointFList;
        }

        if (pageIndex < 0) {
            return pointFList;
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;

        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return pointFList;
            }

            float[] matrixValues = new float[6];
            pdfCore.getMatrix(matrix, matrixValues);

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }

            int nSelectCaret = pdfCore.getCaretPageText(pageText, x, y,
                    caretWidth, caretHeight);
            return getCaretPosition(pageText, nSelectCaret, matrix);
        }
    }

    /**
     * Here x is already a caret index, such as one returned by getPointCursor, so no hit-test is
     * made before the caret's end points are mapped through matrix.
     */
    public List<PointF> getSelectCharPosition(PDFDocument document, int pageIndex, long matrix, int x) {
        List<PointF> pointFList = new ArrayList<>();
        if (document == null || matrix == 0) {
            return pointFList;
        }

        if (pageIndex < 0) {
            return pointFList;
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;

        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return pointFList;
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            float[] matrixValues = new float[6];
            pdfCore.getMatrix(matrix, matrixValues);

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }

            return getCaretPosition(pageText, x, matrix);
        }
    }

    /**
     * Reads the caret's line as four values, a start x, y and an end x, y in page space, maps each
     * pair through pageMatrix and returns them as [start, end]. A negative caret index means there
     * is no caret and gives an empty list. Callers already hold ObjectLock; taking it again is
     * allowed because it is reentrant.
     */
    private List<PointF> getCaretPosition(long pdfPageTxtSDK, int nCaretInstance, long pageMatrix) {
        synchronized (ObjectLock.class) {
            if (pdfPageTxtSDK == 0 || pageMatrix == 0) {
                return new ArrayList<>();
            }
            List<PointF> pointFList = new ArrayList<>();

            // 无光标则返回
            if (nCaretInstance < 0) {
                return pointFList;
            }
            float[] caretLine = new float[4];

            LogTool.d(TAG, "caretInstance " + nCaretInstance);
            //获取光标点
            pdfCore.getCaretPositionPageText(pdfPageTxtSDK, nCaretInstance, caretLine);

            LogTool.d(TAG, "getCaretPosition: " + caretLine[0] + " : " + caretLine[1] + " : " + caretLine[2] + " : " + caretLine[3]);

            float[] caretStart = new float[2];
            float[] caretEnd = new float[2];
            //转换成实际坐标点
            pdfCore.transformPointByMatrix(pageMatrix, caretLine[0], caretLine[1], caretStart);
            pdfCore.transformPointByMatrix(pageMatrix, caretLine[2], caretLine[3], caretEnd);

            pointFList.add(new PointF(caretStart[0], caretStart[1]));
            pointFList.add(new PointF(caretEnd[0], caretEnd[1]));
            return pointFList;
        }
    }

    /**
     * Returns all text on the page, creating and parsing the page-text handle when needed; invalid
     * input or a page that cannot be opened gives "".
     */
    public String getSelectAllText(PDFDocument document, int pageIndex) {
        if (document == null) {
            return "";
        }

        if (pageIndex < 0) {
            return "";
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return "";
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }
            return pdfCore.getAllTextPageText(pageText);
        }
    }

    /**
     * carets must be exactly {start, end}, as getSelectCursor returns; any other length returns ""
     * before the page is touched.
     */
    public String getSelectChar(PDFDocument document, int pageIndex, int[] carets) {
        if (document == null || carets == null || carets.length != 2) {
            return "";
        }

        if (pageIndex < 0) {
            return "";
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);


        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return "";
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }
            int nCurStart = carets[0];
            int nCurEnd = carets[1];
            String parseText = pdfCore.getSelectCharsPageText(pageText, nCurStart,
                    nCurEnd);
            // TextUtils.isEmpty also covers null, so this method always returns a non-null string.
            if (TextUtils.isEmpty(parseText)) {
                return "";
            } else {
                return parseText;
            }
        }
    }

    /**
     * Returns the number of character boxes the engine reports for the caret range {start, end};
     * invalid input or a page that cannot be opened gives 0.
     */
    public int getSelectCharBox(PDFDocument document, int pageIndex, int[] carets) {
        if (document == null || pageIndex < 0 || carets == null || carets.length != 2) {
            return 0;
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);

        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return 0;
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }
            int nCurStart = carets[0];
            int nCurEnd = carets[1];
            return pdfCore.getSelectCharBoxCountPageText(pageText, nCurStart, nCurEnd);
        }
    }

    /**
     * No caret range is passed here: boxes 0 to boxCount-1 are read by index from the page text,
     * and getSelectCharBox is the method in this class that yields such a count. Each box is
     * mapped through matrix, which is not released. Invalid input returns an empty array.
     */
    public RectF[] getSelectCharBoxRect(PDFDocument document, int pageIndex, long matrix, int boxCount) {
        if (document == null || pageIndex < 0 || boxCount <= 0 || matrix == 0) {
            return new RectF[0];
        }

        PDFPage pdfPage = getSelectPageInfo(document, pageIndex, true);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return new RectF[0];
            }

            if (pdfPage.getPageText() == 0) {
                long pageTextPage = pdfCore.getPageTextPage(pagePtr);
                pdfPage.setPageText(pageTextPage);
            }

            long pageText = pdfPage.getPageText();
            if (pdfCore.isParsedPageText(pageText) == 0) {
                pdfCore.parseTextPageText(pageText);
            }

            RectF[] rectFS = new RectF[boxCount];
            for (int i = 0; i < boxCount; i++) {
                float[] pageBox = new float[4];
                float[] screenBox = new float[4];
                pdfCore.getSelectCharBoxRectPageText(pageText, i, pageBox);
                // Page boxes are passed as indices 0, 2, 1, 3, and the result is read with index 0
                // as left, 3 as top, 1 as right and 2 as bottom, the same mapping the search
                // methods use.
                pdfCore.transformRectByMatrix(matrix, pageBox[0], pageBox[2], pageBox[1], pageBox[3], screenBox);

                rectFS[i] = new RectF(screenBox[0], screenBox[3], screenBox[1], screenBox[2]);
            }
            return rectFS;
        }
    }


    /**
     * Creates a new blank native document and copies the listed page indices from doc into it
     * through doc's page organizer. When no organizer is available the blank document is still
     * returned. The caller owns the result, and pageIndex must not be null because its length is
     * read.
     */
    public long exportToEmptyDocument(long doc, int[] pageIndex) {
        synchronized (ObjectLock.class) {
            if (doc == 0) {
                return 0;
            }
            long pageOrganizer = pdfCore.getPageOrganizer(doc);

            long newDocumentSDKInstance = pdfCore.newDocumentSDK();

            pdfCore.newBlankDocument(newDocumentSDKInstance, 500, 800, 0);

            if (pageOrganizer != 0) {
                pdfCore.extractPagesPageOrganizer(pageOrganizer, pageIndex, pageIndex.length, newDocumentSDKInstance);
            }
            return newDocumentSDKInstance;
        }
    }

    /**
     * The returned matrix belongs to the caller, who frees it with releaseMatrix.
     */
    public long getNewMatrix() {
        synchronized (ObjectLock.class) {
            return pdfCore.newMatrixSDK();
        }
    }

    /**
     * Returns the engine's rotation value for the page, opening it without parsing if needed;
     * invalid input or a page that cannot be opened gives 0.
     */
    public int getRotatePage(PDFDocument pdfDocument, int nPageIndex) {
        if (pdfDocument == null || nPageIndex < 0) {
            return 0;
        }

        PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, false);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return 0;
            }
            return pdfCore.getRotatePage(pagePtr);
        }
    }

    /**
     * Advances the rotation value by one step within 0 to 3: a page at 1 goes to 2, and a page at
     * 3 goes to 4, which wraps to 0. The page pointer is then recorded in Const.pageColorMap under
     * its index, so a later addWaterMark covers this page.
     */
    public void rotateSelectPage(PDFDocument pdfDocument, int nPageIndex) {
        if (pdfDocument == null) {
            return;
        }

        if (nPageIndex < 0) {
            return;
        }

        PDFPage pdfPage = getSelectPageInfo(pdfDocument, nPageIndex, false);
        long pagePtr = pdfPage.nativePagesPtr;
        synchronized (ObjectLock.class) {
            if (pagePtr == 0) {
                return;
            }

            int oldPageRotate = pdfCore.getRotatePage(pagePtr);
            oldPageRotate++;
            if (oldPageRotate >= 4) {
                oldPageRotate = 0;
            }
            LogTool.d(TAG, "rotateSelectPage: " + oldPageRotate);
            pdfCore.rotatePage(pagePtr, oldPageRotate);
            Const.pageColorMap.put(pagePtr, nPageIndex);
        }
    }

    /**
     * Swaps the two pages in the engine's page order, then takes the page at each index through
     * getSelectPageInfo, opening and parsing it if not cached, and records both pointers in
     * Const.pageColorMap. A negative index or a missing organizer only logs.
     */
    public void exchangePage(PDFDocument pdfDocument, int nFirstIndex, int nSecondIndex) {
        synchronized (ObjectLock.class) {
            if (pdfDocument == null) {
                return;
            }

            long nativeDocInstance = pdfDocument.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return;
            }
            long pageOrganizer = pdfCore.getPageOrganizer(nativeDocInstance);
            if (pageOrganizer != 0 && nFirstIndex >= 0 && nSecondIndex >= 0) {
                LogTool.d(TAG, "exchangePage: " + pageOrganizer);
                pdfCore.swapPagesPageOrganizer(pageOrganizer, nFirstIndex, nSecondIndex);

                PDFPage firstPage = getSelectPageInfo(pdfDocument, nFirstIndex, true);
                PDFPage secondPage = getSelectPageInfo(pdfDocument, nSecondIndex, true);
                Const.pageColorMap.put(firstPage.nativePagesPtr, nFirstIndex);
                Const.pageColorMap.put(secondPage.nativePagesPtr, nSecondIndex);
            } else {
                LogTool.d(TAG, "exchangePage: 未获取到");
            }
        }
    }

    /**
     * Asks the page organizer to delete from nStart to nEnd. The Java side then removes only the
     * cache entry at nStart and lowers the stored page count by one, so nStart must lie inside the
     * cache list or remove throws IndexOutOfBoundsException. The organizer is released at the end.
     */
    public void deleteSelectPage(PDFDocument pdfDocument, int nStart, int nEnd) {
        synchronized (ObjectLock.class) {
            if (pdfDocument == null) {
                return;
            }

            if (nStart < 0) {
                return;
            }

            long nativeDocInstance = pdfDocument.getNativeDocInstance();
            if (nativeDocInstance == 0) {
                return;
            }
            long pageOrganizer = pdfCore.getPageOrganizer(nativeDocInstance);
            LogTool.d(TAG, "pageOrganizer " + pageOrganizer);
            if (pageOrganizer != 0) {

                pdfCore.deletePagesPageOrganizer(pageOrganizer, nStart, nEnd);

                synchronized (pdfDocument.nativePagesPtr) {
                    pdfDocument.nativePagesPtr.remove(nStart);
                    int pageCount = pdfDocument.getPageCount();
                    pdfDocument.setPageCount(pageCount - 1);
                }
            }

            pdfCore.releasePageOrganizer(pageOrganizer);
        }
    }

    /**
     * Inserts a blank page of the given width and height at nStart, then takes the page at that
     * index through getSelectPageInfo without parsing and records its pointer in
     * Const.pageColorMap. A null or closed document or a negative index is ignored.
     */
    public void insertEmptyPage(PDFDocument pdfDocument, int nStart, float fInsertWidth, float fInsertHeight) {
        synchronized (ObjectLock.class) {
            long nativeDocInstance;
            if (pdfDocument == null || nStart < 0 || (nativeDocInstance = pdfDocument.getNativeDocInstance()) == 0) {
                return;
            }
            long pageOrganizer = pdfCore.getPageOrganizer(nativeDocInstance);
            if (pageOrganizer != 0) {

                pdfCore.insertBlankAtPageOrganizer(pageOrganizer, nStart, fInsertWidth, fInsertHeight);

                PDFPage pdfPage = getSelectPageInfo(pdfDocument, nStart, false);
                Const.pageColorMap.put(pdfPage.nativePagesPtr, nStart);
            }
        }
    }

    /**
     * Searches one page and returns every hit as a SearchText holding the search string, the
     * matched text, the merged hit rectangles in view coordinates and the page index. The page
     * content and text are parsed first when needed. An index outside 0 to pageCount-1 or a closed
     * document gives an empty list, as does a page that cannot be opened.
     */
    public List<SearchText> searchTextByPage(PDFDocument pdfDocument, String searchContent, int pageIndex, float pageWidth, float pageHeight) {
        synchronized (ObjectLock.class) {
            List<SearchText> searchTextList = new ArrayList<>();
            if (pdfDocument != null) {
                LogTool.d(TAG, "searchTextForAll: text" + searchContent);
                long start_time = System.currentTimeMillis();
                int pageCount = pdfDocument.getPageCount();
                if (pdfDocument.getNativeDocInstance() != 0
                        && pageIndex >= 0
                        && pageIndex < pageCount) {
                    PDFPage pdfPage = getSelectPageInfo(pdfDocument, pageIndex, true);
                    long pagePtr = pdfPage.nativePagesPtr;
                    if (pagePtr == 0) {
                        return new ArrayList<>();
                    }

                    if (pdfCore.isParsedPage(pagePtr) == 0) {
                        pdfCore.parseContentPage(pagePtr);
                    }
                    long pageTextSDK = pdfPage.getPageText();
                    if (pageTextSDK == 0) {
                        pageTextSDK = pdfCore.getPageTextPage(pagePtr);
                        pdfPage.setPageText(pageTextSDK);
                    }
                    if (pdfCore.isParsedPageText(pageTextSDK) == 0) {
                        pdfCore.parseTextPageText(pageTextSDK);
                    }

                    // The first-find call has to succeed before any hit is read; after that, each
                    // positive searchFindNextPageText yields one hit, and the loop stops at the
                    // first result of 0 or less. This call passes 4 where searchTextForAll passes
                    // 2.
                    int findFirstPageText = pdfCore.searchFindFirstPageText(pageTextSDK, searchContent, 4, 0);
                    if (findFirstPageText > 0) {
                        int findNextPageText = 1;
                        while (findNextPageText > 0) {
                            findNextPageText = pdfCore.searchFindNextPageText(pageTextSDK);
                            if (findNextPageText > 0) {
                                int curFindOrderPageText = pdfCore.getCurFindOrderPageText(pageTextSDK);
                                int matchedCountPageText = pdfCore.getMatchedCountPageText(pageTextSDK);

                                LogTool.d(TAG, "searchTextForAll: matchedCountPageText " + matchedCountPageText);

                                int matchedTextRectCountPageText = pdfCore.getMatchedTextRectCountPageText(pageTextSDK);
                                LogTool.d(TAG, "searchTextForAll: matchedTextRectCountPageText " + matchedTextRectCountPageText);
                                // continue goes back to the loop check with findNextPageText still
                                // positive, so a match without rectangles is dropped and the
                                // search moves on to the next one.
                                if (matchedTextRectCountPageText <= 0) {
                                    continue;
                                }
                                // A display matrix sized to pageWidth by pageHeight is built for
                                // each match and released once its rectangles are mapped.
                                long renderMatrix = getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageWidth, (int) pageHeight);

                                // The search string's length in chars sets how much text is read
                                // back at the match's order index for the matched-text field.
                                char[] charArray = searchContent.toCharArray();
                                int length = charArray.length;
                                String matchedText = pdfCore.getTextAbstractPageText(pageTextSDK, curFindOrderPageText, length);
                                LogTool.d(TAG, "searchTextForAll: textByRectPageText" + matchedText);
                                List<RectF> rectFList = new ArrayList<>();
                                ArrayList<RectF> rectFListTemp = new ArrayList<>();
                                for (int j = 0; j < matchedTextRectCountPageText; ++j) {
                                    float[] rectResult = new float[4];
                                    float[] rectResultTransform = new float[4];
                                    pdfCore.getMatchedTextRectPageText(pageTextSDK, j, rectResult);

                                    pdfCore.transformRectByMatrix(renderMatrix, rectResult[0], rectResult[2], rectResult[1], rectResult[3], rectResultTransform);

                                    RectF rectF = new RectF(rectResultTransform[0], rectResultTransform[3], rectResultTransform[1], rectResultTransform[2]);
                                    LogTool.d(TAG, "searchTextForAll: left " + rectResult[0] + " bottom " + rectResult[1] + " right " + rectResult[2] + " top " + rectResult[3]);
                                    rectFList.add(rectF);
                                }

                                releaseMatrix(renderMatrix);
                                // The raw rectangles are merged into rectFListTemp, and only that
                                // merged list is stored in the hit.
                                CommonTool.getInstance().mergeSelectRect(rectFList, rectFListTemp);

                                SearchText searchText = new SearchText(searchContent, matchedText, rectFListTemp, pageIndex);
                                searchTextList.add(searchText);

                            }
                        }
                    }
                }
                long end_time = System.currentTimeMillis();
                LogTool.d(TAG, "searchTextForAll: 耗时" + (end_time - start_time));
            }

            return searchTextList;
        }
    }

    /**
     * Searches every page in order and streams each hit through taskCompleteListener with false,
     * then calls it once with null and true after the loop. cancelTask is checked at page, match
     * and rectangle level and before each hit is reported, and a cancelled run still sends the
     * final call. A closed document or zero pages sends no callback at all, and a null listener is
     * allowed.
     */
    public void searchTextForAll(PDFDocument pdfDocument, PDFLayoutManager manager, String mTextSearch, TaskCompleteListener<SearchText> taskCompleteListener) {
        synchronized (ObjectLock.class) {
            if (pdfDocument != null && manager != null) {
                LogTool.d(TAG, "searchTextForAll: text" + mTextSearch);
                long start_time = System.currentTimeMillis();
                int pageCount = pdfDocument.getPageCount();
                if (pdfDocument.getNativeDocInstance() != 0 && pageCount > 0) {
                    int allCount = 0;
                    for (int i = 0; i < pageCount && !cancelTask; i++) {
                        int pageIndex = i;

                        // The page size comes from the layout manager, so the hit rectangles are
                        // mapped into the layout's coordinates rather than the engine's page
                        // units.
                        SizeF pageSize = manager.getPageSize(pageIndex);

                        PDFPage pdfPage = getSelectPageInfo(pdfDocument, pageIndex, true);
                        long pagePtr = pdfPage.nativePagesPtr;
                        // A page that cannot be opened is skipped, and the search goes on with the
                        // next page.
                        if (pagePtr == 0) {
                            continue;
                        }

                        if (pdfCore.isParsedPage(pagePtr) == 0) {
                            pdfCore.parseContentPage(pagePtr);
                        }
                        long pageTextSDK = pdfPage.getPageText();
                        if (pageTextSDK == 0) {
                            pageTextSDK = pdfCore.getPageTextPage(pagePtr);
                            pdfPage.setPageText(pageTextSDK);
                        }
                        if (pdfCore.isParsedPageText(pageTextSDK) == 0) {
                            pdfCore.parseTextPageText(pageTextSDK);
                        }

                        int findFirstPageText = pdfCore.searchFindFirstPageText(pageTextSDK, mTextSearch, 2, 0);
                        if (findFirstPageText > 0) {
                            int nCount = 0;
                            int findNextPageText = 1;
                            while (findNextPageText > 0 && !cancelTask) {
                                findNextPageText = pdfCore.searchFindNextPageText(pageTextSDK);
                                if (findNextPageText > 0) {

                                    ++nCount;
                                    int curFindOrderPageText = pdfCore.getCurFindOrderPageText(pageTextSDK);
                                    int matchedCountPageText = pdfCore.getMatchedCountPageText(pageTextSDK);
                                    LogTool.d(TAG, "searchTextForAll: matchedCountPageText " + matchedCountPageText);
                                    int matchedTextRectCountPageText = pdfCore.getMatchedTextRectCountPageText(pageTextSDK);
                                    LogTool.d(TAG, "searchTextForAll: matchedTextRectCountPageText " + matchedTextRectCountPageText);
                                    if (matchedTextRectCountPageText <= 0) {
                                        continue;
                                    }
                                    long renderMatrix = getRenderMatrix(pdfDocument, pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight());

                                    char[] charArray = mTextSearch.toCharArray();
                                    int length = charArray.length;
                                    String matchedText = pdfCore.getTextAbstractPageText(pageTextSDK, curFindOrderPageText, length);
                                    LogTool.d(TAG, "searchTextForAll: textByRectPageText" + matchedText);
                                    List<RectF> rectFList = new ArrayList<>();
                                    ArrayList<RectF> rectFListTemp = new ArrayList<>();
                                    for (int j = 0; j < matchedTextRectCountPageText && !cancelTask; ++j) {

                                        float[] rectResult = new float[4];
                                        float[] rectResultTransform = new float[4];
                                        pdfCore.getMatchedTextRectPageText(pageTextSDK, j, rectResult);

                                        pdfCore.transformRectByMatrix(renderMatrix, rectResult[0], rectResult[2], rectResult[1], rectResult[3], rectResultTransform);

                                        RectF rectF = new RectF(rectResultTransform[0], rectResultTransform[3], rectResultTransform[1], rectResultTransform[2]);
                                        LogTool.d(TAG, "searchTextForAll: left " + rectResult[0] + " bottom " + rectResult[1] + " right " + rectResult[2] + " top " + rectResult[3]);
                                        rectFList.add(rectF);
                                    }
                                    releaseMatrix(renderMatrix);
                                    CommonTool.getInstance().mergeSelectRect(rectFList, rectFListTemp);

                                    SearchText searchText = new SearchText(mTextSearch, matchedText, rectFListTemp, pageIndex);
                                    // A cancel that arrives while a match is being assembled drops
                                    // that hit instead of reporting it.
                                    if (!cancelTask) {
                                        if (taskCompleteListener != null) {
                                            taskCompleteListener.onCompleted(searchText, false);
                                        }
                                    }
                                }
                            }
                            allCount += nCount;
                            LogTool.d(TAG, "searchTextForAll: count" + nCount);
                        }
                    }

                    // Reached after a full pass or a cancel alike, so listeners can treat the true
                    // flag as the end of the search.
                    if (taskCompleteListener != null) {
                        taskCompleteListener.onCompleted(null, true);
                    }

                    LogTool.d(TAG, "searchTextForAll: allCount" + allCount);
                }

                long end_time = System.currentTimeMillis();
                LogTool.d(TAG, "searchTextForAll: 耗时" + (end_time - start_time));
            }
        }

    }

}
