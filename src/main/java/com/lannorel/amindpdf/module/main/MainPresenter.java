/*
 * Main-screen presenter with no members of its own; everything comes from BasePresenter.
 */
package com.lannorel.amindpdf.module.main;

import com.lannorel.amindpdf.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainViewAndModel.MainView> {

}
