/*
 * Holds typed references to the annotate menu layout's views. It builds them either by inflating
 * that layout or by binding a root that is already inflated. Both inflate overloads end in bind,
 * which looks up every required child by id and only then runs the private constructor, so a
 * returned binding never has a null field. The root must be a LinearLayout because bind casts it
 * to one.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;

public final class LayoutAnnotateMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final ImageView redoUndoAnnotation;

  @NonNull
  public final RecyclerView rl;

  @NonNull
  public final CheckableImageView selectAnnotation;

  private LayoutAnnotateMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout other,
      @NonNull ImageView redoUndoAnnotation, @NonNull RecyclerView rl,
      @NonNull CheckableImageView selectAnnotation) {
    this.rootView = rootView;
    this.other = other;
    this.redoUndoAnnotation = redoUndoAnnotation;
    this.rl = rl;
    this.selectAnnotation = selectAnnotation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnotateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnotateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, and
    // bind needs that root. The parent, if any, only supplies layout parameters. Attaching, when
    // asked for, is done by hand afterwards.
    View root = inflater.inflate(R.layout.layout_annotate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnotateMenuBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in field order. The first missing one breaks out of the block with id
    // still holding its resource id, so later ids are never checked. For example, a layout that
    // has other but lacks redo_undo_annotation fails on redo_undo_annotation, and rl is never
    // searched for.
    missingId: {
      id = R.id.other;
      LinearLayout other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.redo_undo_annotation;
      ImageView redoUndoAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (redoUndoAnnotation == null) {
        break missingId;
      }

      id = R.id.rl;
      RecyclerView rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.select_annotation;
      CheckableImageView selectAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (selectAnnotation == null) {
        break missingId;
      }

      return new LayoutAnnotateMenuBinding((LinearLayout) rootView, other, redoUndoAnnotation, rl,
          selectAnnotation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
