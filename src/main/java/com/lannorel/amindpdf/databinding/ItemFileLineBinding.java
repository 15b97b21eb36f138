/*
 * Binds the item_file_line layout, a ConstraintLayout row with a file icon, a second icon, a name
 * label and a time label. inflate always produces the row unattached and optionally adds it to the
 * parent before calling bind. bind treats the root itself as the file view and looks up the other
 * four children by id. A missing child ends in a NullPointerException that names its resource.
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

public final class ItemFileLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because the root view in the layout carries this role.
   */
  @NonNull
  public final ConstraintLayout file;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivFilePoint;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileTime;

  /**
   * Receives the root twice, once as rootView and once as file, both from the same cast in bind.
   */
  private ItemFileLineBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout file,
      @NonNull ImageView ivFile, @NonNull ImageView ivFilePoint, @NonNull TextView tvFileName,
      @NonNull TextView tvFileTime) {
    this.rootView = rootView;
    this.file = file;
    this.ivFile = ivFile;
    this.ivFilePoint = ivFilePoint;
    this.tvFileName = tvFileName;
    this.tvFileTime = tvFileTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the row, because attachToParent is passed as false here regardless of
    // the caller's flag.
    View root = inflater.inflate(R.layout.item_file_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root fills the file field directly, with no id lookup, so no missing-id check applies
      // to it. A non-ConstraintLayout root fails here with ClassCastException before any child is
      // searched.
      ConstraintLayout file = (ConstraintLayout) rootView;

      // id is first assigned here, and every break below follows an assignment, so the error path
      // always has a valid id to name.
      id = R.id.iv_file;
      ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      id = R.id.iv_file_point;
      ImageView ivFilePoint = ViewBindings.findChildViewById(rootView, id);
      if (ivFilePoint == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_time;
      TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFileTime == null) {
        break missingId;
      }

      // By this point all four lookups have returned non-null, so every field of the binding is
      // set.
      return new ItemFileLineBinding((ConstraintLayout) rootView, file, ivFile, ivFilePoint,
          tvFileName, tvFileTime);
    }
    // The exception type is NullPointerException, so callers that catch it can tell it apart from
    // a ClassCastException caused by a wrong root type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
