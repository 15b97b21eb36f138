/*
 * Groups the package-private view and model interfaces for the PDF screen; neither adds methods.
 */
package com.lannorel.amindpdf.module.pdf.pdf;

import com.lannorel.amindpdf.base.IBaseModel;
import com.lannorel.amindpdf.base.IBaseView;

public class PDFViewAndModel {

    interface PDFView extends IBaseView {
    }

    interface PDFModel extends IBaseModel {

    }
}
