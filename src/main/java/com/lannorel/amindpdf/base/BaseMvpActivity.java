package com.lannorel.amindpdf.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * An activity with a presenter: the activity is the presenter's view. initData runs after the
 * other init hooks.
 */
public abstract class BaseMvpActivity<VB extends ViewBinding, V extends IBaseView, P extends BasePresenter<V>>
        extends BaseAppCompatActivity<VB> {

    protected P presenter;

    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
