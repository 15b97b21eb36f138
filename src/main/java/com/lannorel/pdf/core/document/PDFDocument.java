package com.lannorel.pdf.core.document;

/**
 * Java front end of the "pdfsdk" native library for the fonts a document embeds.
 */
public class PDFDocument {
    static {
        System.loadLibrary("pdfsdk");
    }

    private PDFDocument() {
    }

    private static class PDFDocumentHolder {
        public static final PDFDocument INSTANCE = new PDFDocument();
    }

    public static PDFDocument getPageObjectInstance() {
        return PDFDocumentHolder.INSTANCE;
    }

    //把本地字体文件中的字体加入文档，返回文档中的字体指针
    public native long addFolderFont(long docPtr, long fontInstance, int flag);

    //把标准字体加入文档，返回文档中的字体指针
    public native long addStdFont(long docPtr, String fontName, int flag);
}
