/*
 * Binds the item_bookmark2 layout, a ConstraintLayout row with a guideline plus page and title
 * text views and no expand icon. bind checks the three children in order, stops at the first
 * missing one and throws with its resource name, so every returned binding has all fields set.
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

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_bookmark2}. */
public final class ItemBookmark2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed so code can reposition the guideline and with it every view constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView tvBookmarkPage;

  @NonNull
  public final TextView tvBookmarkTitle;

  private ItemBookmark2Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextView tvBookmarkPage, @NonNull TextView tvBookmarkTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvBookmarkPage = tvBookmarkPage;
    this.tvBookmarkTitle = tvBookmarkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates {@link ItemBookmark2Binding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemBookmark2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemBookmark2Binding} from {@link LayoutInflater} and attaches it to a root
   * {@link ViewGroup}. */
  @NonNull
  public static ItemBookmark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.item_bookmark2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemBookmark2Binding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress out of the labelled block for the error message.
    int id;
    missingId: {
      // Lookups run guideline, page, then title; with page and title both missing, the page id is
      // reported.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_page;
      TextView tvBookmarkPage = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkPage == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_title;
      TextView tvBookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, otherwise ClassCastException.
      return new ItemBookmark2Binding((ConstraintLayout) rootView, guideline, tvBookmarkPage,
          tvBookmarkTitle);
    }
    // getResourceName turns the numeric id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
