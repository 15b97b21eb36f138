/*
 * Binds the item_file_grid layout, a RelativeLayout root holding a CardView, two images and two
 * text labels, for a grid cell that shows a file. inflate creates the row and hands it to bind.
 * bind resolves the five children in field order and either returns a complete binding or throws,
 * naming the first id it could not find. The views are created by the layout, and this class only
 * keeps references to them.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemFileGridBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot; it is not one of the five looked-up children.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite its name this is a CardView, found under the id frameLayout.
   */
  @NonNull
  public final CardView frameLayout;

  @NonNull
  public final ImageView ivFile;

  @NonNull
  public final ImageView ivFilePoint;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileTime;

  private ItemFileGridBinding(@NonNull RelativeLayout rootView, @NonNull CardView frameLayout,
      @NonNull ImageView ivFile, @NonNull ImageView ivFilePoint, @NonNull TextView tvFileName,
      @NonNull TextView tvFileTime) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivFile = ivFile;
    this.ivFilePoint = ivFilePoint;
    this.tvFileName = tvFileName;
    this.tvFileTime = tvFileTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater build layout params from it even though attaching is
    // left to the next lines.
    View root = inflater.inflate(R.layout.item_file_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileGridBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id the error reports. If both iv_file and tv_file_name
    // are absent, the message names iv_file, because it comes first.
    missingId: {
      id = R.id.frameLayout;
      CardView frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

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

      // The cast to RelativeLayout throws ClassCastException if the row root is some other layout
      // type.
      return new ItemFileGridBinding((RelativeLayout) rootView, frameLayout, ivFile, ivFilePoint,
          tvFileName, tvFileTime);
    }
    // Reached only through a break, when the last id stored is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
