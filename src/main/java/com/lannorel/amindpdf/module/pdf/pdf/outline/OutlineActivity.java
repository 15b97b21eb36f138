/*
 * Shows a three-tab screen for the open PDF: contents, bookmarks and annotations, each a fragment
 * in a ViewPager2 with swiping turned off, so only the tab indicator changes page. The document
 * and its path live in static fields, written through the static setters and read by the fragments
 * through the getters; the annotation tab lists nothing while the document is null. The static
 * dataChanged flag is cleared on each creation and raised by the fragments when they edit
 * annotations. On back it is checked to tell PDFActivity to clear its cache.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.bean.JumpPage;
import com.lannorel.amindpdf.databinding.ActivityOutlineBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.outline.item.AnnotateFragment;
import com.lannorel.amindpdf.module.pdf.pdf.outline.item.BookmarkFragment;
import com.lannorel.amindpdf.module.pdf.pdf.outline.item.OutlineFragment;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.view.viewpage.MagicIndicatorBind;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.task.BackgroundThread;
import com.blankj.utilcode.util.BarUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class OutlineActivity extends BaseAppCompatActivity<ActivityOutlineBinding> {

    private             ArrayList<Fragment> fragments;
    private static      PDFDocument document;
    private static      String              path;
    public static       boolean             dataChanged;

    public static PDFDocument getDocument() {
        return document;
    }

    public static String getPath() {
        return path;
    }

    /**
     * Fragment instances are built once and kept in the list, and createFragment hands back the
     * same object for a position instead of making a new one.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(OutlineFragment.newInstance());
        fragments.add(BookmarkFragment.newInstance());
        fragments.add(AnnotateFragment.newInstance());
        getBinding().viewPager.setUserInputEnabled(false);
        getBinding().viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // An offscreen limit equal to the page count keeps all three pages attached, so switching
        // tabs does not rebuild a page or restart its loading.
        getBinding().viewPager.setOffscreenPageLimit(fragments.size());

        // Titles must stay in the same order as the fragments above, because the indicator pairs
        // titles with the pager's pages by index.
        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.outline_catlog));
        stringList.add(getString(R.string.outline_bookmark));
        stringList.add(getString(R.string.outline_note));
        MagicIndicatorBind.bindViewPage(getBinding().outlineIndicator,
                getBinding().viewPager, stringList, 14.0F, false, R.color.white, R.color.white,
                () -> null);
    }

    public static void setDocument(PDFDocument document) {
        OutlineActivity.document = document;
    }

    public static void setPath(String path) {
        OutlineActivity.path = path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outline;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //清除缓存重新跳转
        if (dataChanged) {
            // The JumpPage asks for both a cache clear and a jump, with page -1, and reaches
            // PDFActivity through its static setter; BackgroundThread tasks are cancelled as well.
            JumpPage jumpPage = new JumpPage();
            jumpPage.setNeedCleanCache(true);
            jumpPage.setNeedJump(true);
            jumpPage.setPage(-1);
            PDFActivity.setJumpPage(jumpPage);

            BackgroundThread.cancelTasks();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // RxUtil.RxMessageQUE is given 100L and a zero-distance fake drag, which leaves the
        // current page unchanged but makes the pager go through a drag after the configuration
        // change.
        RxUtil.RxMessageQUE(100L, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getBinding().viewPager.beginFakeDrag();
                getBinding().viewPager.fakeDragBy(0);
                getBinding().viewPager.endFakeDrag();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        // Reset on every creation so a change flagged during an earlier visit does not force a
        // cache clear now.
        dataChanged = false;
        // The toolbar back button reuses onBackPressed, so it gets the same dataChanged handling.
        getBinding().back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
