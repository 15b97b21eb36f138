/*
 * Binds list_item_bookmark, a RelativeLayout holding an ImageView icon and a TextView label. Both
 * inflate overloads end in bind, which checks icon before tv_treenode_label and throws naming the
 * first one it does not find. Otherwise both fields are set and non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ListItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvTreenodeLabel;

  private ListItemBookmarkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView tvTreenodeLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvTreenodeLabel = tvTreenodeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only informs the layout params. The view is then
   * added here if attachToParent is true.
   */
  @NonNull
  public static ListItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with tv_treenode_label but no icon breaks out at the first check, and the
    // exception message carries the resource name for R.id.icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_treenode_label;
      TextView tvTreenodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTreenodeLabel == null) {
        break missingId;
      }

      return new ListItemBookmarkBinding((RelativeLayout) rootView, icon, tvTreenodeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
