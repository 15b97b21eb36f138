/*
 * Binds the fragment_annotate layout: bind finds a swipe-menu list and an empty-state group
 * (container, icon and title) under a FrameLayout root, and inflate is a shortcut that builds the
 * tree first. Any missing id makes bind throw, so every field of a returned instance is set.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SwipeMenuRecyclerView;

public final class FragmentAnnotateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Its type comes from the superrecycleview library; the layout must declare this id with a
   * compatible class, or the cast inside findChildViewById fails.
   */
  @NonNull
  public final SwipeMenuRecyclerView annotateList;

  /**
   * Shares its id, and those of the icon and title, with fragment_bookmark; each binding searches
   * only its own root, so the shared ids do not clash.
   */
  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListTitle;

  private FragmentAnnotateBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeMenuRecyclerView annotateList, @NonNull LinearLayout emptyList,
      @NonNull ImageView emptyListIcon, @NonNull TextView emptyListTitle) {
    this.rootView = rootView;
    this.annotateList = annotateList;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListTitle = emptyListTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the FrameLayout itself, and parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_annotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnotateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first lookup that returns null, control leaves the block with id naming that view;
    // the return statement runs only when all four were found.
    missingId: {
      id = R.id.annotate_list;
      SwipeMenuRecyclerView annotateList = ViewBindings.findChildViewById(rootView, id);
      if (annotateList == null) {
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

      // The cast to FrameLayout happens last, so a wrong root type surfaces as ClassCastException,
      // not as a missing-view error.
      return new FragmentAnnotateBinding((FrameLayout) rootView, annotateList, emptyList,
          emptyListIcon, emptyListTitle);
    }
    // The message names the view, e.g. "com.lannorel.amindpdf:id/annotate_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
