/*
 * Binds the activity_setting view tree to typed references. inflate creates the tree from the
 * layout and hands it to bind. bind finds the setting_tool include once and wraps it in its own
 * LayoutToolbarBinding. Both inflate overloads end in bind, so every instance comes from a tree
 * that held the required id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutToolbarBinding settingTool;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding settingTool) {
    this.rootView = rootView;
    this.settingTool = settingTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // without adding the view; the view is added below only when asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // A missing lookup breaks out of this block to the throw below, which names the absent id,
    // e.g. "com.lannorel.amindpdf:id/setting_tool".
    missingId: {
      View settingTool = ViewBindings.findChildViewById(rootView, R.id.setting_tool);
      if (settingTool == null) {
        id = R.id.setting_tool;
        break missingId;
      }
      LayoutToolbarBinding binding_settingTool = LayoutToolbarBinding.bind(settingTool);

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new ActivitySettingBinding((ConstraintLayout) rootView, binding_settingTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
