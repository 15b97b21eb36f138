/*
 * Binds layout_empty_view_merge: the LinearLayout root, which is also exposed as emptyList, plus
 * an icon and a message found by the same ids as the convert variant. inflate creates the tree and
 * passes it to bind. bind validates both children and throws with the name of the first one
 * missing.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutEmptyViewMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate view: it holds the root passed to bind.
   */
  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListMessage;

  private LayoutEmptyViewMergeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyList, @NonNull ImageView emptyListIcon,
      @NonNull TextView emptyListMessage) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListMessage = emptyListMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true then calls addView on it, so it
    // must be non-null.
    View root = inflater.inflate(R.layout.layout_empty_view_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewMergeBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      LinearLayout emptyList = (LinearLayout) rootView;

      // The icon is checked first, so if both children are absent the error names empty_list_icon.
      id = R.id.empty_list_icon;
      ImageView emptyListIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIcon == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      TextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. rootView and emptyList are the same object.
      return new LayoutEmptyViewMergeBinding((LinearLayout) rootView, emptyList, emptyListIcon,
          emptyListMessage);
    }
    // The failing int id becomes its package:type/entry name, for example one ending in
    // id/empty_list_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
