package com.lannorel.amindpdf.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.databinding.ActivityContainerBinding;
import com.lannorel.amindpdf.widget.MyToolbar;

/**
 * Hosts the fragment whose class name comes in the extra "fragment" (merge, split, convert, scan)
 * under a toolbar the fragment titles.
 */
public class ContainerActivity extends BaseAppCompatActivity<ActivityContainerBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getBinding().pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The fragment titles the toolbar; the activity's own title must not replace it.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        getBinding().pdfToolbar.setNavigationOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    public MyToolbar getToolbar() {
        return getBinding().pdfToolbar;
    }

    /**
     * Results of screens the fragment started through this activity (file selection) go on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
