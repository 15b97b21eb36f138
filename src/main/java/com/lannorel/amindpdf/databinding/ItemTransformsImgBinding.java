/*
 * Binds the item_transforms_img layout, a RelativeLayout root that doubles as the page container,
 * plus a CardView, two ImageViews and a TextView. inflate loads the layout without attaching, adds
 * it to the parent when asked, and delegates to bind. bind looks up the four child views in order,
 * stops at the first one missing and throws with its resource name. When all are found, it passes
 * the root twice to the constructor: once as rootView and once as itemPdfTransformPage.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemTransformsImgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set from the root cast in bind rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout itemPdfTransformPage;

  @NonNull
  public final CardView itemPdfTransformPageCard;

  @NonNull
  public final ImageView itemPdfTransformPageDelete;

  @NonNull
  public final ImageView itemPdfTransformPageImage;

  @NonNull
  public final TextView itemPdfTransformPageTitle;

  private ItemTransformsImgBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemPdfTransformPage, @NonNull CardView itemPdfTransformPageCard,
      @NonNull ImageView itemPdfTransformPageDelete, @NonNull ImageView itemPdfTransformPageImage,
      @NonNull TextView itemPdfTransformPageTitle) {
    this.rootView = rootView;
    this.itemPdfTransformPage = itemPdfTransformPage;
    this.itemPdfTransformPageCard = itemPdfTransformPageCard;
    this.itemPdfTransformPageDelete = itemPdfTransformPageDelete;
    this.itemPdfTransformPageImage = itemPdfTransformPageImage;
    this.itemPdfTransformPageTitle = itemPdfTransformPageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransformsImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransformsImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_transforms_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransformsImgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root first means a root of the wrong type fails with ClassCastException before
      // any child lookup runs.
      RelativeLayout rootView1 = (RelativeLayout) rootView;
      id = R.id.item_pdf_transform_page_card;
      CardView itemPdfTransformPageCard = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfTransformPageCard == null) {
        break missingId;
      }

      id = R.id.item_pdf_transform_page_delete;
      ImageView itemPdfTransformPageDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfTransformPageDelete == null) {
        break missingId;
      }

      // For example, if only the image view is absent, the card and delete lookups succeed, this
      // one returns null, and the title is never searched for.
      id = R.id.item_pdf_transform_page_image;
      ImageView itemPdfTransformPageImage = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfTransformPageImage == null) {
        break missingId;
      }

      id = R.id.item_pdf_transform_page_title;
      TextView itemPdfTransformPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfTransformPageTitle == null) {
        break missingId;
      }

      return new ItemTransformsImgBinding((RelativeLayout) rootView, rootView1,
          itemPdfTransformPageCard, itemPdfTransformPageDelete, itemPdfTransformPageImage,
          itemPdfTransformPageTitle);
    }
    // At this point id holds the failed lookup's id, which becomes the resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
