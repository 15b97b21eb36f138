/*
 * Binds native calls from the pdfsdk library that split a page into paragraphs and read or edit a
 * paragraph's text by caret position. Calls that take a logicalStructAnalyserHandle form one
 * group: doAnalyse, getParagraphCount, getParagraph by page index and the release call. The other
 * calls take a paragraphHandle first. Ranges are given as a start and an end caret index. Boxes
 * and coordinates come back through arrays the caller supplies.
 */
package com.lannorel.pdfview.core.pagegraph;

public class PageGraph {
    /**
     * Each PREV value is the exact negative of its NEXT partner. A magnitude of 1 marks the caret
     * codes and a magnitude of 2 marks the line codes.
     */
    public static int PREV_CARET = -1;
    public static int NEXT_CARET = 1;
    public static int PREV_LINE = -2;
    public static int NEXT_LINE = 2;

    /**
     * Returns the one instance built by PageGraphHolder. The class has no instance fields, so
     * every caller shares the same object.
     */
    public static PageGraph getPageGraphInstance() {
        return PageGraph.PageGraphHolder.instance;
    }

    private static class PageGraphHolder {
        public static final PageGraph instance = new PageGraph();
    }

    private PageGraph() {
    }

    /**
     * Overloaded with getParagraph(long, float, float). Java picks the form by argument count, so
     * a two-argument call always reaches this page-index form.
     */
    public native long getParagraph(long logicalStructAnalyserHandle, int pageIdx);

    /**
     * This is the only three-argument getParagraph, so int coordinates widen to float and still
     * resolve here. Its first argument is a paragraphHandle, not an analyser handle.
     */
    public native long getParagraph(long paragraphHandle, float x, float y);

    public native void releaseLogicalStructAnalyser(long logicalStructAnalyserHandle);

    public native int doAnalyse(long logicalStructAnalyserHandle, long pageHandle);

    public native int getParagraphCount(long logicalStructAnalyserHandle);

    /**
     * Caret positions are plain int indexes. Range calls such as setFontSizePageGraph take a start
     * and an end caret index of this kind.
     */
    public native int getCaretAtPageGraph(long paragraphHandle, float x, float y);

    public native int getCurrentCaretPageGraph(long paragraphHandle);

    public native void setWordSpacePageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex, float wordSpace);

    public native int setFontSizePageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex, float fontSize);

    public native int setItalicPageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex);

    public native int deleteTextPageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex);

    public native int setSubScriptPageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex);

    /**
     * The String and its length are passed as separate arguments. The Java side does not derive
     * the length from the text or check it against the text.
     */
    public native int insertTextPageGraph(long paragraphHandle, int caretIndex, long fontHandle, float fontSize, int fontColor, String text, int length, int alphaColor, int alphaContent);

    /**
     * Style queries return int rather than boolean, so callers must test the number.
     */
    public native int isUnderlinePageGraph(long paragraphHandle, int caretIndex);

    public native int setUnderlinePageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex);

    public native int isBoldPageGraph(long paragraphHandle, int caretIndex);

    public native void offsetPageGraph(long paragraphHandle, float offsetX, float offsetY);

    /**
     * Writes into the caller's selBox array. The array must be allocated before the call, and
     * native code can fill it but cannot grow it. This call takes only a start index, while
     * countSelBoxPageGraph takes a start and an end.
     */
    public native int getSelBoxPageGraph(long paragraphHandle, int startIndex, float[] selBox);

    public native int countSelBoxPageGraph(long paragraphHandle, int startIndex, int endIndex);

    public native float getCharSpacePageGraph(long paragraphHandle, int caretPos);

    public native int isSubScriptPageGraph(long paragraphHandle, int caretPos);

    public native int isStrikeoutPageGraph(long paragraphHandle, int caretPos);

    public native String getTextPageGraph(long paragraphHandle, int caretPos, int wordCount);

    public native long getFontPageGraph(long paragraphHandle, int caretPos);

    public native int setFontPageGraph(long paragraphHandle, int startCaretIdx, int endCaretIdx, long fontHandle);

    public native int isTailCaretPageGraph(long paragraphHandle, int caretPos);

    /**
     * Reports coordinates through the caller-allocated x and y arrays, which is the usual JNI way
     * to return more than one value.
     */
    public native int getCaretPosPageGraph(long paragraphHandle, int charIdx, float[] x, float[] y);


    /**
     * Unlike the range setters, this call and setBoldPageGraph take a single caret position plus
     * an int switch, not a start and end index.
     */
    public native int setSupperScriptPageGraph(long paragraphHandle, int caretPos, int isSupper);

    public native int isSupperScriptPageGraph(long paragraphHandle, int caretPos);

    public native int isVerticalWritingModePageGraph(long paragraphHandle);

    public native void resizeWidthPageGraph(long paragraphHandle, int rotation, float width);

    public native float getWordSpacePageGraph(long paragraphHandle, int caretPos);

    public native float getLineSpacePageGraph(long paragraphHandle);

    public native void setCharSpacePageGraph(long paragraphHandle, int startCaretPos, int endCaretPos, float charSpace);

    public native int isItalicPageGraph(long paragraphHandle, int caretPos);

    public native int getNextCaretPageGraph(long paragraphHandle, int caretPos, int nMove);

    public native int getFontColorPageGraph(long paragraphHandle, int caretPos);

    public native float getFontSizePageGraph(long paragraphHandle, int caretPos);

    public native long newParagraphAt(long paragraphHandle, float x, float y, float width, float height);

    public native int setBoldPageGraph(long paragraphHandle, int headerCaretPos, int isBold);

    /**
     * Needs both a paragraph handle and a page handle, as transformPageGraph does.
     */
    public native int deleteParagraph(long paragraphHandle, long pageHandle);

    public native void setLineSpacePageGraph(long paragraphHandle, int headerCaretPos, int tailCaretPos, float lineSpace);

    public native float getHorzScalePageGraph(long paragraphHandle);

    /**
     * Returns void, so the caller-supplied int array is the only output.
     */
    public native void getCurrentCaretRangePageGraph(long paragraphHandle, int[] position);

    public native int setTextColorPageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex, int textColor);

    public native void setCharHorzScalePageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex, float fCharHorz);

    public native int isRotatePageGraph(long paragraphHandle);

    public native void transformPageGraph(long paragraphHandle, long pageHandle);

    public native int setStrikeoutPageGraph(long paragraphHandle, int headerCaretPos, int tailCaretPos);

    /**
     * Undo and redo take only the paragraph handle, with no caret arguments.
     */
    public native void unDoPageGraph(long paragraphHandle);

    public native void reDoPageGraph(long paragraphHandle);

    public native int isHeaderCaretPageGraph(long paragraphHandle, int caretPos);

    public native int backSpaceAtPageGraph(long paragraphHandle, int caretIndex);

    public native int insertReturnPageGraph(long paragraphHandle, int caretpPos);

    /**
     * Writes the box into the caller's float array and returns nothing, so the array must exist
     * before the call.
     */
    public native void getBBoxPageGraph(long paragraphHandle, float[] bbox);

    public native int setStrokePageGraph(long paragraphHandle, int startCaretIndex, int endCaretIndex, int strokeColor, int strokeAlpha);

    static {
        System.loadLibrary("pdfsdk");
    }
}
