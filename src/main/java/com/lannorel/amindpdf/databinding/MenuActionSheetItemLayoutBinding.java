package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

/**
 * Binding for menu_action_sheet_item_layout: one row of the menu action sheet.
 */
public final class MenuActionSheetItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView OSMASItemIcon;

  @NonNull
  public final TextView OSMASItemText;

  private MenuActionSheetItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView OSMASItemIcon, @NonNull TextView OSMASItemText) {
    this.rootView = rootView;
    this.OSMASItemIcon = OSMASItemIcon;
    this.OSMASItemText = OSMASItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionSheetItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionSheetItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_action_sheet_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionSheetItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.OSMASItemIcon;
      ImageView OSMASItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (OSMASItemIcon == null) {
        break missingId;
      }

      id = R.id.OSMASItemText;
      TextView OSMASItemText = ViewBindings.findChildViewById(rootView, id);
      if (OSMASItemText == null) {
        break missingId;
      }

      return new MenuActionSheetItemLayoutBinding((LinearLayout) rootView, OSMASItemIcon,
          OSMASItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
