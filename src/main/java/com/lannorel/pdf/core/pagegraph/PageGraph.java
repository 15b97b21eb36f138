/*
 * Binds the "pdfsdk" library's paragraph and caret-based text editing calls to Java through one
 * lazily created instance, whose static block loads the library on class initialization. Every
 * call takes a native page graph handle first. Text is addressed by caret positions: range styling
 * takes start and end positions, while single-point queries and toggles take one caret. Results
 * that do not fit a return value come back through arrays the caller allocates, and doAnalyse
 * takes an analyser handle that releaseLogicalStructAnalyser later frees.
 */
package com.lannorel.pdf.core.pagegraph;

public class PageGraph {


    /**
     * Negative values step backward and positive values forward, and the ±2 pair is the word
     * counterpart of the ±1 pair.
     */
    public static int DIRECTION_PREV = -1;
    public static int DIRECTION_NEXT = 1;
    public static int DIRECTION_PREV_WORD = -2;
    public static int DIRECTION_NEXT_WORD = 2;

    static {
        System.loadLibrary("pdfsdk");
    }


    private PageGraph() {

    }


    /**
     * Holder class initialization creates the single instance on the first getPageGraphInstance
     * call, and the JVM runs it once.
     */
    private static class PageGraphHolder {
        public static final PageGraph INSTANCE = new PageGraph();
    }

    public static PageGraph getPageGraphInstance() {
        return PageGraphHolder.INSTANCE;
    }

    //页面段落个数
    public native int getParagraphCount(long pagegraphPtr);

    //根据索引获取段落
    public native long getParagraph(long pagegraphPtr, int paragraphIndex);

    /**
     * This overload picks the paragraph at a page point rather than by index.
     */
    public native long getParagraph(long pagegraphPtr, float x, float y);

    public native void unDoPageGraph(long pagegraphPtr);

    public native void reDoPageGraph(long pagegraphPtr);

    public native int insertReturnPageGraph(long pagegraphPtr, int insertLocation);

    /**
     * stepCount is counted from currentCaret, and an int caret result is returned.
     */
    public native int getNextCaretPageGraph(long pagegraphPtr, int currentCaret, int stepCount);

    public native int getCurrentCaretPageGraph(long pagegraphPtr);

    public native float getCharSpacePageGraph(long pagegraphPtr, int index);

    public native float getWordSpacePageGraph(long pagegraphPtr, int index);

    public native float getHorzScalePageGraph(long pagegraphPtr);

    public native int isItalicPageGraph(long pagegraphPtr, int index);

    public native int isBoldPageGraph(long pagegraphPtr, int index);

    public native int isSubScriptPageGraph(long pagegraphPtr, int index);

    public native int isSupperScriptPageGraph(long pagegraphPtr, int index);

    public native int isUnderlinePageGraph(long pagegraphPtr, int index);

    public native int isStrikeoutPageGraph(long pagegraphPtr, int index);

    public native int getFontColorPageGraph(long pagegraphPtr, int caretPos);

    public native int isVerticalWritingModePageGraph(long pagegraphPtr);

    /**
     * Range setters take startPos and endPos caret positions; the toggle setters further down take
     * a single caretPos with an int flag.
     */
    public native void setCharSpacePageGraph(long pagegraphPtr, int startPos, int endPos, float space);

    public native void setWordSpacePageGraph(long pagegraphPtr, int startPos, int endPos, float space);

    public native void setCharHorzScalePageGraph(long pagegraphPtr, int startPos, int endPos, float hscale);

    public native int setTextColorPageGraph(long pagegraphPtr, int startPos, int endPos, int colorRef);

    public native int setStrokePageGraph(long pagegraphPtr, int startPos, int endPos, int strokeColor, int strokeMode);

    public native int setItalicPageGraph(long pagegraphPtr, int caretPos, int isItalic);

    public native int setBoldPageGraph(long pagegraphPtr, int caretPos, int isBold);

    public native int setSubScriptPageGraph(long pagegraphPtr, int caretPos, int isSubscript);

    public native int setSupperScriptPageGraph(long pagegraphPtr, int caretPos, int isSupperscript);

    public native int setUnderlinePageGraph(long pagegraphPtr, int caretPos, int isUnderline);

    public native int setStrikeoutPageGraph(long pagegraphPtr, int caretPos, int isStrikeout);

    public native int setFontPageGraph(long pagegraphPtr, int startPos, int endPos, long fontPtr);

    public native int setFontSizePageGraph(long pagegraphPtr, int startPos, int endPos, float fontSize);

    public native long getFontPageGraph(long pagegraphPtr, int caretPos);

    public native float getFontSizePageGraph(long pagegraphPtr, int caretPos);

    public native float getLineSpacePageGraph(long pagegraphPtr);

    public native int backSpaceAtPageGraph(long pagegraphPtr, int location);

    public native int deleteTextPageGraph(long pagegraphPtr, int start, int end);

    public native int countSelBoxPageGraph(long pagegraphPtr, int startIndex, int endIndex);

    /**
     * Fills arrayResult for one selection box; countSelBoxPageGraph gives the box count for a
     * caret range.
     */
    public native int getSelBoxPageGraph(long pagegraphPtr, int index, float[] arrayResult);

    /**
     * baserect and bbox are caller-allocated arrays that receive the caret geometry for index.
     */
    public native int getCaretPosPageGraph(long pagegraphPtr, int index, float[] baserect, float[] bbox);

    public native int getCaretAtPageGraph(long pagegraphPtr, float x, float y);

    public native int isHeaderCaretPageGraph(long paginGraphPtr, int caret);

    public native int isTailCaretPageGraph(long paginGraphPtr, int caret);

    /**
     * Inserts text at caret with the given font handle, size, color, encoding, horizontal scale
     * and line spacing.
     */
    public native int insertTextPageGraph(long pagegraphPtr, int caret, long fontPtr, float fontSize, int colorRef, String text,
                                          int encoding, int horzScale, int lineSpace);

    /**
     * Creates a paragraph with the given size at a page point and returns its native handle.
     */
    public native long newParagraphAt(long pagegraphPtr, float x, float y, float width, float height);

    public native String getTextPageGraph(long pagegraphPtr, int startIndex, int endIndex);

    public native int deleteParagraph(long pagegraphPtr, long paraPtr);

    /**
     * The method returns nothing, so the bounding box comes back only through boxResult.
     */
    public native void getBBoxPageGraph(long pagegraphPtr, float[] boxResult);

    public native int isRotatePageGraph(long pagegraphPtr);

    public native void transformPageGraph(long pagegraphPtr, long matrixPtr);

    public native void offsetPageGraph(long pagegraphPtr, float dx, float dy);

    public native void setLineSpacePageGraph(long pagegraphPtr, int type, int index, float space);

    public native void resizeWidthPageGraph(long pagegraphPtr, int index, float width);

    /**
     * This is also void: the current caret range is written into caretRange.
     */
    public native void getCurrentCaretRangePageGraph(long pagegraphPtr, int[] caretRange);

    /**
     * 调用PageGraph进行排版分析
     *
     * @param pagegraphPtr PageGraph对象指针
     * @param analyzerPtr  逻辑结构分析器指针
     * @return 成功(1)/失败(0)
     */
    public native int doAnalyse(long pagegraphPtr, long analyzerPtr);

    /**
     * 释放LogicalStructAnalyser对象
     *
     * @param analyzerPtr 逻辑结构分析器指针
     */
    public native void releaseLogicalStructAnalyser(long analyzerPtr);


}
