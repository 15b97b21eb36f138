/*
 * Binds layout_empty_view_split: its LinearLayout root, which is also held as emptyList, plus an
 * icon and a message found by the same ids as the other empty-view bindings in this package.
 * inflate creates the tree and passes it to bind. bind checks both ids and throws with the
 * resource name of the first one missing.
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

public final class LayoutEmptyViewSplitBinding implements ViewBinding {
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

  private LayoutEmptyViewSplitBinding(@NonNull LinearLayout rootView,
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
  public static LayoutEmptyViewSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; attaching with a null parent would fail
    // at addView.
    View root = inflater.inflate(R.layout.layout_empty_view_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewSplitBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      LinearLayout emptyList = (LinearLayout) rootView;

      // The icon is checked first, so the error names empty_list_icon whenever that view is
      // absent, even if the message is missing too.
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

      // Built only after both lookups succeed. rootView and emptyList refer to one object.
      return new LayoutEmptyViewSplitBinding((LinearLayout) rootView, emptyList, emptyListIcon,
          emptyListMessage);
    }
    // Maps the failing int id back to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
