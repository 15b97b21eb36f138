package com.lannorel.amindpdf.base;

/**
 * The view side of a screen's presenter.
 */
public interface IBaseView {

    void showMessage(String message);
}
