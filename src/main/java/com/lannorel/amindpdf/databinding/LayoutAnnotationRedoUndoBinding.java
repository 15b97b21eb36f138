/*
 * Binds the redo and undo bar layout to final fields. Its RelativeLayout root holds an operate
 * container and redo and undo text views. inflate produces the root and bind looks up the three
 * children by id, so a binding exists only when all three are present. getRoot returns the same
 * RelativeLayout that bind received.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutAnnotationRedoUndoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout operate;

  @NonNull
  public final TextView tvRedo;

  @NonNull
  public final TextView tvUndo;

  private LayoutAnnotationRedoUndoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout operate, @NonNull TextView tvRedo, @NonNull TextView tvUndo) {
    this.rootView = rootView;
    this.operate = operate;
    this.tvRedo = tvRedo;
    this.tvUndo = tvUndo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnotationRedoUndoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout parameters are not applied by the inflater. Callers
    // that will place it in a container can use the three-argument form instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnotationRedoUndoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_annotation_redo_undo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnotationRedoUndoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run operate, tv_redo, tv_undo. A missing tv_redo stops the search there, so tv_undo
    // is not checked and the exception names tv_redo.
    missingId: {
      id = R.id.operate;
      LinearLayout operate = ViewBindings.findChildViewById(rootView, id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.tv_redo;
      TextView tvRedo = ViewBindings.findChildViewById(rootView, id);
      if (tvRedo == null) {
        break missingId;
      }

      id = R.id.tv_undo;
      TextView tvUndo = ViewBindings.findChildViewById(rootView, id);
      if (tvUndo == null) {
        break missingId;
      }

      return new LayoutAnnotationRedoUndoBinding((RelativeLayout) rootView, operate, tvRedo,
          tvUndo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
