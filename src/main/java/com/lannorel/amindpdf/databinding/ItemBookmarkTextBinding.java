/*
 * Wraps the item_bookmark_text row layout in typed references to its guideline, expand icon, page
 * label and title label. Both inflate overloads end in bind, and bind can also be called on a row
 * that is already inflated. bind looks up every child by id and throws as soon as one is missing,
 * so a returned instance always holds all four views.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemBookmarkTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivBookmarkExpand;

  @NonNull
  public final TextView tvBookmarkPage;

  @NonNull
  public final TextView tvBookmarkTitle;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private ItemBookmarkTextBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivBookmarkExpand, @NonNull TextView tvBookmarkPage,
      @NonNull TextView tvBookmarkTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivBookmarkExpand = ivBookmarkExpand;
    this.tvBookmarkPage = tvBookmarkPage;
    this.tvBookmarkTitle = tvBookmarkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and then adds the row by hand. That way the result
    // is the row itself rather than the parent. If attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_bookmark_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkTextBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view that
    // was not found. Views after it are never checked.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_bookmark_expand;
      ImageView ivBookmarkExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmarkExpand == null) {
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

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemBookmarkTextBinding((ConstraintLayout) rootView, guideline, ivBookmarkExpand,
          tvBookmarkPage, tvBookmarkTitle);
    }
    // Converts the failing numeric id into its resource name, of the form package:id/guideline, so
    // the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
