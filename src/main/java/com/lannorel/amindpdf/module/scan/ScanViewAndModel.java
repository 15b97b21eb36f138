/*
 * Groups the scan module's view and model contracts, which extend the base interfaces without
 * adding methods.
 */
package com.lannorel.amindpdf.module.scan;

import com.lannorel.amindpdf.base.IBaseModel;
import com.lannorel.amindpdf.base.IBaseView;

public class ScanViewAndModel {
    interface ScanView extends IBaseView {
    }

    interface ScanModel extends IBaseModel {
    }
}
