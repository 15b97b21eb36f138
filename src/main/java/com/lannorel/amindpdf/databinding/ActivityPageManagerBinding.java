/*
 * Gathers the views of the activity_page_manager layout into typed fields, two of which are
 * bindings for included layouts rather than raw views. The inflate overloads create the tree and
 * delegate to bind. bind looks up five children in a fixed order, wraps the pages_bottom and
 * pages_top views in their own binding classes, and throws with the name of the first id it cannot
 * find.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class ActivityPageManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores the wrapper made by LayoutPageManagerBottomToolBinding.bind, so the included layout's
   * inner views are reached through it.
   */
  @NonNull
  public final LayoutPageManagerBottomToolBinding pagesBottom;

  @NonNull
  public final SuperRecyclerView pagesList;

  @NonNull
  public final AppBarLayout pagesTool;

  @NonNull
  public final LayoutPageManagerTopToolBinding pagesTop;

  @NonNull
  public final MyToolbar pdfToolbar;

  private ActivityPageManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPageManagerBottomToolBinding pagesBottom,
      @NonNull SuperRecyclerView pagesList, @NonNull AppBarLayout pagesTool,
      @NonNull LayoutPageManagerTopToolBinding pagesTop, @NonNull MyToolbar pdfToolbar) {
    this.rootView = rootView;
    this.pagesBottom = pagesBottom;
    this.pagesList = pagesList;
    this.pagesTool = pagesTool;
    this.pagesTop = pagesTop;
    this.pdfToolbar = pdfToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the flag is applied by the addView call below,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_page_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pages_bottom;
      View pagesBottom = ViewBindings.findChildViewById(rootView, id);
      if (pagesBottom == null) {
        break missingId;
      }
      // The included view is bound right after it is found, before the remaining lookups run.
      LayoutPageManagerBottomToolBinding binding_pagesBottom = LayoutPageManagerBottomToolBinding.bind(pagesBottom);

      id = R.id.pages_list;
      SuperRecyclerView pagesList = ViewBindings.findChildViewById(rootView, id);
      if (pagesList == null) {
        break missingId;
      }

      id = R.id.pages_tool;
      AppBarLayout pagesTool = ViewBindings.findChildViewById(rootView, id);
      if (pagesTool == null) {
        break missingId;
      }

      id = R.id.pages_top;
      View pagesTop = ViewBindings.findChildViewById(rootView, id);
      if (pagesTop == null) {
        break missingId;
      }
      // Same pattern as pages_bottom: the raw view is wrapped, and only the wrapper reaches the
      // constructor.
      LayoutPageManagerTopToolBinding binding_pagesTop = LayoutPageManagerTopToolBinding.bind(pagesTop);

      id = R.id.pdf_toolbar;
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      return new ActivityPageManagerBinding((ConstraintLayout) rootView, binding_pagesBottom,
          pagesList, pagesTool, binding_pagesTop, pdfToolbar);
    }
    // Only reached through a break; id names the failed lookup and is turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
