/*
 * Holds typed references to the activity_transform_pic layout: two Buttons, a SuperRecyclerView, a
 * Guideline and the transform_tool include wrapped as a LayoutToolbarBinding. inflate creates the
 * tree and hands it to bind. bind looks up each id in a fixed order and either returns a fully
 * populated instance or throws NullPointerException naming the first id it failed to find. Callers
 * reach the views through the public final fields and the whole tree through getRoot.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class ActivityTransformPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Button transformAdd;

  @NonNull
  public final SuperRecyclerView transformPages;

  @NonNull
  public final Button transformSave;

  /**
   * Wraps the included toolbar layout rather than a bare View, so callers reach its inner views
   * through this nested binding.
   */
  @NonNull
  public final LayoutToolbarBinding transformTool;

  private ActivityTransformPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull Button transformAdd,
      @NonNull SuperRecyclerView transformPages, @NonNull Button transformSave,
      @NonNull LayoutToolbarBinding transformTool) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.transformAdd = transformAdd;
    this.transformPages = transformPages;
    this.transformSave = transformSave;
    this.transformTool = transformTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransformPicBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's layout_ attributes until the caller
    // places getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransformPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transform_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransformPicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before breaking out, so the throw after the block reports the
    // first absent view; with guideline2 and transform_save both missing, only guideline2 is
    // named.
    missingId: {
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);
      if (guideline2 == null) {
        id = R.id.guideline2;
        break missingId;
      }
      Button transformAdd = ViewBindings.findChildViewById(rootView, R.id.transform_add);
      if (transformAdd == null) {
        id = R.id.transform_add;
        break missingId;
      }
      SuperRecyclerView transformPages = ViewBindings.findChildViewById(rootView, R.id.transform_pages);
      if (transformPages == null) {
        id = R.id.transform_pages;
        break missingId;
      }
      Button transformSave = ViewBindings.findChildViewById(rootView, R.id.transform_save);
      if (transformSave == null) {
        id = R.id.transform_save;
        break missingId;
      }
      View transformTool = ViewBindings.findChildViewById(rootView, R.id.transform_tool);
      if (transformTool == null) {
        id = R.id.transform_tool;
        break missingId;
      }
      // The nested toolbar binding is built only after all five ids have been found, using the
      // view found at transform_tool.
      LayoutToolbarBinding binding_transformTool = LayoutToolbarBinding.bind(transformTool);

      return new ActivityTransformPicBinding((ConstraintLayout) rootView, guideline2, transformAdd,
          transformPages, transformSave, binding_transformTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
