/*
 * Holds typed references to the views of the fragment_combine_pdf layout so callers can reach them
 * without their own id lookups. Either inflate overload inflates the layout and passes the root to
 * bind, which looks up each required child in a fixed order and wraps the empty child in its own
 * nested binding. Only when every lookup succeeds does bind call the private constructor, so a
 * returned binding has each public field set. A missing child stops bind with an exception naming
 * that child's id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.google.android.material.card.MaterialCardView;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

public final class FragmentCombinePdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperSwipeMenuRecyclerView combineList;

  @NonNull
  public final MaterialCardView combineSelectFile;

  @NonNull
  public final TextView combineStart;

  @NonNull
  public final MaterialCardView cvEmptyView;

  /**
   * Not the raw view with id empty but a nested binding built over it, so that view's own children
   * are reached through this field.
   */
  @NonNull
  public final LayoutEmptyViewMergeBinding empty;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Private, so bind is the only caller; it passes only views it has already checked for null.
   */
  private FragmentCombinePdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperSwipeMenuRecyclerView combineList, @NonNull MaterialCardView combineSelectFile,
      @NonNull TextView combineStart, @NonNull MaterialCardView cvEmptyView,
      @NonNull LayoutEmptyViewMergeBinding empty, @NonNull Guideline guideline,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight) {
    this.rootView = rootView;
    this.combineList = combineList;
    this.combineSelectFile = combineSelectFile;
    this.combineStart = combineStart;
    this.cvEmptyView = cvEmptyView;
    this.empty = empty;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCombinePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes from XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCombinePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to LayoutInflater only so it can build matching layout params;
    // attaching is done separately below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_combine_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCombinePdfBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run top to bottom, so if combine_list is found but combine_select_file is not, id
    // holds R.id.combine_select_file at the break and none of the later views are searched for.
    missingId: {
      id = R.id.combine_list;
      SuperSwipeMenuRecyclerView combineList = ViewBindings.findChildViewById(rootView, id);
      if (combineList == null) {
        break missingId;
      }

      id = R.id.combine_select_file;
      MaterialCardView combineSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (combineSelectFile == null) {
        break missingId;
      }

      id = R.id.combine_start;
      TextView combineStart = ViewBindings.findChildViewById(rootView, id);
      if (combineStart == null) {
        break missingId;
      }

      id = R.id.cv_empty_view;
      MaterialCardView cvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cvEmptyView == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Built only after the empty view is found, so the nested binding's own lookups run against
      // that view rather than against rootView.
      LayoutEmptyViewMergeBinding binding_empty = LayoutEmptyViewMergeBinding.bind(empty);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException even after every child lookup has succeeded.
      return new FragmentCombinePdfBinding((ConstraintLayout) rootView, combineList,
          combineSelectFile, combineStart, cvEmptyView, binding_empty, guideline, guidelineLeft,
          guidelineRight);
    }
    // getResourceName returns the full package:id/entry form, for example
    // package:id/guideline_left, and that string ends the message. The exception type is
    // NullPointerException although nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
