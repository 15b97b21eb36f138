/*
 * Binds the item_main_recent_file layout, a ConstraintLayout row showing a recent file with two
 * icons, a name label and a time label. Either inflate overload creates the row, optionally adds
 * it to a parent, and calls bind. bind looks up the four children in field order and returns a
 * complete binding or throws. The root itself is not looked up; it is only cast and exposed
 * through getRoot.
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

public final class ItemMainRecentFileBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout; it is not one of the four looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivFilePoint;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileTime;

  /**
   * Private constructor, reached only from bind once all four children are found.
   */
  private ItemMainRecentFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFile,
      @NonNull ImageView ivFilePoint, @NonNull TextView tvFileName, @NonNull TextView tvFileTime) {
    this.rootView = rootView;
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
  public static ItemMainRecentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainRecentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the row; the row is added to
    // parent afterwards only when the caller asks. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_main_recent_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainRecentFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from iv_file to tv_file_time. A break carries the current id out of the block,
    // so the error names the first view that was not found.
    missingId: {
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

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException
      // instead of the missing-id error.
      return new ItemMainRecentFileBinding((ConstraintLayout) rootView, ivFile, ivFilePoint,
          tvFileName, tvFileTime);
    }
    // The resource name gives a readable identifier, of the form package:id/name, for the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
