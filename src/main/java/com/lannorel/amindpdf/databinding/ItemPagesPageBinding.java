/*
 * Holds typed references to one inflated item_pages_page layout, whose root is a MaterialCardView.
 * Three child views are found by id below that root, and the root is also exposed as itemPage1.
 * inflate creates the tree and passes it to bind, which either returns a complete binding or
 * throws for the first missing child.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPagesPageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView itemPage;

  /**
   * Holds the root view, so itemPage1 and getRoot() refer to the same MaterialCardView.
   */
  @NonNull
  public final MaterialCardView itemPage1;

  @NonNull
  public final AppCompatImageView pdfSelectIv;

  @NonNull
  public final AppCompatTextView pdfTvNumber;

  private ItemPagesPageBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView itemPage, @NonNull MaterialCardView itemPage1,
      @NonNull AppCompatImageView pdfSelectIv, @NonNull AppCompatTextView pdfTvNumber) {
    this.rootView = rootView;
    this.itemPage = itemPage;
    this.itemPage1 = itemPage1;
    this.pdfSelectIv = pdfSelectIv;
    this.pdfTvNumber = pdfTvNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagesPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params at this point; adding the root to the parent
    // happens in the check below.
    View root = inflater.inflate(R.layout.item_pages_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView; both casts inside the block rely on that.
   */
  @NonNull
  public static ItemPagesPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.item_page;
      AppCompatImageView itemPage = ViewBindings.findChildViewById(rootView, id);
      if (itemPage == null) {
        break missingId;
      }

      // This is the root cast rather than a lookup, because findChildViewById does not match the
      // view it starts from. No id is recorded at this step, since it cannot come back null.
      MaterialCardView itemPage1 = (MaterialCardView) rootView;

      id = R.id.pdf_select_iv;
      AppCompatImageView pdfSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (pdfSelectIv == null) {
        break missingId;
      }

      id = R.id.pdf_tv_number;
      AppCompatTextView pdfTvNumber = ViewBindings.findChildViewById(rootView, id);
      if (pdfTvNumber == null) {
        break missingId;
      }

      return new ItemPagesPageBinding((MaterialCardView) rootView, itemPage, itemPage1,
          pdfSelectIv, pdfTvNumber);
    }
    // If the failure is at pdf_tv_number, id still holds that id from the assignment just before
    // its search, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
