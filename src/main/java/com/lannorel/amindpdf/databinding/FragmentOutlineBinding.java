/*
 * Holds typed references to the four views of the fragment_outline layout: an empty-state
 * container with its icon and title, and a RecyclerView. Either inflate overload inflates the
 * layout and passes the root to bind. bind checks each child by id in a fixed order and builds the
 * binding only if all four are present; otherwise it throws with the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class FragmentOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListTitle;

  @NonNull
  public final RecyclerView outlineList;

  /**
   * Private, so bind is the only caller and its arguments are already checked for null.
   */
  private FragmentOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyList, @NonNull ImageView emptyListIcon,
      @NonNull TextView emptyListTitle, @NonNull RecyclerView outlineList) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListTitle = emptyListTitle;
    this.outlineList = outlineList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not applied against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutlineBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If empty_list is found but empty_list_icon is not, id is R.id.empty_list_icon at the
      // break, and the title and list lookups are skipped.
      id = R.id.empty_list;
      LinearLayout emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.empty_list_icon;
      ImageView emptyListIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyListIcon == null) {
        break missingId;
      }

      id = R.id.empty_list_title;
      TextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      id = R.id.outline_list;
      RecyclerView outlineList = ViewBindings.findChildViewById(rootView, id);
      if (outlineList == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new FragmentOutlineBinding((ConstraintLayout) rootView, emptyList, emptyListIcon,
          emptyListTitle, outlineList);
    }
    // Produces the package:id/entry name, for example package:id/outline_list, so the message
    // names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
