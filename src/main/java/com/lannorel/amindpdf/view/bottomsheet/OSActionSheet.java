package com.lannorel.amindpdf.view.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lannorel.amindpdf.databinding.ActionSheetBaseLayoutBinding;

/**
 * A bottom sheet with a title and a subtitle above a slot (R.id.slotView) that subclasses fill.
 */
public class OSActionSheet extends BottomSheetDialogFragment {

    private static final String KEY_TITLE = "OSActionSheet.title";
    private static final String KEY_SUB_TITLE = "OSActionSheet.subTitle";

    private String title;
    private String subTitle;

    public OSActionSheet() {
        this(null, null);
    }

    public OSActionSheet(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            subTitle = savedInstanceState.getString(KEY_SUB_TITLE);
        }
        ActionSheetBaseLayoutBinding binding = ActionSheetBaseLayoutBinding.inflate(inflater, container, false);
        binding.OSASTitle.setText(title);
        binding.OSASSubTitle.setText(subTitle);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_SUB_TITLE, subTitle);
    }
}
