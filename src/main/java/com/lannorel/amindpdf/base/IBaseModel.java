package com.lannorel.amindpdf.base;

/**
 * The model side of a screen: it can cancel the requests it has running.
 */
public interface IBaseModel {

    void cancelRequest();
}
