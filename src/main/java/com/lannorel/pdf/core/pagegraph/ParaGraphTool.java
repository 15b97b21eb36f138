/*
 * Wraps a native paragraph-editing engine for PDF pages behind a lazily built singleton, where
 * paragraphs, analysers, fonts and matrices are all passed around as long handles. Most methods
 * take the shared ObjectLock class monitor before calling native code, and since Java monitors are
 * reentrant, methods here call each other while already holding it. A page's logical-structure
 * analyser is cached on its PDFPage and is then used to hit-test, count or add paragraphs.
 * Page-space corner points returned by the engine are mapped to view space through a
 * caller-supplied matrix handle. Character insertion runs a fallback chain from the caret font,
 * through local folder fonts, to substitute and standard fonts, and inserts only after the chosen
 * font reports that it contains the character.
 */
package com.lannorel.pdf.core.pagegraph;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.lannorel.pdf.core.ObjectLock;
import com.lannorel.pdf.core.base.BaseSDK;
import com.lannorel.pdf.core.base.BaseSDKTool;
import com.lannorel.pdf.core.document.PDFDocumentTool;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFolderFont;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.utils.FontMap;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from lastDeleteTime; every other piece of state lives in native objects or on
 * the PDFPage models handed in.
 */
public class ParaGraphTool {
    private static final String logTag = "ParaGraphTool";

    /**
     * Private so the holder's instance is the only one ever built.
     */
    private ParaGraphTool() {}

    /**
     * The JVM initialises this nested class once, on the first call to getParaGraphInstance, so
     * every caller receives the same instance.
     */
    private static class ParaGraphToolHolder {
        public static final ParaGraphTool INSTANCE = new ParaGraphTool();
    }

    public static ParaGraphTool getParaGraphInstance(){
        return ParaGraphToolHolder.INSTANCE;
    }

    /**
     * 新增段落
     * @param document
     * @param pageIndex
     * @param toPageX
     * @param toPageY
     * @return
     */
    public long addParaGraph(PDFDocument document, int pageIndex, float toPageX, float toPageY) {

        // Creates an empty paragraph at a page point: gets or builds the page analyser, registers
        // Helvetica as a standard font, and sizes the first line from it. Returns the new
        // paragraph handle, or 0 if the document is null, the index is negative, no analyser is
        // available or the font can't be added. A null document is stopped by the analyser check
        // before getNativeDocInstance is reached.
        long logicalStructAnalyser = 0;
        long defaultFontInstance = 0;
        final long[] paraEditor = {0};
        // getLogicalStructAnalyser takes this same monitor again; reentrancy lets that nested call
        // run without blocking.
        synchronized (ObjectLock.class) {
            if (document != null && pageIndex >= 0) {
                logicalStructAnalyser = getLogicalStructAnalyser(document, pageIndex);
            }
            if (logicalStructAnalyser == 0) {
                return 0;
            }
            String defaultFontName = "Helvetica";

            // The result is a document-level font handle; 0 means the font could not be
            // registered, and no paragraph is created.
            defaultFontInstance = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(document.getNativeDocInstance(), defaultFontName, 4);
            if (defaultFontInstance == 0){
                return 0;
            }
            int defaultFontSize = 10;
            // Line height is used as returned, while the width is scaled by the fixed size 10: a
            // per-unit width of 0.6 gives a fontWidth of 6.0.
            float lineHeight = BaseSDKTool.getBaseSDKToolInstance().getFontHeight(defaultFontInstance);
            float fontWidth = BaseSDKTool.getBaseSDKToolInstance().getFontWidth(defaultFontInstance) * defaultFontSize;
            // newParagraphAt's result, which may be 0, is returned unchanged as the new paragraph
            // handle.
            paraEditor[0] = PageGraph.getPageGraphInstance().newParagraphAt(logicalStructAnalyser, toPageX, toPageY, fontWidth, lineHeight);
            return paraEditor[0];
        }
    }

    /**
     * 在文档编辑器中删除字符
     *
     * @param pageGraph
     * @param caret
     */
    public boolean deleteChar(long pageGraph, int caret) {
        // Starts at -1 so a zero handle or negative caret reports false without any native call;
        // true only when backSpaceAtPageGraph returns a positive value.
        long errVal = -1;
        // Logs the milliseconds since the previous delete; lastDeleteTime starts at 0, so the
        // first entry shows the raw current time.
        LogTool.d(logTag, "删除字符 时间"+(System.currentTimeMillis() - lastDeleteTime));
        lastDeleteTime = System.currentTimeMillis();
        synchronized (ObjectLock.class) {
            if (pageGraph != 0 && caret >= 0) {
                LogTool.d(logTag, "删除字符: " + caret);
                errVal = PageGraph.getPageGraphInstance().backSpaceAtPageGraph(pageGraph, caret);
            }
        }
        return errVal > 0;
    }

    /**
     * Time of the previous deleteChar call in milliseconds, read only for the interval log above.
     */
    private long lastDeleteTime;

    /**
     * 删除文档编辑器
     *
     * @param pageGraph
     * @param paraInstance
     */
    public boolean deleteParaGraph(long pageGraph, long paraInstance) {
        // Both the container handle and the paragraph handle must be nonzero; the result is true
        // only for a positive native return.
        long errVal = -1;
        synchronized (ObjectLock.class) {
            if (pageGraph != 0 && paraInstance != 0) {
                errVal = PageGraph.getPageGraphInstance().deleteParagraph(pageGraph, paraInstance);
            }
        }
        return errVal > 0;
    }

    /**
     * 删除选中的文字，包括换行符
     *
     * @param pageGraph
     * @param startCaret
     * @param endCaret
     */
    public boolean deleteSelectChar(long pageGraph, int startCaret, int endCaret) {
        long errVal = -1;
        synchronized (ObjectLock.class) {
            // A range whose end equals its start passes this guard; a negative start or an end
            // before the start returns false with no native call.
            if (pageGraph != 0 && startCaret >= 0 && endCaret >= startCaret) {
                LogTool.d(logTag, "删除区域内字符: " + "startCaret " + startCaret + " endCaret " + endCaret);
                errVal = PageGraph.getPageGraphInstance().deleteTextPageGraph(pageGraph, startCaret, endCaret);
            }
            return errVal > 0;
        }
    }

    /**
     * 获取文档编辑器所有文字
     *
     * @param pageGraph
     * @return
     */
    public String getAllText(long pageGraph) {
        // Stays an empty string when the handle is zero; otherwise the native text is returned as
        // given.
        String allText = "";
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                allText = PageGraph.getPageGraphInstance().getTextPageGraph(pageGraph, -1, -1);
            }
        }
        return allText;
    }

    /**
     * 获取当前点击位置在文本编辑器内的光标点
     *
     * @param pageGraph
     * @param pointPageX
     * @param pointPageY
     * @return
     */
    public int getCaretAt(long pageGraph, float pointPageX, float pointPageY) {
        // The point goes to the engine with no matrix applied, so callers must already be in page
        // coordinates; -1 is returned for a zero handle.
        int caretAt = -1;
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                caretAt = PageGraph.getPageGraphInstance().getCaretAtPageGraph(pageGraph, pointPageX, pointPageY);
            }
        }
        return caretAt;
    }

    /**
     * 获取指定光标位置的字体、颜色、大小信息
     *
     * @param pageGraph
     * @param caret
     * @return
     */
    public PDFFont getCaretFontInfo(long pageGraph, int caret) {
        synchronized (ObjectLock.class) {
            // Stays null for a zero handle, a negative caret, no font at the caret, or no base
            // info from BaseSDKTool.
            PDFFont editorCaretFont = null;
            if (pageGraph != 0 && caret >= 0) {
                long fontAtPageGraph = PageGraph.getPageGraphInstance().getFontPageGraph(pageGraph, caret);
                if (fontAtPageGraph != 0) {
                    int color = PageGraph.getPageGraphInstance().getFontColorPageGraph(pageGraph, caret);
                    float fontSize = PageGraph.getPageGraphInstance().getFontSizePageGraph(pageGraph, caret);
                    int caretItalic = PageGraph.getPageGraphInstance().isItalicPageGraph(pageGraph, caret);
                    int caretBold = PageGraph.getPageGraphInstance().isBoldPageGraph(pageGraph, caret);
                    // Base details come from the font handle, then instance, colour, size, bold
                    // and italic are overwritten with the values queried at this caret.
                    editorCaretFont = BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(fontAtPageGraph);
                    if (editorCaretFont == null) {
                        return null;
                    }
                    editorCaretFont.setFontInstance(fontAtPageGraph);
                    editorCaretFont.setFontColor(color);
                    editorCaretFont.setFontSize(fontSize);
                    editorCaretFont.setCaretBold(caretBold);
                    editorCaretFont.setCaretItalic(caretItalic);
                    return editorCaretFont;
                }
            }
            return editorCaretFont;
        }
    }

    /**
     * 获取光标位置
     *
     * @param pageGraph
     * @param caret
     * @param toPageMatrix
     * @return
     */
    public List<PointF> getCaretPosition(long pageGraph, int caret, long toPageMatrix) {
        synchronized (ObjectLock.class) {
            // The result is either empty (zero handle or zero matrix) or exactly two points, the
            // caret line's start then its end; the caret itself is not range-checked here.
            List<PointF> caretPos = new ArrayList<>();
            if (pageGraph != 0 && toPageMatrix != 0) {
                float[] caretPageStartPoint = new float[2];
                float[] caretPageEndPoint = new float[2];
                // The native call fills both arrays in page space; each point is then mapped
                // separately through the matrix into view space.
                PageGraph.getPageGraphInstance().getCaretPosPageGraph(pageGraph, caret, caretPageStartPoint, caretPageEndPoint);
                float[] caretStartPoint = new float[2];
                float[] caretEndPoint = new float[2];
                PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, caretPageStartPoint[0], caretPageStartPoint[1], caretStartPoint);
                PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, caretPageEndPoint[0], caretPageEndPoint[1], caretEndPoint);
                LogTool.d(logTag, "" + caretStartPoint[0] + "  " + caretStartPoint[1]);
                caretPos.add(new PointF(caretStartPoint[0], caretStartPoint[1]));
                caretPos.add(new PointF(caretEndPoint[0], caretEndPoint[1]));
                return caretPos;
            }
            return caretPos;
        }
    }

    /**
     * 获取当前光标
     *
     * @param pageGraph
     * @return
     */
    public int getCurrentCaret(long pageGraph) {
        // -1 marks a zero handle; otherwise the engine's current caret is returned.
        int currentCaret = -1;
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                currentCaret = PageGraph.getPageGraphInstance().getCurrentCaretPageGraph(pageGraph);
            }
        }
        return currentCaret;
    }

    /**
     * 获取文档编辑器内首行文字第一个光标位置
     *
     * @param pageGraph
     * @return
     */
    public int getFirstParaCursor(long pageGraph) {
        // Probes the bbox point at indices 6 and 7; if the caret found there is not a line head,
        // headCaret steps backward until one is. If the probe hits caret 5 and
        // isHeaderCaretPageGraph returns 0, carets 4, 3 and so on are checked in turn. The second
        // header query only feeds the log.
        int caret = -1;
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                float[] bboxPoint = getParaEditorOriginPosition(pageGraph);
                caret = PageGraph.getPageGraphInstance().getCaretAtPageGraph(pageGraph, bboxPoint[6], bboxPoint[7]);
                int originheaderCaretPageGraph = PageGraph.getPageGraphInstance().isHeaderCaretPageGraph(pageGraph, caret);
                LogTool.d(logTag, "origin" + caret);
                LogTool.d(logTag, "originheaderCaretPageGraph " + (originheaderCaretPageGraph > 0));
                caret = headCaret(pageGraph, caret, originheaderCaretPageGraph);
                int headerCaretPageGraph = PageGraph.getPageGraphInstance().isHeaderCaretPageGraph(pageGraph, caret);
                LogTool.d(logTag, "" + caret);
                LogTool.d(logTag, "headerCaretPageGraph " + (headerCaretPageGraph > 0));
            }
        }
        return caret;
    }

    /**
     * 获取文档编辑器内末行文字最后一个光标位置
     *
     * @param pageGraph
     * @return
     */
    public int getLastParaCursor(long pageGraph) {
        // Probes the bbox point at indices 2 and 3, then tailCaret steps forward until a line tail
        // is reported. A probe that is already a tail comes back unchanged.
        int caret = -1;
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                float[] bboxPoint = getParaEditorOriginPosition(pageGraph);
                caret = PageGraph.getPageGraphInstance().getCaretAtPageGraph(pageGraph, bboxPoint[2], bboxPoint[3]);
                int originisTailCaretPageGraph = PageGraph.getPageGraphInstance().isTailCaretPageGraph(pageGraph, caret);
                LogTool.d(logTag, "origin" + caret);
                LogTool.d(logTag, "originisTailCaretPageGraph " + (originisTailCaretPageGraph > 0));
                caret = tailCaret(pageGraph, caret, originisTailCaretPageGraph);
                int isTailCaretPageGraph = PageGraph.getPageGraphInstance().isTailCaretPageGraph(pageGraph, caret);
                LogTool.d(logTag, "" + caret);
                LogTool.d(logTag, "isTailCaretPageGraph " + (isTailCaretPageGraph > 0));
            }
        }
        return caret;
    }

    /**
     * 获取字体类型与PDF本地字体匹配信息
     *
     * @param charset
     * @param caretFont
     * @param folderFontList
     * @param nativeDocInstance
     * @param unicode
     * @param pageGraph
     * @param caret
     * @return
     */
    public boolean getLocalFont(int charset, PDFFont caretFont, List<PDFFolderFont> folderFontList, long nativeDocInstance, char unicode, long pageGraph, int caret) {
        synchronized (ObjectLock.class) {
            // True only when a folder font is matched, registered with the document, found to
            // contain the character, and insertParaGraph returns a positive value. caretFont and
            // folderFontList are dereferenced without checks, so both must be non-null.
            boolean inserted = false;
            if (nativeDocInstance != 0 && pageGraph != 0) {
                PDFFolderFont folderFont = null;
                int caretBold = caretFont.getCaretBold();
                int caretItalic = caretFont.getCaretItalic();
                int fontType = 0;
                // Style code: bold and italic gives 3, bold only 1, italic only 2, neither 0;
                // insertCharS and insertDefaultFont use the same mapping.
                if (caretBold > 0 && caretItalic > 0) {
                    fontType = 3;
                } else if (caretBold > 0) {
                    fontType = 1;
                } else if (caretItalic > 0) {
                    fontType = 2;
                }
                List<PDFFolderFont> similarFolderFontList = new ArrayList<>();
                // For charset 238 the first candidate whose path contains "arial" is taken, the
                // same search as selectEastEurope, and no extra fonts are collected.
                if (charset == 238) {
                    for (PDFFolderFont candidate : folderFontList) {
                        if (candidate.getPath().contains("arial")) {
                            folderFont = candidate;
                            break;
                        }
                    }
                } else {
                    // -1 from FontMap means no local type, so the method returns false before any
                    // native call.
                    int localCharType = FontMap.getLocalCharType(caretFont);
                    if (localCharType == -1) {
                        return inserted;
                    }
                    String localFontString = FontMap.getLocalFontString(localCharType);
                    LogTool.d(logTag, "getLocalFont " + localFontString);
                    // There is no break, so the last file whose base name equals localFontString
                    // wins, and names that merely contain it become extras. With "Foo", a file
                    // "Foo" is chosen and "Foo-Bold" becomes an extra.
                    for (PDFFolderFont candidate : folderFontList) {
                        String fontName = FileTool.getFileNameNoExtension(candidate.getPath());
                        if (localFontString.equals(fontName)) {
                            folderFont = candidate;
                        } else if (fontName.contains(localFontString)) {
                            similarFolderFontList.add(candidate);
                        }
                    }
                }
                // Either no match or a match with a zero native instance ends with false.
                if (folderFont == null || folderFont.getFontInstance() == 0) {
                    LogTool.d(logTag, "getLocalFont folderFont null");
                    return inserted;
                }
                LogTool.d(logTag, "getLocalFont folderFont " + folderFont);
                // The returned value serves as the font handle for insertion; the caller's charset
                // is passed, not the folder font's own.
                long documentInstance = PDFDocumentTool.getPDFDocumentToolInstance().addFolderFont(nativeDocInstance, folderFont.getFontInstance(), charset);
                // Extras are also registered with the document and their results ignored; only the
                // main match takes part in this insertion.
                for (PDFFolderFont similarFolderFont : similarFolderFontList) {
                    if (similarFolderFont == null || similarFolderFont.getFontInstance() == 0) {
                        continue;
                    }
                    PDFDocumentTool.getPDFDocumentToolInstance().addFolderFont(nativeDocInstance, similarFolderFont.getFontInstance(), charset);
                }
                if (documentInstance != 0) {
                    // Insertion is tried only when the registered font covers the character;
                    // otherwise the result stays false.
                    if (BaseSDKTool.getBaseSDKToolInstance().isCharContain(documentInstance, unicode)) {
                        Log.d(logTag, "getLocalFont: code: " + "包含文字");
                        int state = insertParaGraph(pageGraph, caret, documentInstance, caretFont.getFontSize(), caretFont.getFontColor(), String.valueOf(unicode), fontType, 0, 0);
                        Log.d(logTag, "getLocalFont: code: " + "包含文字 是否插入成功 " + (state > 0));
                        inserted = (state > 0);
                    } else {
                        Log.d(logTag, "getLocalFont: code: " + "不包含文字");
                    }
                } else {
                    LogTool.d(logTag, "getLocalFont folderFont fontInstance null");
                }
            }
            return inserted;
        }
    }

    /**
     * 获取逻辑分析器
     *
     * @param document
     * @param pageIndex
     * @return
     */
    public long getLogicalStructAnalyser(PDFDocument document, int pageIndex) {
        // Reuses the analyser cached on the page; otherwise it creates one and runs doAnalyse on
        // the native page. The page is fetched and read before the lock is taken. Returns 0 for a
        // null document, a negative index or a zero native page.
        long logicalStructAnalyser = 0;
        if (document != null && pageIndex >= 0) {
            // The PDFPage returned here is dereferenced directly, so getSelectPageInfo must not
            // yield null.
            PDFPage page = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true);
            long nativePdfPage = page.nativePagesPtr;
            synchronized (ObjectLock.class) {
                if (nativePdfPage != 0) {
                    if (page.getLogicalStructAnalyser() != 0) {
                        logicalStructAnalyser = page.getLogicalStructAnalyser();
                    } else {
                        logicalStructAnalyser = BaseSDK.getBaseSDKInstance().createLogicalStructAnalyser();
                        long doAnalyseErrVal = PageGraph.getPageGraphInstance().doAnalyse(logicalStructAnalyser, nativePdfPage);
                        // A new analyser is stored on the page only when doAnalyse returns a
                        // positive value; otherwise the new handle is still returned but not
                        // cached, so the next call builds another.
                        if (doAnalyseErrVal > 0) {
                            page.setLogicalStructAnalyser(logicalStructAnalyser);
                            page.setLogicalStructAnalysed(true);
                        }
                    }
                }
            }
        }
        return logicalStructAnalyser;
    }

    /**
     * 获取文档编辑器在页面中的位置
     *
     * @param pageGraph
     * @return
     */
    public float[] getParaEditorOriginPosition(long pageGraph) {
        synchronized (ObjectLock.class) {
            // Eight floats, four x,y page-space points in the order the engine writes them; all
            // stay zero, the Java default, when the handle is zero.
            float[] pageBbox = new float[8];
            if (pageGraph != 0) {
                PageGraph.getPageGraphInstance().getBBoxPageGraph(pageGraph, pageBbox);
            }
            return pageBbox;
        }
    }

    /**
     * 获取文档编辑器在页面中位置对应的编辑器信息
     *
     * @param document
     * @param pageIndex
     * @param toPageX
     * @param toPageY
     * @param toPageMatrix
     * @return
     */
    public Object[] getParaEditorPoint(PDFDocument document, int pageIndex, float toPageX, float toPageY, long toPageMatrix) {
        synchronized (ObjectLock.class) {
            // Returns a two-element array: the paragraph's view-space RectF, then its handle boxed
            // as a Long. On any failure the handle is 0, and getParaEditorPosition turns that into
            // an empty RectF.
            long logicalStructAnalyser = 0;
            if (document != null && pageIndex >= 0 && toPageMatrix != 0) {
                // getLogicalStructAnalyser fetches the page again itself; the result of this call
                // is not kept.
                PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true);
                logicalStructAnalyser = getLogicalStructAnalyser(document, pageIndex);
            }
            long paragraph = 0;
            if (logicalStructAnalyser != 0) {
                // The hit test runs in page space, and 0 means no paragraph at that point.
                paragraph = PageGraph.getPageGraphInstance().getParagraph(logicalStructAnalyser, toPageX, toPageY);
                LogTool.d(logTag, "logicalStructAnalyser: " + logicalStructAnalyser + " paragraph " + paragraph);
            }
            return new Object[]{getParaEditorPosition(paragraph, toPageMatrix), paragraph};
        }
    }

    /**
     * 获取文档编辑器在页面中的位置
     *
     * @param pageGraph
     * @param toPageMatrix
     * @return
     */
    public RectF getParaEditorPosition(long pageGraph, long toPageMatrix) {
        synchronized (ObjectLock.class) {
            // An empty RectF stands for "no paragraph" when either handle is zero.
            if (pageGraph == 0 || toPageMatrix == 0) {
                return new RectF();
            }
            float[] pageBbox;
            float[] leftTop = new float[2];
            float[] leftBottom = new float[2];
            float[] rightTop = new float[2];
            float[] rightBottom = new float[2];
            pageBbox = getParaEditorOriginPosition(pageGraph);
            // Each of the four bbox points is mapped through the matrix on its own before the
            // rectangle is assembled.
            PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, pageBbox[0], pageBbox[1], leftTop);
            PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, pageBbox[2], pageBbox[3], leftBottom);
            PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, pageBbox[4], pageBbox[5], rightTop);
            PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, pageBbox[6], pageBbox[7], rightBottom);
            // Left and top come from the point at indices 6 and 7, right from the x of the point
            // at 4 and 5, bottom from the y of the point at 2 and 3. With mapped points (10,20),
            // (110,20) and (10,50) in those slots, the result is RectF(10,20,110,50).
            return new RectF(rightBottom[0], rightBottom[1], rightTop[0], leftBottom[1]);
        }
    }

    /**
     * 获取page上所有文档编辑器位置
     *
     * @param document
     * @param toPageMatrix
     * @param pageIndex
     * @return
     */
    public List<RectF> getParaInfo(PDFDocument document, long toPageMatrix, int pageIndex) {
        synchronized (ObjectLock.class) {
            // An empty list is returned for a null document, a zero matrix or a negative index.
            if (document == null || toPageMatrix == 0 || pageIndex < 0) {
                return new ArrayList<>();
            }
            PDFPage page = PDFCoreTool.getInstance().getSelectPageInfo(document, pageIndex, true);
            // With a cached count of zero or more, RectFs are rebuilt from the stored float arrays
            // as they are, without consulting the analyser or applying the matrix passed to this
            // call. Only a negative count leads to the query below.
            if (page.getEditorCount() >= 0) {
                List<float[]> editorRectF = page.getEditorRectF();
                List<RectF> rectFList = new ArrayList<>();
                for (float[] floats : editorRectF) {
                    RectF rectF = new RectF(floats[0], floats[1], floats[2], floats[3]);
                    rectFList.add(rectF);
                }
                return rectFList;
            }
            long logicalStructAnalyser = getLogicalStructAnalyser(document, pageIndex);
            if (logicalStructAnalyser == 0) {
                return new ArrayList<>();
            }
            // For each paragraph index this records the handle, the view rectangle and a float
            // copy of it; with 3 paragraphs, three of each are collected.
            final int paraEditorCount = PageGraph.getPageGraphInstance().getParagraphCount(logicalStructAnalyser);
            final List<float[]> testEditorRect = new ArrayList<>();
            List<RectF> testEditorRectF = new ArrayList<>();
            List<Long> paraEditorList = new ArrayList<>();
            for (int idx = 0; idx < paraEditorCount; idx++) {
                final long paragraph = PageGraph.getPageGraphInstance().getParagraph(logicalStructAnalyser, idx);
                paraEditorList.add(paragraph);
                RectF rectPageGraph = getParaEditorPosition(paragraph, toPageMatrix);
                testEditorRect.add(new float[]{rectPageGraph.left, rectPageGraph.top, rectPageGraph.right, rectPageGraph.bottom});
                testEditorRectF.add(rectPageGraph);
            }
            // Storing analyser, count, handles and rectangles on the page makes later calls take
            // the cached branch above.
            page.setLogicalStructAnalyser(logicalStructAnalyser);
            page.setEditorCount(paraEditorCount);
            page.setEditorPara(paraEditorList);
            page.setEditorRectF(testEditorRect);
            return testEditorRectF;
        }
    }

    /**
     * 获取选中的文本所在矩形
     *
     * @param pageGraph
     * @param startCaret
     * @param endCaret
     * @param toPageMatrix
     * @return
     */
    public List<RectF> getSelectRect(long pageGraph, int startCaret, int endCaret, long toPageMatrix) {
        synchronized (ObjectLock.class) {
            // Stays empty when either handle is zero or the engine reports no selection boxes for
            // the range.
            List<RectF> rectFList = new ArrayList<>();
            if (pageGraph != 0 && toPageMatrix != 0) {
                // The number of boxes for the range, which can exceed one when it spans lines;
                // each box is then read by index as eight page-space floats.
                int countSelBoxPageGraph = PageGraph.getPageGraphInstance().countSelBoxPageGraph(pageGraph, startCaret, endCaret);
                LogTool.d(logTag, "count " + countSelBoxPageGraph);
                for (int i = 0; i < countSelBoxPageGraph; i++) {
                    float[] rectPageGraph = new float[8];
                    float[] p3 = new float[2];
                    float[] p2 = new float[2];
                    float[] p4 = new float[2];
                    float[] p1 = new float[2];
                    PageGraph.getPageGraphInstance().getSelBoxPageGraph(pageGraph, i, rectPageGraph);
                    PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, rectPageGraph[0], rectPageGraph[1], p2);
                    PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, rectPageGraph[2], rectPageGraph[3], p4);
                    PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, rectPageGraph[4], rectPageGraph[5], p3);
                    PDFCore.getPDFCoreInstance().transformPointByMatrix(toPageMatrix, rectPageGraph[6], rectPageGraph[7], p1);
                    // Uses the same corner choice as getParaEditorPosition: left and top from
                    // indices 6 and 7, right from the x at 4, bottom from the y at 3.
                    RectF rectF = new RectF((p1[0]), (p1[1]), (p3[0]), (p4[1]));
                    rectFList.add(rectF);

                }
            }
            return rectFList;
        }
    }

    /**
     * 获取行起始位置时光标
     *
     * @param pageGraph
     * @param caret
     * @param nextCaret
     * @return
     */
    public int headCaret(long pageGraph, int caret, int nextCaret) {
        synchronized (ObjectLock.class) {
            // A zero handle returns caret 0 rather than -1.
            if (pageGraph == 0) {
                return 0;
            }
            // nextCaret is the header flag already queried for caret, not a caret; a positive flag
            // skips the loop, and caret is returned unchanged.
            int headerCaretPageGraph = nextCaret;
            // Each pass moves one caret back and asks again; the loop ends only when the engine
            // reports a positive header flag.
            while (headerCaretPageGraph <= 0) {
                caret = PageGraph.getPageGraphInstance().getNextCaretPageGraph(pageGraph, caret, PageGraph.DIRECTION_PREV);
                headerCaretPageGraph = PageGraph.getPageGraphInstance().isHeaderCaretPageGraph(pageGraph, caret);
            }
            return caret;
        }
    }

    /**
     * 插入字符
     *
     * @param folderFontList
     * @param nativeDocInstance
     * @param pageGraph
     * @param caret
     * @param caretFont
     * @param unicode
     */
    public void insertCharS(List<PDFFolderFont> folderFontList, long nativeDocInstance, long pageGraph, int caret, PDFFont caretFont, char unicode) {
        synchronized (ObjectLock.class) {
            // Nothing happens when either handle is zero; the method reports no result.
            if (pageGraph != 0 && nativeDocInstance != 0) {
                if (caretFont != null) {
                    int caretBold = caretFont.getCaretBold();
                    int caretItalic = caretFont.getCaretItalic();
                    int fontType = 0;
                    // Same style-code mapping as getLocalFont, written with explicit opposite
                    // conditions.
                    if (caretBold > 0 && caretItalic <= 0) {
                        fontType = 1;
                    } else if (caretBold <= 0 && caretItalic > 0) {
                        fontType = 2;
                    } else if (caretBold > 0 && caretItalic > 0) {
                        fontType = 3;
                    }
                    LogTool.d(logTag, "fontType " + fontType);
                    LogTool.d(logTag, "字体 " + caretFont);
                    LogTool.d(logTag, "unicode " + (int) unicode);
                    // Fast path: when the caret font itself covers the character, it is inserted
                    // with that font.
                    boolean charContain = BaseSDKTool.getBaseSDKToolInstance().isCharContain(caretFont.getFontInstance(), unicode);
                    if (charContain) {
                        int state = insertParaGraph(pageGraph, caret, caretFont.getFontInstance(), caretFont.getFontSize(), caretFont.getFontColor(), String.valueOf(unicode), fontType, 0, 0);
                        // The insert outcome is only logged; callers cannot see it.
                        boolean inserted = state > 0;
                        LogTool.d(logTag, "insertCharS 插入文字 " + inserted + " 字体 " + caretFont.getBaseFontName() + " " + caretFont.getFaceName() + " 文字 " + unicode + " charset " + caretFont.getCharset() + " fontType " + fontType);
                    } else {
                        Log.d(logTag, "insertChar: code: 不包含");
                        // The charset derived from the character drives both the folder-font
                        // search and the default-font choice below.
                        int charset = Util.charSetFromUnicode(unicode);
                        Log.d(logTag, "insertChar: code: 不包含 charset " + charset);
                        boolean localFontState = getLocalFont(charset, caretFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                        if (!localFontState) {
                            // A substitute is asked for from the caret font for that charset; 0
                            // means none, and the default font is used.
                            long substFont = BaseSDKTool.getBaseSDKToolInstance().findSubstFont(caretFont.getFontInstance(), charset);
                            if (substFont != 0) {
                                Log.d(logTag, "insertChar: code: 不包含 找到替代字体");
                                charContain = BaseSDKTool.getBaseSDKToolInstance().isCharContain(substFont, unicode);
                                if (charContain) {
                                    Log.d(logTag, "insertChar: code: 不包含 找到替代字体  替代字体包含文字");
                                    insertParaGraph(pageGraph, caret, substFont, caretFont.getFontSize(), caretFont.getFontColor(), String.valueOf(unicode), fontType, 0, 0);
                                } else {
                                    Log.d(logTag, "insertChar: code: 不包含 找到替代字体  替代字体不包含文字 插入默认字体");
                                    insertDefaultFont(charset, caretFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                                }
                            } else {
                                Log.d(logTag, "insertChar: code: 不包含 未找到替代字体  插入默认字体");
                                insertDefaultFont(charset, caretFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                            }
                        }
                    }
                } else {
                    LogTool.d(logTag, "insertChar: code: 什么也没有  插入默认字体");
                    LogTool.d(logTag, "unicode " + (int) unicode);
                    // With no caret font, a blank PDFFont carrying only the charset stands in; its
                    // size and colour are whatever PDFFont defaults to, and insertParaGraph
                    // replaces a size of zero or less with 14.
                    PDFFont fallbackFont = new PDFFont();
                    int charset = Util.charSetFromUnicode(unicode);
                    fallbackFont.setCharset(charset);
                    Log.d(logTag, "insertChar: code: 不包含 charset " + charset);
                    boolean localFontState = getLocalFont(charset, fallbackFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                    if (!localFontState) {
                        // A standard font named by FontMap from the blank font's face name is
                        // registered and used as the base for the substitute search.
                        String staFontString = FontMap.getStaFontString(FontMap.getCharType(fallbackFont.getFaceName(), fallbackFont));
                        long staFont = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(nativeDocInstance, staFontString, 4);
                        long substFont = BaseSDKTool.getBaseSDKToolInstance().findSubstFont(staFont, charset);
                        if (substFont != 0) {
                            Log.d(logTag, "insertChar: code: 不包含 找到替代字体");
                            boolean charContain = BaseSDKTool.getBaseSDKToolInstance().isCharContain(substFont, unicode);
                            if (charContain) {
                                Log.d(logTag, "insertChar: code: 不包含 找到替代字体  替代字体包含文字 faceName " + BaseSDKTool.getBaseSDKToolInstance().getCaretFontInfo(substFont).getFaceName());
                                // This branch passes fallbackFont.getFontType(), not a value
                                // derived from bold and italic flags.
                                insertParaGraph(pageGraph, caret, substFont, fallbackFont.getFontSize(), fallbackFont.getFontColor(), String.valueOf(unicode), fallbackFont.getFontType(), 0, 0);
                            } else {
                                Log.d(logTag, "insertChar: code: 不包含 找到替代字体  替代字体不包含文字 插入默认字体");
                                insertDefaultFont(charset, fallbackFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                            }
                        } else {
                            Log.d(logTag, "insertChar: code: 不包含 未找到替代字体  插入默认字体");
                            insertDefaultFont(charset, fallbackFont, folderFontList, nativeDocInstance, unicode, pageGraph, caret);
                        }
                    }
                }
            }
        }
    }

    /**
     * 插入默认字体
     *
     * @param charset
     * @param caretFont
     * @param folderFontList
     * @param nativeDocInstance
     * @param unicode
     * @param pageGraph
     * @param caret
     */
    public void insertDefaultFont(int charset, PDFFont caretFont, List<PDFFolderFont> folderFontList, long nativeDocInstance, char unicode, long pageGraph, int caret) {
        synchronized (ObjectLock.class) {
            // caretFont is dereferenced without a check, so it must be non-null; zero handles
            // leave the method doing nothing.
            if (nativeDocInstance != 0 && pageGraph != 0) {
                int caretBold = caretFont.getCaretBold();
                int caretItalic = caretFont.getCaretItalic();
                int fontType = 0;
                if (caretBold > 0 && caretItalic > 0) {
                    fontType = 3;
                } else if (caretBold > 0) {
                    fontType = 1;
                } else if (caretItalic > 0) {
                    fontType = 2;
                }
                long fontInstance = 0;
                // Charsets 134, 129 and 128 go to the scored search in selectNeededFont, 238 to
                // selectEastEurope, and any other to a standard font named through FontMap.
                if (charset == 134 || charset == 129 || charset == 128) {
                    fontInstance = selectNeededFont(caretFont, folderFontList, nativeDocInstance, charset);
                } else if (charset == 238) {
                    fontInstance = selectEastEurope(folderFontList, nativeDocInstance);
                } else {
                    String staFontString = FontMap.getStaFontString(FontMap.getCharType(caretFont.getFaceName(), caretFont));
                    LogTool.d(logTag, "staFontString " + staFontString);
                    fontInstance = PDFDocumentTool.getPDFDocumentToolInstance().addStaFont(nativeDocInstance, staFontString, 4);
                }
                if (fontInstance != 0) {
                    // The character is inserted only if the chosen font covers it; otherwise
                    // nothing is inserted and nothing is reported.
                    boolean contain = BaseSDKTool.getBaseSDKToolInstance().isCharContain(fontInstance, unicode);
                    if (contain) {
                        insertParaGraph(pageGraph, caret, fontInstance, caretFont.getFontSize(), caretFont.getFontColor(), String.valueOf(unicode), fontType, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * 向文档编辑器中插入文字
     *
     * @param pageGraph
     * @param caret
     * @param caretFontInstance
     * @param textString
     */
    public int insertParaGraph(long pageGraph, int caret, long caretFontInstance, float fontSize, int color, String textString, int fontType, int horzScale, int lineSpace) {
        synchronized (ObjectLock.class) {
            // Returns 0 without a native call for a zero container or font handle, null or empty
            // text, or a negative caret.
            if (pageGraph == 0 || caretFontInstance == 0 || TextUtils.isEmpty(textString) || caret < 0) {
                return 0;
            }
            // A size of zero or less becomes 14, for example when the blank PDFFont from
            // insertCharS reaches here.
            if (fontSize <= 0) {
                fontSize = 14;
            }

            // horzScale and lineSpace are passed through unchanged; every caller in this class
            // passes 0 and 0.
            return PageGraph.getPageGraphInstance().insertTextPageGraph(pageGraph, caret, caretFontInstance, fontSize, color, textString, fontType, horzScale, lineSpace);
        }
    }

    /**
     * 移动文档编辑器
     *
     * @param pageGraph
     * @param dx
     * @param dy
     */
    public void moveTextParaGraph(long pageGraph, float dx, float dy) {
        synchronized (ObjectLock.class) {
            // dx and dy are passed on as given, so they must be in the engine's page units.
            if (pageGraph != 0) {
                PageGraph.getPageGraphInstance().offsetPageGraph(pageGraph, dx, dy);
            }
        }
    }

    /**
     * 在文档编辑器中插入换行
     *
     * @param pageGraph
     * @param caret
     */
    public boolean newLine(long pageGraph, int caret) {
        synchronized (ObjectLock.class) {
            // True only when insertReturnPageGraph returns a positive value; a zero handle or
            // negative caret gives false.
            long errVal = -1;
            if (pageGraph != 0 && caret >= 0) {
                LogTool.d(logTag, "插入换行: " + "caret " + caret);
                errVal = PageGraph.getPageGraphInstance().insertReturnPageGraph(pageGraph, caret);
            }
            return errVal > 0;
        }
    }

    /**
     * 重新定义编辑器宽度
     *
     * @param pageGraph
     * @param toPageX
     * @param caret
     */
    public void reSizeParaGraph(long pageGraph, float toPageX, int caret) {
        synchronized (ObjectLock.class) {
            if (pageGraph != 0) {
                // The engine takes the caret before the width, and the caret is not checked here.
                PageGraph.getPageGraphInstance().resizeWidthPageGraph(pageGraph, caret, toPageX);
            }
        }
    }

    /**
     * 重做操作
     *
     * @param pageGraph
     */
    public void redo(long pageGraph) {
        synchronized (ObjectLock.class) {
            // The engine's result is not returned, so callers can't tell whether a redo was
            // applied.
            if (pageGraph != 0) {
                PageGraph.getPageGraphInstance().reDoPageGraph(pageGraph);
            }
        }
    }

    /**
     * 筛选合适字体
     *
     * @param folderFontList
     * @param appendedFontInstanceInDoc
     * @return
     */
    public long selectEastEurope(List<PDFFolderFont> folderFontList, long appendedFontInstanceInDoc) {
        // Takes no lock itself; insertDefaultFont calls it while holding the monitor. Returns 0
        // for a zero document handle or a null list.
        if (appendedFontInstanceInDoc == 0 || folderFontList == null) {
            return 0;
        }
        PDFFolderFont matchFolderFont = new PDFFolderFont();
        // The first path containing "arial" is taken even if its instance is zero; the check below
        // then decides.
        for (PDFFolderFont folderFont : folderFontList) {
            if (folderFont.getPath().contains("arial")) {
                matchFolderFont = folderFont;
                break;
            }
        }
        if (matchFolderFont.getFontInstance() != 0) {
            LogTool.d(logTag, "insertChar: 插入本地字体" + " documentInstance" + appendedFontInstanceInDoc + " FontInstance " + matchFolderFont.getFontInstance() + " Charset" + matchFolderFont.getCharset() + " name " + matchFolderFont.getFileName());
            // Unlike getLocalFont, the folder font's own charset is passed; the parameter is
            // reused to hold the returned document font handle.
            appendedFontInstanceInDoc = PDFDocumentTool.getPDFDocumentToolInstance().addFolderFont(appendedFontInstanceInDoc, matchFolderFont.getFontInstance(), matchFolderFont.getCharset());
            LogTool.d(logTag, "insertChar: 插入本地字体状态：" + (appendedFontInstanceInDoc != 0));
            return appendedFontInstanceInDoc;
        }
        Log.d(logTag, "insertChar: 未找到可插入字体");
        return 0;
    }

    /**
     * 选择正确字体
     *
     * @param caretFont
     * @param folderFontList
     * @param nativeDocInstance
     * @param targetCharset
     * @return
     */
    public long selectNeededFont(PDFFont caretFont, List<PDFFolderFont> folderFontList, long nativeDocInstance, int targetCharset) {
        synchronized (ObjectLock.class) {
            // Returns 0 when the document handle is zero or either object is null.
            if (nativeDocInstance == 0 || caretFont == null || folderFontList == null) {
                return 0;
            }
            // This changes the caller's PDFFont, so later steps that reuse the same object see
            // targetCharset.
            caretFont.setCharset(targetCharset);
            PDFFolderFont matchFolderFont = new PDFFolderFont();

            // Starting at -1 with a strict greater-than means candidates scored -1 can never win,
            // and on a tie the earlier entry is kept.
            int curScore = -1;
            for (PDFFolderFont folderFont : folderFontList) {
                // 如果没有包含 cjk  直接忽略不显示
                int score = 0;
                // Eligible only if the path contains cjk in either case and the folder font's
                // charset equals the target.
                if ((folderFont.getPath().contains("cjk") || folderFont.getPath().contains("CJK")) && folderFont.getCharset() == caretFont.getCharset()) {
                    if (caretFont.getFamilyName().contains(folderFont.getFamilyName()) || folderFont.getFamilyName().contains(caretFont.getFamilyName())) {
                        // Weights: family match 16, face match 8, equal italic 2, equal bold 2,
                        // for a maximum of 28. A candidate matching family and bold only scores 18
                        // and beats an earlier 16.
                        score += 2 * 8;
                    }

                    if (caretFont.getFaceName().contains(folderFont.getFaceName()) || folderFont.getFaceName().contains(caretFont.getFaceName())) {
                        score += 2 * 4;
                    }

                    if (caretFont.getCaretItalic() == folderFont.getItalic()) {
                        score += 2;
                    }

                    if (caretFont.getCaretBold() == folderFont.getBold()) {
                        score += 2;
                    }

                } else {
                    score = -1;
                }

                if (score > curScore) {
                    matchFolderFont = folderFont;
                    curScore = score;
                }
            }
            // A non-negative score means an eligible font was seen; the registered document font
            // handle is returned, or 0 if none qualified.
            if (curScore >= 0 && matchFolderFont.getFontInstance() != 0) {
                LogTool.d(logTag, "insertChar: 插入本地字体" + " documentInstance" + nativeDocInstance + " FontInstance " + matchFolderFont.getFontInstance() + " Charset" + matchFolderFont.getCharset() + " name " + matchFolderFont.getFileName());
                nativeDocInstance = PDFDocumentTool.getPDFDocumentToolInstance().addFolderFont(nativeDocInstance, matchFolderFont.getFontInstance(), matchFolderFont.getCharset());
                LogTool.d(logTag, "insertChar: 插入本地字体状态：" + (nativeDocInstance != 0));
                return nativeDocInstance;
            }
            Log.d(logTag, "insertChar: 未找到可插入字体");
            return 0;
        }
    }

    /**
     * 设置选中文字字体加粗
     *
     * @param pageGraph
     * @param start
     * @param end
     */
    public boolean setSelectCaretBold(long pageGraph, int start, int end) {
        synchronized (ObjectLock.class) {
            // The same pattern as the other setters: -1 for a rejected range or zero handle, true
            // only for a positive native return.
            long errorValue = -1;
            if (pageGraph != 0 && start >= 0 && end >= start) {
                errorValue = PageGraph.getPageGraphInstance().setBoldPageGraph(pageGraph, start, end);
            }
            return errorValue > 0;
        }
    }

    /**
     * 设置选中文字字体样式
     *
     * @param pageGraph
     * @param selectionStart
     * @param selectionEnd
     * @param fontInstance
     */
    public boolean setSelectCaretFont(long pageGraph, int selectionStart, int selectionEnd, long fontInstance) {
        synchronized (ObjectLock.class) {
            long errorValue = -1;
            // Also requires a nonzero font handle; an end equal to the start passes the guard.
            if (pageGraph != 0 && selectionStart >= 0 && selectionEnd >= selectionStart && fontInstance != 0) {
                errorValue = PageGraph.getPageGraphInstance().setFontPageGraph(pageGraph, selectionStart, selectionEnd, fontInstance);
            }
            return errorValue > 0;
        }
    }

    /**
     * 设置选中文字字体大小
     *
     * @param pageGraph
     * @param selectionStart
     * @param selectionEnd
     * @param fontSize
     */
    public boolean setSelectCaretFontSize(long pageGraph, int selectionStart, int selectionEnd, float fontSize) {
        synchronized (ObjectLock.class) {
            long errorValue = -1;
            // The size is passed through without a range check, unlike insertParaGraph, which
            // replaces sizes of zero or less.
            if (pageGraph != 0 && selectionStart >= 0 && selectionEnd >= selectionStart) {
                errorValue = PageGraph.getPageGraphInstance().setFontSizePageGraph(pageGraph, selectionStart, selectionEnd, fontSize);
            }
            return errorValue > 0;
        }
    }

    /**
     * 设置选中文字字体倾斜
     *
     * @param pageGraph
     * @param start
     * @param end
     */
    public boolean setSelectCaretItalic(long pageGraph, int start, int end) {
        synchronized (ObjectLock.class) {
            long errorValue = -1;

            // Same guard and result rule as setSelectCaretBold.
            if (pageGraph != 0 && start >= 0 && end >= start) {
                errorValue = PageGraph.getPageGraphInstance().setItalicPageGraph(pageGraph, start, end);
            }

            return errorValue > 0;
        }
    }

    /**
     * 设置选中文字颜色
     *
     * @param pageGraph
     * @param start
     * @param end
     * @param editColor
     */
    public boolean setSelectCaretsColor(long pageGraph, int start, int end, int editColor) {
        synchronized (ObjectLock.class) {
            long errorValue = -1;
            // The colour int is forwarded unchanged to setTextColorPageGraph.
            if (pageGraph != 0 && start >= 0 && end >= start) {
                errorValue = PageGraph.getPageGraphInstance().setTextColorPageGraph(pageGraph, start, end, editColor);
            }
            return errorValue > 0;
        }
    }

    /**
     * 获取行末位置时光标
     *
     * @param pageGraph
     * @param caret
     * @param nextCaret
     * @return
     */
    public int tailCaret(long pageGraph, int caret, int nextCaret) {
        synchronized (ObjectLock.class) {
            // Mirrors headCaret but steps forward; a zero handle returns caret 0.
            if (pageGraph == 0) {
                return 0;
            }

            int isTailCaretPageGraph = nextCaret;
            // nextCaret is the tail flag already queried for caret; a positive value returns caret
            // unchanged, otherwise each pass moves one caret forward until the engine reports a
            // tail.
            while (isTailCaretPageGraph <= 0) {
                caret = PageGraph.getPageGraphInstance().getNextCaretPageGraph(pageGraph, caret, PageGraph.DIRECTION_NEXT);
                isTailCaretPageGraph = PageGraph.getPageGraphInstance().isTailCaretPageGraph(pageGraph, caret);
            }
            return caret;
        }
    }

    /**
     * 撤销操作
     *
     * @param pageGraph
     */
    public void undo(long pageGraph) {
        synchronized (ObjectLock.class) {
            // Like redo, the outcome is not reported back.
            if (pageGraph != 0) {
                PageGraph.getPageGraphInstance().unDoPageGraph(pageGraph);
            }
        }
    }

    /**
     * 获取编辑器曾改变内容区域
     *
     * @param pageGraph
     * @return
     */
    public int[] updateChangeGraph(long pageGraph) {
        synchronized (ObjectLock.class) {
            // Two ints filled by the engine with the changed caret range; both stay zero when the
            // handle is zero.
            int[] indexes = new int[2];
            if (pageGraph != 0) {
                PageGraph.getPageGraphInstance().getCurrentCaretRangePageGraph(pageGraph, indexes);
            }
            return indexes;
        }
    }
}
