/*
 * Binds the file-search screen's layout to typed fields. The inflate overloads build the tree from
 * R.layout.activity_file_search and pass it to bind. bind looks up four children by ID: the empty
 * placeholder, app bar, toolbar and result list. It constructs the binding only when all four are
 * present. The root is exposed through getRoot as a ConstraintLayout.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityFileSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout fileEmpty;

  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  @NonNull
  public final MyToolbar pdfToolbar;

  @NonNull
  public final SuperRecyclerView rlvFileSearch;

  /**
   * Private, so bind is the only path and no field can be null.
   */
  private ActivityFileSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout fileEmpty, @NonNull AppBarLayout pdfAppbarLayout,
      @NonNull MyToolbar pdfToolbar, @NonNull SuperRecyclerView rlvFileSearch) {
    this.rootView = rootView;
    this.fileEmpty = fileEmpty;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
    this.rlvFileSearch = rlvFileSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the inflater's result; an explicit addView
    // follows when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSearchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still set; if file_empty and pdf_appbar_layout are found
    // but pdf_toolbar is not, the exception names pdf_toolbar.
    missingId: {
      // file_empty, pdf_appbar_layout and pdf_toolbar IDs also appear in the file-listing layout;
      // each lookup is confined to rootView's descendants, so only this tree is searched.
      id = R.id.file_empty;
      RelativeLayout fileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fileEmpty == null) {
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

      id = R.id.rlv_file_search;
      SuperRecyclerView rlvFileSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlvFileSearch == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ActivityFileSearchBinding((ConstraintLayout) rootView, fileEmpty, pdfAppbarLayout,
          pdfToolbar, rlvFileSearch);
    }
    // The resource name replaces the bare integer ID in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
