package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lannorel.amindpdf.R;

/**
 * Binding for menu_action_sheet_layout. OSMASItemsView is the root itself.
 */
public final class MenuActionSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView OSMASItemsView;

  private MenuActionSheetLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView OSMASItemsView) {
    this.rootView = rootView;
    this.OSMASItemsView = OSMASItemsView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_action_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionSheetLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView OSMASItemsView = (RecyclerView) rootView;

    return new MenuActionSheetLayoutBinding((RecyclerView) rootView, OSMASItemsView);
  }
}
