/*
 * Main-screen model whose cancelRequest body is empty, so calling it does nothing.
 */
package com.lannorel.amindpdf.module.main;

public class MainModelIml implements MainViewAndModel.MainModel{

    @Override
    public void cancelRequest() {

    }
}
