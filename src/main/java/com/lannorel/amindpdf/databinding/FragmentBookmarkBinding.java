/*
 * Binds the fragment_bookmark layout: bind resolves a SuperRecyclerView list and an empty-state
 * group (container, icon and title) under a ConstraintLayout root, and inflate creates the tree
 * and delegates to bind. A missing id makes bind throw, so a returned binding never holds a null
 * view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses SuperRecyclerView, not the swipe-menu list of the annotate layout, so code shared between
   * the two screens can rely only on the three empty-state fields.
   */
  @NonNull
  public final SuperRecyclerView bookmarkList;

  /**
   * Same ids as in fragment_annotate; the lookup is confined to this binding's root, so the reuse
   * is harmless.
   */
  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListTitle;

  private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperRecyclerView bookmarkList, @NonNull LinearLayout emptyList,
      @NonNull ImageView emptyListIcon, @NonNull TextView emptyListTitle) {
    this.rootView = rootView;
    this.bookmarkList = bookmarkList;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListTitle = emptyListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is always given false, the ConstraintLayout itself is returned and
    // adding it to the parent is done here instead.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups follow field order, so if both bookmark_list and empty_list_title are missing,
    // the message names bookmark_list.
    missingId: {
      id = R.id.bookmark_list;
      SuperRecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkList == null) {
        break missingId;
      }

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

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException here,
      // after the four lookups succeed.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, bookmarkList, emptyList,
          emptyListIcon, emptyListTitle);
    }
    // The message names the view, e.g. "com.lannorel.amindpdf:id/bookmark_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
