package com.lannorel.amindpdf.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.utils.BindingUtil;

/**
 * Base of the app's activities. Right after super.onCreate it inflates the binding named by the
 * first type argument and shows it; the init hooks run once the subclass's onCreate has finished.
 */
public abstract class BaseAppCompatActivity<VB extends ViewBinding> extends AppCompatActivity {

    private VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutResId();
        binding = BindingUtil.createBinding(this);
        setContentView(binding != null ? binding.getRoot() : getLayoutInflater().inflate(layoutId, null));
    }

    /**
     * Runs after onCreate (and onStart), so the hooks see what the subclass's onCreate set up.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupStatusBar();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initContent(savedInstanceState);
        onInit(savedInstanceState);
        setupContent(savedInstanceState);
        setupViews(savedInstanceState);
    }

    public VB getBinding() {
        return binding;
    }

    /** The root view of the screen. */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /** The screen's layout; used when the binding can't be made. */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected void setupStatusBar() {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void initContent(@Nullable Bundle savedInstanceState) {
    }

    protected void onInit(@Nullable Bundle savedInstanceState) {
    }

    protected void setupContent(@Nullable Bundle savedInstanceState) {
    }

    protected void setupViews(@Nullable Bundle savedInstanceState) {
    }
}
