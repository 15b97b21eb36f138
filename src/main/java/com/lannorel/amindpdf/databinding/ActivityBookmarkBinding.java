/*
 * Binds the activity_bookmark view tree to typed fields for a list screen: a RecyclerView, an
 * empty-state container with its icon and title, an app bar and a toolbar. inflate builds the tree
 * and hands it to bind. bind looks up the six children in a fixed order and throws
 * NullPointerException at the first missing one. The root is cast to ConstraintLayout.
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
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookmarkRvList;

  @NonNull
  public final LinearLayout emptyList;

  @NonNull
  public final ImageView emptyListIcon;

  @NonNull
  public final TextView emptyListTitle;

  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  /**
   * findChildViewById is generic and is cast to MyToolbar at the assignment, so a view with this
   * id of another type throws ClassCastException.
   */
  @NonNull
  public final MyToolbar pdfToolbar;

  private ActivityBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookmarkRvList, @NonNull LinearLayout emptyList,
      @NonNull ImageView emptyListIcon, @NonNull TextView emptyListTitle,
      @NonNull AppBarLayout pdfAppbarLayout, @NonNull MyToolbar pdfToolbar) {
    this.rootView = rootView;
    this.bookmarkRvList = bookmarkRvList;
    this.emptyList = emptyList;
    this.emptyListIcon = emptyListIcon;
    this.emptyListTitle = emptyListTitle;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have nothing to resolve against,
    // so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflate from attaching the view; attaching happens only in the branch
    // below.
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the lookups decides which id is reported when several are missing. For example,
    // if both empty_list and pdf_toolbar are absent, only empty_list is named.
    missingId: {
      id = R.id.bookmark_rv_list;
      RecyclerView bookmarkRvList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRvList == null) {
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

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException even
      // when all six children were found.
      return new ActivityBookmarkBinding((ConstraintLayout) rootView, bookmarkRvList, emptyList,
          emptyListIcon, emptyListTitle, pdfAppbarLayout, pdfToolbar);
    }
    // Reached only through a break. The message carries the full resource name, such as
    // "com.lannorel.amindpdf:id/pdf_toolbar" when the toolbar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
