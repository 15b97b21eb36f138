/*
 * Presenter for the scan view; it adds nothing to BasePresenter.
 */
package com.lannorel.amindpdf.module.scan;

import com.lannorel.amindpdf.base.BasePresenter;

public class ScanPresenter extends BasePresenter<ScanViewAndModel.ScanView> { }
