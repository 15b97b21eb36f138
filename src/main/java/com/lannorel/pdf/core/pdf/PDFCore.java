/*
 * Exposes a native PDF engine to Java as one shared object whose methods are all native, plus
 * groups of integer constants. The static initializer loads the native library once, when the
 * class is first initialized, so it runs before any native method can be called. No native object
 * lives in a Java field here. Native state is reached through long values that most methods take
 * as their first argument and that the parameterless or size-only new methods return. Calls that
 * need several results take caller-allocated arrays, since Java passes array references that
 * native code can write into.
 */
package com.lannorel.pdf.core.pdf;

import android.graphics.Bitmap;

public class PDFCore {

    /**
     * Seven consecutive values, 0 through 6. They are compile-time constants, so they are inlined
     * into callers, and reading one neither initializes this class nor loads the library.
     */
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;

    /**
     * Holds 1, the same value as MODE_1 below, so code that receives the int cannot tell the two
     * apart.
     */
    public static final int MODE_ALT_1 = 1;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    /**
     * Each mask has a single bit set, so combining them with OR keeps each one testable. For
     * example, FLAG_BIT_0 | FLAG_BIT_3 is 1 + 8 = 9, and (9 & FLAG_BIT_3) != 0 is true.
     */
    public static final int FLAG_BIT_0 = 1 << 0;
    public static final int FLAG_BIT_1 = 1 << 1;
    public static final int FLAG_BIT_2 = 1 << 2;
    public static final int FLAG_BIT_3 = 1 << 3;
    public static final int FLAG_BIT_4 = 1 << 4;
    public static final int FLAG_BIT_5 = 1 << 5;
    public static final int FLAG_BIT_6 = 1 << 6;
    public static final int FLAG_BIT_7 = 1 << 7;
    public static final int FLAG_BIT_8 = 1 << 8;
    public static final int FLAG_BIT_9 = 1 << 9;
    public static final int FLAG_BIT_10 = 1 << 10;
    public static final int FLAG_BIT_11 = 1 << 11;

    /**
     * No constants exist for bits 12 through 27, and the top four bits are declared on their own.
     */
    public static final int FLAG_BIT_28 = 1 << 28;
    public static final int FLAG_BIT_29 = 1 << 29;
    public static final int FLAG_BIT_30 = 1 << 30;
    /**
     * Shifting 1 into the sign bit gives Integer.MIN_VALUE, -2147483648, so this mask is negative.
     * A check such as flags > 0 fails when it is set, so test it with & instead.
     */
    public static final int FLAG_BIT_31 = 1 << 31;

    static {
        // System.loadLibrary maps the name to the platform file, libpdfsdk.so on Android. If
        // loading fails, an UnsatisfiedLinkError aborts class initialization, and later uses of
        // the class fail with NoClassDefFoundError.
        System.loadLibrary("pdfsdk");
    }

    /**
     * The JVM initializes this nested class only on the first call to getPDFCoreInstance, and
     * class initialization is serialized, so exactly one instance is created even when the first
     * calls come at the same time.
     */
    private static class PDFCoreHolder {
        public static final PDFCore INSTANCE = new PDFCore();
    }

    public static PDFCore getPDFCoreInstance() {
        return PDFCoreHolder.INSTANCE;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private PDFCore() {
    }

    public native void loadSDKPDF(String appPath);

    public native void unLoadSDKPDF();

    public native void setLogPath(String appPath);

    public native int log(String logString);

    /**
     * The returned long is an opaque value meant to be passed back into the handle parameters of
     * other methods here; Java code cannot use it directly.
     */
    public native long newDocumentSDK();

    public native void releaseDocumentSDK(long jniHandler);

    public native int newBlankDocument(long jniHandler, float fWidthPts, float fHeightPts, int iPageCount);

    public native int getPageCountDocument(long jniHandler);

    public native int openDocument(long jniHandler, String path, int flags);

    public native long getPageDocument(long jniHandler, int dwIndex);

    public native long getPageTextPage(long jniHandler);

    public native long getPageHandler(long jniHandler);

    public native long getPageOrganizer(long jniHandler);

    public native void closeDocument(long jniHandler);

    public native long getBookmarkTreeDocument(long jniHandler);

    public native long getPageByHandler(long jniHandler, long JavaPageHandle);

    public native int inputPasswordDocument(long jniHandler, String sPassword);

    /**
     * Unlike most methods, this takes an Android Bitmap first and the handle second.
     */
    public native long getPixelsBitmap(Bitmap bitmap, long jniHandler);

    public native void clearBitmap(long jniHandler, long colorRef);

    public native long newBitmapSDK(int format, int width, int height);

    public native int getWidthBitmap(long jniHandler);

    public native int getHeightBitmap(long jniHandler);

    public native int getPitchBitmap(long jniHandler);

    public native void releaseBitmap(long jniHandler);

    public native float getWidthPage(long jniHandler);

    public native float getHeightPage(long jniHandler);

    public native void parseContentPage(long jniHandler);

    public native void generateContentPage(long jniHandler);

    public native int isParsedPage(long jniHandler);

    public native void releasePage(long jniHandler);

    /**
     * The two float arrays are allocated by the caller, and the return type is void, so any size
     * values have to come back through them.
     */
    public native void EnumPageSizeDocument(long jniHandler, int pageNo, float fWidth[], float fHeight[]);

    public native long loadAnnotationList(long pageHandle);

    public native int pointInTrailMark(long pageHandle, float pdfX, float pdfY);

    public native int addTrailMarkPage(long pageHandle, String text, long fontHandle, float fontSize, String url, float width, float height);

    public native int removeTrailMarkPage(long pageHandle);

    public native int exitTrailMarkPage(long pageHandle);

    public native void cropPage(long jniHandler, float x, float y, float w, float h);

    public native void rotatePage(long jniHandler, int rotate);

    public native int getRotatePage(long jniHandler);

    public native long newRenderContextSDK();

    public native void createRenderContext(long jniHandler, long handle, long matrix);

    public native void releaseRenderContext(long jniHandler);

    public native long newMatrixSDK();

    public native void setReverseMatrix(long target, long source);

    public native void releaseMatrix(long jniHandler);

    public native void getDisplayMatrixPage(long jniHandler, long matrixPtr, int iStartX, int iStartY, int iSizeX, int iSizeY, int rotate);

    public native void setMatrix(long jniHandler, float a, float b, float c, float d, float e, float f);

    public native void getMatrix(long jniHandler, float[] matrix);

    /**
     * Overloaded on argument types: float coordinates select this version and int coordinates
     * select the one below. For example, passing the int literals 10 and 20 calls the int[]
     * variant.
     */
    public native void transformPointByMatrix(long jniHandler, float x, float y, float[] point);

    public native void transformPointByMatrix(long jniHandler, int x, int y, int[] rect);

    /**
     * Coordinates come as x1, x2, y1, y2 rather than as two corner points, and passing them in x1,
     * y1, x2, y2 order would give the wrong values with no compile error.
     */
    public native void transformRectByMatrix(long jniHandler, float x1, float x2, float y1, float y2, float[] rect);

    public native void transformRectByMatrix(long jniHandler, int x1, int x2, int y1, int y2, int[] rect);

    /**
     * optionCount is passed separately from the options array, so keep it in step with
     * options.length.
     */
    public native void renderPageRenderContext(long jniHandler, long bitmap, long matrix, long[] options, int optionCount);

    public native long newPDFCreateSDK();

    public native void releasePDFCreate(long jniHandler);

    public native void initPdfCreate(long jniHandler, long pagePtr, int option);

    public native int createPDFFilePdfCreate(long jniHandler, String path, int width, int height);

    public native long newPDFCombinerSDK();

    public native void releasePDFCombinerSDK(long jniHandler);

    public native void setCombinerDpi(long jniHandler, int dpiX, int dpiY);

    public native int startCombinerPDFCombiner(long jniHandler, String path, String name, String password);

    public native int endCombinerPDFCombiner(long jniHandler, int pageFileSize);

    public native String getTitleUTF8Bookmark(long jniHandler);

    public native void setTitleUTF8Bookmark(long jniHandler, String title);

    public native int getColorBookmark(long jniHandler);

    public native void setColorBookmark(long jniHandler, int color);

    public native int getFontStyleBookmark(long jniHandler);

    public native void setFontStyleBookmark(long jniHandler, int style);

    public native void getDestInfoBookmark(long jniHandler, int[] pages, float[] position, long all);

    /**
     * Takes the same parameter list as getDestInfoBookmark, so the same arrays and value can be
     * passed to both.
     */
    public native void setDestInfoBookmark(long jniHandler, int[] pages, float[] position, long all);

    public native long getDestDocPDFCombiner(long jniHandler);

    public native long getFirstChildBookmarkTree(long jniHandler, long fatherBookmarkHandle);

    public native long getNextSiblingBookmarkTree(long jniHandler, long brotherBookmarkHandle);

    public native long insertBookmarkBookmarkTree(long jniHandler, String title, long fatherBookmarkHandle, long brotherBookmarkHandle);

    public native void removeBookmarkBookmarkTree(long jniHandler, long bookmarkHandle);

    public native int moveBookmarkBookmarkTree(long jniHandler, long toBeMovedHandle, long fatherBookmarkHandle, long brotherBookmarkHandle);

    public native void releaseBookmarkTree(long jniHandler);

    public native void releaseBookmark(long jniHandler);

    /**
     * arrLength travels with pageIndexArr, as in insertPagesFromPageOrganizer, so it must match
     * the number of indices the array actually holds.
     */
    public native void extractPagesPageOrganizer(long jniHandler, int[] pageIndexArr, int arrLength, long documentHandle);

    public native void deletePagesPageOrganizer(long jniHandler, int pageIndex, int pageCount);

    public native void insertBlankAtPageOrganizer(long jniHandler, int pageIndex, float width, float height);

    public native void insertPagesFromPageOrganizer(long jniHandler, int insertAt, long fromDocHandle, int[] pageIndexArr, int arrLength);

    /**
     * Unlike the extract and insert methods, no length goes with pageIndexArr here; the last int
     * is an option value instead.
     */
    public native void replacePagesPageOrganizer(long jniHandler, int pageIndex, int replaceCount, long fromDocHandle, int[] pageIndexArr, int option);

    public native void swapPagesPageOrganizer(long jniHandler, int indexA, int indexB);

    public native void releasePageOrganizer(long jniHandler);

    public native int parseTextPageText(long jniHandler);

    public native int isParsedPageText(long jniHandler);

    public native void releasePageText(long jniHandler);

    public native String getAllTextPageText(long jniHandler);

    public native int getCountCharsPageText(long jniHandler);

    public native int getCaretPositionPageText(long jniHandler, int index, float[] line);

    public native int getCaretPageText(long jniHandler, float x, float y, float width, float height);

    /**
     * Overload of the float variant above: two int arguments select this version, and four floats
     * select the other.
     */
    public native int getCaretPageText(long jniHandler, int leftIndex, int rightIndex);

    public native String getTextByRectPageText(long jniHandler, float[] rect);

    /**
     * Later steps, searchFindNextPageText and searchFindPrevPageText, take only the handle, so the
     * query and position they continue from cannot come from Java arguments.
     */
    public native int searchFindFirstPageText(long jniHandler, String query, int flags, int startAt);

    public native int searchFindNextPageText(long jniHandler);

    public native int searchFindPrevPageText(long jniHandler);

    public native int getCurFindOrderPageText(long jniHandler);

    public native int getMatchedTextRectCountPageText(long jniHandler);

    public native int getMatchedCountPageText(long jniHandler);

    /**
     * orderAt selects one entry, and rect is an array the caller must allocate before the call.
     */
    public native void getMatchedTextRectPageText(long jniHandler, int orderAt, float[] rect);

    public native String getSelectCharsPageText(long jniHandler, int fromAt, int at);

    public native int getSelectCharBoxCountPageText(long jniHandler, int fromAt, int at);

    public native int getSelectCharBoxRectPageText(long jniHandler, int orderAt, float[] rect);

    /**
     * Unlike getSelectCharsPageText, whose two ints are named fromAt and at, this takes a start
     * position and a length.
     */
    public native String getTextAbstractPageText(long jniHandler, int fromAt, int length);

}
