/*
 * Gives Java code access to a native PDF library, loaded from libpdfsdk, through one shared
 * PDFCore object. Apart from the instance getter and the private constructor, every method is a
 * JNI declaration with no Java body. Documents, pages, text pages, render contexts, bitmaps,
 * matrices, page organizers, combiners and bookmark trees exist here only as long handles. One
 * native call returns a handle and later calls take it back. The class has no instance fields, so
 * all state lives on the native side, and nothing here checks the order of calls or whether each
 * handle is released.
 */
package com.lannorel.pdfview;

import android.graphics.Bitmap;

/**
 * Title: PDFCore.java
 * Description: PDFSDK
 */
public class PDFCore {		
	/**
	 * Int constants that nothing in this class reads; each one's value matches its name, so ZERO
	 * through SIX are 0 through 6.
	 */
	public static final int  ZERO= 0, ONE= 1, TWO= 2, THREE= 3, FOUR= 4, FIVE= 5, SIX= 6;

	static {
		// Runs once, when the class is initialised and before any native method can be called;
		// Android maps "pdfsdk" to libpdfsdk.so. If the library is missing, UnsatisfiedLinkError
		// aborts class initialisation and later uses of the class fail with NoClassDefFoundError.
		System.loadLibrary("pdfsdk");
	}

	/**
	 * The holder idiom: the JVM creates INSTANCE only when SingletonHolder is first touched, which
	 * happens inside getPDFCoreInstance, and class initialisation guarantees one creation even
	 * under concurrent first calls.
	 */
	private static class SingletonHolder {
		public static final PDFCore INSTANCE = new PDFCore();
	}

	public static PDFCore getPDFCoreInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public static final int UNIT = 1;


	/**
	 * Private, so code outside this class can only reach the object through getPDFCoreInstance.
	 */
	private PDFCore()
    {

    }
	
	/**
	 * Each native method is bound to a library symbol derived from the package, class and method
	 * name, so renaming a method or moving the class without rebuilding the library makes its
	 * calls fail with UnsatisfiedLinkError.
	 */
	public native void setLogPath(String logPath);

	public native void loadSDKPDF(String licencePath);
	
	public native void unLoadSDKPDF();
	

	/*page*/
	public native float getWidthPage(long pagePtr);
	public native float getHeightPage(long pagePtr);

	public native void rotatePage(long pagePtr, int rotate);
	
	public native int getRotatePage(long pagePtr);
	
	public native void cropPage(long pagePtr, float left, float top, float right, float bottom);
	
	public native void parseContentPage(long pagePtr);
	
	public native void releasePage(long pagePtr);

	/*document*/
	public native long newDocumentSDK();
	
	public native int openDocument(long docPtr, String filePath, int flag);
	
	public native int newBlankDocument(long docPtr, float width, float height, int rotate);
	
	public native long getPageDocument(long docPtr, int index);//return PagePtr
	
	public native int getPageCountDocument(long docPtr);
	
	public native void closeDocument(long docPtr);

	public native int inputPasswordDocument(long docPtr, String pass);
	
	/**
	 * The width and height come back through caller-allocated arrays, because a Java array
	 * reference lets native code write values the caller can then read, which a plain float
	 * argument could not.
	 */
	public native void EnumPageSizeDocument(long docPtr, int index, float[] w, float[] h);
	
	public native void releaseDocumentSDK(long docPtr);
	
	public native long loadAnnotationList(long pagePtr);
	
	public native long getBookmarkTreeDocument(long docPtr);
	
	/*renderTool*/
	public native long newRenderContextSDK();
	
	public native void getDisplayMatrixPage(long renderContextPtr, long pagePtr, int rotate, int left, int top,  int width,  int height);
	
	public native void createRenderContext(long renderContextPtr, long pagePtr, long bmpPtr);
	
	/**
	 * The only method here that takes a framework object rather than handles, strings, arrays and
	 * numbers; it pairs an android Bitmap with a native bitmap handle.
	 */
	public native long getPixelsBitmap(Bitmap bitmap, long bmpPtr);
	
	public native void setMatrix(long matrixPtr, float m1, float m2, float m3, float m4, float m5, float m6);
	
	public native void getMatrix(long matrixPtr, float[] values);
		
	public native long newMatrixSDK();
	
	public native void setReverseMatrix(long matrixPtr, long backMatrixPtr);
	
	public native void transformPointByMatrix(long matrixPtr, float x1, float y1, float [] values);
	
	/**
	 * An overload of the float version above; Java picks one by argument types at compile time, so
	 * int coordinates with an int[] reach this one, while int coordinates with a float[] widen to
	 * the float version.
	 */
	public native void transformPointByMatrix(long matrixPtr, int x1, int y1, int [] values);
	
	public native void transformRectByMatrix(long matrixPtr, float x, float y, float x2, float y2, float[] values);

	public native void transformRectByMatrix(long matrixPtr, int x1, int y1, int x2, int y2, int [] values);
	
	public native long newBitmapSDK(int format, int width, int height);
	
	public native void clearBitmap(long bitmapPtr, long renderContextPtr);
	
	public native void releaseBitmap(long bitmapPtr);
	
	public native int getWidthBitmap(long bitmapPtr);
	
	public native int getHeightBitmap(long bitmapPtr);
	
	public native int getPitchBitmap(long bitmapPtr);

	/**
	 * arrSize is passed separately from bmpPtrArray and Java does not compare the two, so the
	 * caller must keep it no larger than the array length.
	 */
	public native void renderPageRenderContext(long renderContextPtr, long pagePtr, long matrixPtr, long []bmpPtrArray, int arrSize );
	
	public native void releaseMatrix(long matrixPtr);
	
	public native void releaseRenderContext(long renderContextPtr);

    /*texPage*/
    public native long getPageHandler(long textPagePtr);

	public native long getPageByHandler(long docPtr, long pageHandler);
	
	public native long getPageTextPage(long pagePtr);
	
	public native int parseTextPageText(long textPagePtr);
	
	public native void releasePageText(long textPagePtr);
	
	public native String getAllTextPageText(long textPagePtr);

	public native String getTextByRectPageText(long textPagePtr, float[] rectArray);

	public native int getCaretPageText(long textPagePtr, float x, float y, float width, float height);

	public native int getCountCharsPageText(long textPagePtr);
	
	public native int getCaretPositionPageText(long textPagePtr, int index, float[] rect);
	
	public native String getTextAbstractPageText(long textPagePtr, int index, int length);

	public native int searchFindFirstPageText(long textPagePtr, String search, int searchIndex, int flags);
	
	public native int searchFindNextPageText(long textPagePtr);
	
	public native int searchFindPrevPageText(long textPagePtr);
	
	/**
	 * Shares its name with the four-float getCaretPageText above, but the different arity keeps
	 * the overloads apart, so passing integer coordinates never selects this one by accident.
	 */
	public native int getCaretPageText(long textPagePtr, int startCharIndex, int charsCount);
	
	public native int getMatchedTextRectCountPageText(long textPagePtr);
	
	public native void getMatchedTextRectPageText(long textPagePtr, int startIndex, float [] values);
	
	public native int getCurFindOrderPageText(long textPagePtr);
	
	public native int getMatchedCountPageText(long textPagePtr);
	
	public native int getSelectCharBoxCountPageText(long textPagePtr, int startCharIndex, int charsCount);
	
	public native int getSelectCharBoxRectPageText(long textPagePtr, int index, float[] rect);
	
	public native String getSelectCharsPageText(long textPagePtr, int startCharIndex, int charsCount);
	
	public native int isParsedPage(long pagePtr);
	
	public native int isParsedPageText(long textPagePtr);
	
	
	/*PageOrganizer*/
	public native long getPageOrganizer(long pageOrganizerPtr);
	
	/**
	 * As with renderPageRenderContext, arrSize travels apart from pageIndexArray, so it must
	 * describe how many entries of the array are valid.
	 */
	public native void insertPagesFromPageOrganizer(long pageOrganizerPtr, int flag, long documentPtr, int[] pageIndexArray, int arrSize);
	
	public native void replacePagesPageOrganizer(long pageOrganizerPtr, int flag , int startPageIndex, long documentPtr, int[] pageIndexArray, int arrSize);

	public native void extractPagesPageOrganizer(long pageOrganizerPtr, int[] pageIndexArray, int arrSize, long documentPtr);

	public native void deletePagesPageOrganizer(long pageOrganizerPtr, int startIndex, int count);
	
	public native void insertBlankAtPageOrganizer(long pageOrganizerPtr, int flag, float width, float height);

	public native void swapPagesPageOrganizer(long pageOrganizerPtr, int index1, int index2);
	
	public native void releasePageOrganizer(long pageOrganizerPtr);

	public native long newPDFCreateSDK();
	
	public native void releasePDFCreate(long pdfCreatePtr);

	public native void initPdfCreate(long pdfCreatePtr, long documentPtr, int TagFlag);
	
	public native int createPDFFilePdfCreate(long pdfCreatePtr, String filePath, int startPage, int endPage);
	

    /*Combiner*/
	public native long newPDFCombinerSDK();

	public native long getDestDocPDFCombiner(long combinerPtr);

	public native void releasePDFCombinerSDK(long pPdfCombiner);

	/**
	 * The int returned here has the same type as endCombinerPDFCombiner's result parameter, so a
	 * caller can hand the start value straight back when ending.
	 */
	public native int startCombinerPDFCombiner(long pPdfCombiner, String sourceFile, String destFile, String otherFile);
	
	public native int endCombinerPDFCombiner(long pPdfCombiner, int result);

	/**
	 * Both traversal calls return another long handle, so walking the tree is a loop of
	 * first-child and next-sibling calls on handles the previous call produced.
	 */
	public native long getFirstChildBookmarkTree(long bookmarkTreePtr, long parentBookmark);
	public native long getNextSiblingBookmarkTree(long bookmarkTreePtr, long siblingBookmark);

	public native long insertBookmarkBookmarkTree(long bookmarkTreePtr, String title, long afterBookmark, long parentBookmark);
	public native int moveBookmarkBookmarkTree(long bookmarkTreePtr, long beforeBookmark, long moveBookmark, long parentBookmark);
	public native void removeBookmarkBookmarkTree(long pTree, long pBookmark);
	public native void setDestInfoBookmark(long bookmarkPtr, int[] pageIndex, float[] position, long documentPtr);
	/**
	 * Reads through the same array parameter shapes that setDestInfoBookmark writes from, so one
	 * pair of arrays can be reused for both directions.
	 */
	public native void getDestInfoBookmark(long bookmarkPtr, int[] pageIndex, float[] position, long documentPtr);
	public native int getColorBookmark(long bookmarkPtr);
	public native void setColorBookmark(long bookmarkPtr, int color);
	public native int getFontStyleBookmark(long bookmarkPtr);
	public native void setFontStyleBookmark(long bookmarkPtr, int fontStyle);
	public native String getTitleUTF8Bookmark(long bookmarkPtr);
	public native void setTitleUTF8Bookmark(long bookmarkPtr, String title);
	public native void releaseBookmark(long bookmarkPtr);
	public native void releaseBookmarkTree(long bookmarkTreePtr);
	
	public native int addTrailMarkPage(long pageMarkPtr, String fontPath, long pagePtr, float fontSize, String markText); 		//add markText in page & save curpage to code markPage
	
	public native int exitTrailMarkPage(long pageMarkPtr);		//exit curpage & save curpage to code markPage
	
	public native int removeTrailMarkPage(long pageMarkPtr); 		//remove markPage( old pagePtr)‘curpage(have marktext) & save curpage to code normalPage
	
	public native int log(String log);

	public native void generateContentPage(long pagePtr);
}
