/*
 * Shows the first-run guide and, at the same time, copies a bundled PDF into the app's external
 * documents folder. onCreate takes the guide container from the view binding into pageLayout, and
 * initViews later reads that field to build the pages. The copy runs on a background thread. It
 * writes the asset to disk and then saves a RecentFile row for it in the Room database, so the
 * file appears among recent files.
 */
package com.lannorel.amindpdf.module.guide;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityGuideBinding;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFile;
import com.mine.tools.FileTool;
import com.mine.tools.PathUtils;

import java.io.File;
import java.io.InputStream;

public class GuideActivity extends BaseAppCompatActivity<ActivityGuideBinding> {

    /**
     * FAQ:
     * 引导页面实现方法：
     * 数据：
     * 1. 提供图片资源文件（3范页面引导图+1范页面点击开始）
     * 步骤：
     * 1. 构建页面 extends Fragment
     * 2. 构建Adapter 设置数据源为Fragment list 事先提供Fragment传输数据
     * 3. 构建Layout实现
     */
    private ActivityGuideBinding binding;

    /**
     * Guide page container taken from the binding in onCreate; initViews relies on it being
     * assigned by then.
     */
    private PageFrameLayout pageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getBinding();
        pageLayout = binding.guide;
        // Runs on every creation of the activity, including re-creation, so the copy and the
        // database save repeat each time.
        saveStartFile();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The array order is the page order: four layouts give four pages. The two drawables are
        // handed to setUpViews unchanged.
        pageLayout.setUpViews(new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4},
                R.drawable.ic_point_select, R.drawable.ic_point_select_);
    }

    /**
     * Copies the asset, then records it. The record is only built after the copy returns, so a
     * failed copy leaves no database row.
     */
    private void saveStartFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file name comes from a localized string, so the saved name and path
                    // depend on the device language.
                    String fileName = PathUtils.getAppExtDocumentsPath() + "/" + getString(R.string.use_guide) + ".pdf";
                    File file = new File(fileName);
                    // createNewFile throws IOException when the parent folder is missing; the
                    // catch below absorbs it and nothing is copied.
                    if (!file.exists())
                        file.createNewFile();

                    // Throws if the asset is absent from the APK; that is handled by the same
                    // catch.
                    InputStream inputStream = getAssets().open("Start.pdf");
                    FileTool.saveFile(inputStream,fileName);
                    inputStream.close();
                    String title = FileTool.getFileName(fileName);
                    RecentFile recentFile = new RecentFile();
                    recentFile.setFileName(title);
                    recentFile.setFilePath(fileName);
                    recentFile.setFileStatus(0);
                    recentFile.setUpdateTime(System.currentTimeMillis());
                    recentFile.setFileSize(FileTool.getFileSize(fileName));
                    recentFile.setRecentUsePage(0);
                    // The database write happens on this worker thread; Room rejects queries on
                    // the main thread by default.
                    PDFDocumentDatabase.getInstance(GuideActivity.this)
                            .recentFileDao()
                            .save(recentFile);
                } catch (Exception e) {
                    // Any failure is only logged, and the guide keeps working without the file.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
