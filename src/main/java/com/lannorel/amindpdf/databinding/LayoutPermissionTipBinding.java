/*
 * Holds typed references to the five views of layout_permission_tip: two action TextViews, a tips
 * TextView, a title and a title image. The inflate overloads create the tree and pass it to bind.
 * bind resolves each view below the root by ID in a set order and throws at the first one it
 * cannot find, so a returned instance never has a null field.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPermissionTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView goToSetting;

  @NonNull
  public final TextView goToSettingNoNow;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private LayoutPermissionTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView goToSetting, @NonNull TextView goToSettingNoNow, @NonNull TextView tips,
      @NonNull TextView title, @NonNull ImageView titleImage) {
    this.rootView = rootView;
    this.goToSetting = goToSetting;
    this.goToSettingNoNow = goToSettingNoNow;
    this.tips = tips;
    this.title = title;
    this.titleImage = titleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload lands here with a null parent and false. That gives a detached root
   * with default layout params.
   */
  @NonNull
  public static LayoutPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionTipBinding bind(@NonNull View rootView) {
    // IDs are checked in the order go_to_setting, go_to_setting_no_now, tips, title, title_image.
    // If both tips and title are absent, the exception names only tips, because the block exits at
    // the first failure.
    int id;
    missingId: {
      id = R.id.go_to_setting;
      TextView goToSetting = ViewBindings.findChildViewById(rootView, id);
      if (goToSetting == null) {
        break missingId;
      }

      id = R.id.go_to_setting_no_now;
      TextView goToSettingNoNow = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingNoNow == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      // The root is cast only here, so it must be a ConstraintLayout. Any other root type passes
      // all the lookups and then throws ClassCastException.
      return new LayoutPermissionTipBinding((ConstraintLayout) rootView, goToSetting,
          goToSettingNoNow, tips, title, titleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
