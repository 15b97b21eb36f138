package com.lannorel.amindpdf.module.pdf.pdf;

/**
 * Mode a PDF is opened in: edit, annotate or preview.
 */
public enum PDFOpenType {
    EDIT,//编辑
    ANNOTATION,//注释
    COMMON//预览
}
