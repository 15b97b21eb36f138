/*
 * Binds the file-list layout to typed fields. The inflate overloads build the tree from
 * R.layout.activity_file_list and pass it to bind. bind finds the empty-state FrameLayout and
 * image, the RecyclerView, the SwipeRefreshLayout and the appcompat Toolbar, and passes them with
 * the ConstraintLayout root to the private constructor. Because every field is final and checked
 * for null before construction, callers can use any of the five views without null checks.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityFileListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout zfileListEmptyLayout;

  @NonNull
  public final ImageView zfileListEmptyPic;

  @NonNull
  public final RecyclerView zfileListListRecyclerView;

  @NonNull
  public final SwipeRefreshLayout zfileListRefreshLayout;

  @NonNull
  public final Toolbar zfileListToolBar;

  /**
   * Private, so instances come only from bind after all five lookups succeed.
   */
  private ActivityFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout zfileListEmptyLayout, @NonNull ImageView zfileListEmptyPic,
      @NonNull RecyclerView zfileListListRecyclerView,
      @NonNull SwipeRefreshLayout zfileListRefreshLayout, @NonNull Toolbar zfileListToolBar) {
    this.rootView = rootView;
    this.zfileListEmptyLayout = zfileListEmptyLayout;
    this.zfileListEmptyPic = zfileListEmptyPic;
    this.zfileListListRecyclerView = zfileListListRecyclerView;
    this.zfileListRefreshLayout = zfileListRefreshLayout;
    this.zfileListToolBar = zfileListToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root; attaching then happens
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each null result breaks out of this labeled block with id holding the failed ID. For
    // example, if zfile_list_emptyLayout and zfile_list_emptyPic exist but
    // zfile_list_listRecyclerView does not, that ID is reported and the refresh-layout and toolbar
    // lookups are skipped.
    missingId: {
      id = R.id.zfile_list_emptyLayout;
      FrameLayout zfileListEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (zfileListEmptyLayout == null) {
        break missingId;
      }

      id = R.id.zfile_list_emptyPic;
      ImageView zfileListEmptyPic = ViewBindings.findChildViewById(rootView, id);
      if (zfileListEmptyPic == null) {
        break missingId;
      }

      id = R.id.zfile_list_listRecyclerView;
      RecyclerView zfileListListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zfileListListRecyclerView == null) {
        break missingId;
      }

      // Each lookup searches all descendants of rootView, so the RecyclerView is found even if the
      // layout nests it inside this SwipeRefreshLayout.
      id = R.id.zfile_list_refreshLayout;
      SwipeRefreshLayout zfileListRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (zfileListRefreshLayout == null) {
        break missingId;
      }

      id = R.id.zfile_list_toolBar;
      Toolbar zfileListToolBar = ViewBindings.findChildViewById(rootView, id);
      if (zfileListToolBar == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast throws ClassCastException if
      // the top element is not a ConstraintLayout.
      return new ActivityFileListBinding((ConstraintLayout) rootView, zfileListEmptyLayout,
          zfileListEmptyPic, zfileListListRecyclerView, zfileListRefreshLayout, zfileListToolBar);
    }
    // The numeric ID is turned into its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
