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

    private final String title;
    private final String subTitle;

    public OSActionSheet(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActionSheetBaseLayoutBinding binding = ActionSheetBaseLayoutBinding.inflate(inflater, container, false);
        binding.OSASTitle.setText(title);
        binding.OSASSubTitle.setText(subTitle);
        return binding.getRoot();
    }
}
