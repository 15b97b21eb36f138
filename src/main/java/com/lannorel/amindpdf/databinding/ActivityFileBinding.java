/*
 * Binds the file-listing screen's layout to typed fields. The inflate overloads build the tree
 * from R.layout.activity_file and pass it to bind. bind finds the empty and loading placeholders,
 * app bar, toolbar, progress bar and SuperRecyclerView by ID, then builds the binding through the
 * private constructor. Unlike the other children, activitySdcard is the root view itself, so it
 * needs no lookup and can never be the ID reported as missing.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class ActivityFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activitySdcard;

  @NonNull
  public final RelativeLayout fileEmpty;

  @NonNull
  public final RelativeLayout fileLoading;

  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  @NonNull
  public final MyToolbar pdfToolbar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SuperRecyclerView rlvSdCard;

  /**
   * activitySdcard and rootView are passed the same object by bind, so both fields refer to the
   * layout's root.
   */
  private ActivityFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitySdcard, @NonNull RelativeLayout fileEmpty,
      @NonNull RelativeLayout fileLoading, @NonNull AppBarLayout pdfAppbarLayout,
      @NonNull MyToolbar pdfToolbar, @NonNull ProgressBar progress,
      @NonNull SuperRecyclerView rlvSdCard) {
    this.rootView = rootView;
    this.activitySdcard = activitySdcard;
    this.fileEmpty = fileEmpty;
    this.fileLoading = fileLoading;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
    this.progress = progress;
    this.rlvSdCard = rlvSdCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root is detached and has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; attachToParent
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, ahead of any missing-ID check.
      ConstraintLayout activitySdcard = (ConstraintLayout) rootView;

      // From here each failed lookup breaks out with id set to the ID just tried; if file_empty
      // and file_loading exist but pdf_appbar_layout does not, the message names
      // pdf_appbar_layout.
      id = R.id.file_empty;
      RelativeLayout fileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fileEmpty == null) {
        break missingId;
      }

      id = R.id.file_loading;
      RelativeLayout fileLoading = ViewBindings.findChildViewById(rootView, id);
      if (fileLoading == null) {
        break missingId;
      }

      id = R.id.pdf_appbar_layout;
      AppBarLayout pdfAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfAppbarLayout == null) {
        break missingId;
      }

      id = R.id.pdf_toolbar;
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rlv_sd_card;
      SuperRecyclerView rlvSdCard = ViewBindings.findChildViewById(rootView, id);
      if (rlvSdCard == null) {
        break missingId;
      }

      // rootView is cast again here, so the constructor receives the same root as both its root
      // and activitySdcard.
      return new ActivityFileBinding((ConstraintLayout) rootView, activitySdcard, fileEmpty,
          fileLoading, pdfAppbarLayout, pdfToolbar, progress, rlvSdCard);
    }
    // Resolving the ID to its resource name makes the exception identify the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
