package com.lannorel.amindpdf.base;

/**
 * Holds the view it presents to while the view lives.
 */
public class BasePresenter<V extends IBaseView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
