/*
 * Binds the activity_container view tree: a FrameLayout content area, an app bar and a MyToolbar.
 * inflate builds the tree and hands it to bind. bind looks up the three children in that order and
 * throws NullPointerException naming the first missing id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  /**
   * Uses the same pdf_appbar_layout and pdf_toolbar ids as ActivityBookmarkBinding, so both
   * layouts must keep those names.
   */
  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  @NonNull
  public final MyToolbar pdfToolbar;

  private ActivityContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContent, @NonNull AppBarLayout pdfAppbarLayout,
      @NonNull MyToolbar pdfToolbar) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent resolves the root's layout params against it, while false leaves attaching to
    // the branch below.
    View root = inflater.inflate(R.layout.activity_container, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching, so the exception after a break names the first
    // view not found in this order.
    missingId: {
      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.pdf_appbar_layout;
      AppBarLayout pdfAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfAppbarLayout == null) {
        break missingId;
      }

      id = R.id.pdf_toolbar;
      // The generic result is cast to MyToolbar at the assignment, so a view with this id of
      // another type throws ClassCastException.
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ActivityContainerBinding((ConstraintLayout) rootView, fragmentContent,
          pdfAppbarLayout, pdfToolbar);
    }
    // The numeric id is turned into its full resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
