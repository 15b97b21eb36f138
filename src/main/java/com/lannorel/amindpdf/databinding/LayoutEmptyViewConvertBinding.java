/*
 * Binds layout_empty_view_convert: the LinearLayout root, which is also exposed as emptyList, plus
 * an icon and a message found by the same ids that LayoutEmptyViewBinding uses, but with no title.
 * inflate builds the tree and hands it to bind. bind throws with the name of the first missing id.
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

public final class LayoutEmptyViewConvertBinding implements ViewBinding {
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

  private LayoutEmptyViewConvertBinding(@NonNull LinearLayout rootView,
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
  public static LayoutEmptyViewConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for layout params only; with attachToParent true,
    // the parent must not be null.
    View root = inflater.inflate(R.layout.layout_empty_view_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewConvertBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      LinearLayout emptyList = (LinearLayout) rootView;

      // The icon is checked before the message, so if both are missing the error names
      // empty_list_icon.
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
      return new LayoutEmptyViewConvertBinding((LinearLayout) rootView, emptyList, emptyListIcon,
          emptyListMessage);
    }
    // getResourceName turns the int id into text such as a name ending in id/empty_list_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
