/*
 * Binds the item_bookmark1 layout, a ConstraintLayout row with a guideline, an expand icon, and
 * page and title text views. bind looks the four children up in a fixed order inside a labelled
 * block; the first one not found breaks out, and the id recorded at that moment names it in the
 * thrown exception. Inflation always goes through bind, so an inflated binding never holds a null
 * child.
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

/** A view binding for {@link com.lannorel.amindpdf.R.layout#item_bookmark1}. */
public final class ItemBookmark1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed so callers can move the guideline, for example with ConstraintLayout.LayoutParams, to
   * shift the views constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivBookmarkExpand;

  @NonNull
  public final TextView tvBookmarkPage;

  @NonNull
  public final TextView tvBookmarkTitle;

  private ItemBookmark1Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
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

  /** Inflates {@link ItemBookmark1Binding} from {@link LayoutInflater}. */
  @NonNull
  public static ItemBookmark1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates {@link ItemBookmark1Binding} from {@link LayoutInflater} and attaches it to a root
   * {@link ViewGroup}. */
  @NonNull
  public static ItemBookmark1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the ConstraintLayout root that bind expects.
    View root = inflater.inflate(R.layout.item_bookmark1, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds the given {@link View} by attaching to {@link ViewBinding}. */
  @SuppressWarnings({"unused", "RedundantSuppression"})
  @NonNull
  public static ItemBookmark1Binding bind(@NonNull View rootView) {
    // Updated before every lookup, so it always names the view most recently searched for.
    int id;
    missingId: {
      // Order matters for the message: if both the guideline and the title were missing, the
      // guideline is the one reported, because the first failed check breaks out.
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

      // All four children were found; a root that is not a ConstraintLayout still throws
      // ClassCastException here.
      return new ItemBookmark1Binding((ConstraintLayout) rootView, guideline, ivBookmarkExpand,
          tvBookmarkPage, tvBookmarkTitle);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
