/*
 * Presenter typed to the PDF view, adding nothing beyond BasePresenter.
 */
package com.lannorel.amindpdf.module.pdf.pdf;

import com.lannorel.amindpdf.base.BasePresenter;

public class PDFPresenter extends BasePresenter<PDFViewAndModel.PDFView> {


}
