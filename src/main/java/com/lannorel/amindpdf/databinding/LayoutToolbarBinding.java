/*
 * Binds layout_toolbar, whose AppBarLayout root wraps a MyToolbar. bind takes the root by cast,
 * then finds the toolbar by ID and throws with its resource name if it is absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This is the same object as rootView, because the root of this layout is the AppBarLayout
   * itself.
   */
  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  @NonNull
  public final MyToolbar pdfToolbar;

  private LayoutToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout pdfAppbarLayout, @NonNull MyToolbar pdfToolbar) {
    this.rootView = rootView;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not an AppBarLayout throws
      // ClassCastException before the toolbar check. id is not yet assigned here, but the throw
      // path can only be reached after the toolbar ID has been set.
      AppBarLayout pdfAppbarLayout = (AppBarLayout) rootView;

      id = R.id.pdf_toolbar;
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      return new LayoutToolbarBinding((AppBarLayout) rootView, pdfAppbarLayout, pdfToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
