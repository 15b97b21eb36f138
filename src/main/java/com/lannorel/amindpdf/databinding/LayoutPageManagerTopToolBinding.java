/*
 * Binds the page manager's top tool bar, whose root is a LinearLayout holding three LinearLayout
 * children with the page_manager_export, page_manager_rotate and page_manager_select_all ids.
 * Instances come from inflate, which ends in bind, or from bind on an existing view. bind checks
 * each child and throws with the first missing id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPageManagerTopToolBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageManagerExport;

  @NonNull
  public final LinearLayout pageManagerRotate;

  @NonNull
  public final LinearLayout pageManagerSelectAll;

  private LayoutPageManagerTopToolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageManagerExport, @NonNull LinearLayout pageManagerRotate,
      @NonNull LinearLayout pageManagerSelectAll) {
    this.rootView = rootView;
    this.pageManagerExport = pageManagerExport;
    this.pageManagerRotate = pageManagerRotate;
    this.pageManagerSelectAll = pageManagerSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageManagerTopToolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageManagerTopToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, addView adds the root,
    // and then it is bound.
    View root = inflater.inflate(R.layout.layout_page_manager_top_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageManagerTopToolBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the missing child. Lookups
    // stop at the first failure, so only one missing view is ever reported.
    missingId: {
      id = R.id.page_manager_export;
      LinearLayout pageManagerExport = ViewBindings.findChildViewById(rootView, id);
      if (pageManagerExport == null) {
        break missingId;
      }

      id = R.id.page_manager_rotate;
      LinearLayout pageManagerRotate = ViewBindings.findChildViewById(rootView, id);
      if (pageManagerRotate == null) {
        break missingId;
      }

      id = R.id.page_manager_select_all;
      LinearLayout pageManagerSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (pageManagerSelectAll == null) {
        break missingId;
      }

      return new LayoutPageManagerTopToolBinding((LinearLayout) rootView, pageManagerExport,
          pageManagerRotate, pageManagerSelectAll);
    }
    // Maps the numeric id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
