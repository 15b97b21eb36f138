/*
 * Groups the main screen's contracts: the view must accept a list of recent files, and the model
 * declares nothing beyond IBaseModel.
 */
package com.lannorel.amindpdf.module.main;

import com.lannorel.amindpdf.base.IBaseModel;
import com.lannorel.amindpdf.base.IBaseView;
import com.lannorel.amindpdf.room.RecentFile;

import java.util.List;

public class MainViewAndModel {

    interface MainModel extends IBaseModel {
    }

    interface MainView extends IBaseView {
        void loadRecentFiles(List<RecentFile> list);
    }

}
