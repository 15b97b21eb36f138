/*
 * Binds the crop screen's layout to typed fields. Both inflate overloads build the tree from
 * R.layout.activity_crop and then pass it to bind. bind finds each of seven child views by ID and
 * hands them, with the ConstraintLayout root, to the private constructor. Every field is final and
 * non-null, so callers read views straight from the binding, and a layout lacking any listed ID
 * fails when the binding is created rather than on first use.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextViewBtn;

  @NonNull
  public final TextView confirmTextViewBtn;

  @NonNull
  public final AppCompatTextView cropFullSelect;

  @NonNull
  public final CropImageView cropImgView;

  @NonNull
  public final AppCompatTextView cropLeftRotate;

  @NonNull
  public final AppCompatTextView cropRightRotate;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * Private, so instances only come from bind, which supplies a non-null value for every field.
   */
  private ActivityCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextViewBtn, @NonNull TextView confirmTextViewBtn,
      @NonNull AppCompatTextView cropFullSelect, @NonNull CropImageView cropImgView,
      @NonNull AppCompatTextView cropLeftRotate, @NonNull AppCompatTextView cropRightRotate,
      @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.cancelTextViewBtn = cancelTextViewBtn;
    this.confirmTextViewBtn = confirmTextViewBtn;
    this.cropFullSelect = cropFullSelect;
    this.cropImgView = cropImgView;
    this.cropLeftRotate = cropLeftRotate;
    this.cropRightRotate = cropRightRotate;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // while the parent can still supply layout params; attaching by hand afterwards keeps that
    // root as the view that is bound. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID just tried:
    // if cancelTextViewBtn and confirmTextViewBtn are found but crop_full_select is not, id is
    // R.id.crop_full_select on the error path.
    missingId: {
      id = R.id.cancelTextViewBtn;
      TextView cancelTextViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextViewBtn == null) {
        break missingId;
      }

      id = R.id.confirmTextViewBtn;
      TextView confirmTextViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmTextViewBtn == null) {
        break missingId;
      }

      id = R.id.crop_full_select;
      AppCompatTextView cropFullSelect = ViewBindings.findChildViewById(rootView, id);
      if (cropFullSelect == null) {
        break missingId;
      }

      id = R.id.cropImgView;
      CropImageView cropImgView = ViewBindings.findChildViewById(rootView, id);
      if (cropImgView == null) {
        break missingId;
      }

      id = R.id.crop_left_rotate;
      AppCompatTextView cropLeftRotate = ViewBindings.findChildViewById(rootView, id);
      if (cropLeftRotate == null) {
        break missingId;
      }

      id = R.id.crop_right_rotate;
      AppCompatTextView cropRightRotate = ViewBindings.findChildViewById(rootView, id);
      if (cropRightRotate == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityCropBinding((ConstraintLayout) rootView, cancelTextViewBtn,
          confirmTextViewBtn, cropFullSelect, cropImgView, cropLeftRotate, cropRightRotate,
          loadingView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
