/*
 * Fulfils the PDF model contract; cancelRequest does nothing.
 */
package com.lannorel.amindpdf.module.pdf.pdf;

public class PDFModelIml implements PDFViewAndModel.PDFModel {

    @Override
    public void cancelRequest() {
    }
}
