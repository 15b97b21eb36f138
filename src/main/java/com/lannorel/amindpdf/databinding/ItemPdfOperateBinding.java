/*
 * Holds typed references to one inflated item_pdf_operate_ layout: a RelativeLayout root and four
 * children found by id, with the root also exposed as itemPdfOperateView. bind looks up the
 * children in a fixed order and throws at the first missing one, naming its id.
 * ItemPdfOperateCombineBinding also calls bind on a view nested in its own layout, so this lookup
 * sequence applies there too.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ItemPdfOperateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemPdfOperateController;

  @NonNull
  public final ImageView itemPdfOperateImage;

  @NonNull
  public final AppCompatTextView itemPdfOperateNumber;

  @NonNull
  public final TextView itemPdfOperateTitle;

  /**
   * Holds the root, the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout itemPdfOperateView;

  private ItemPdfOperateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemPdfOperateController, @NonNull ImageView itemPdfOperateImage,
      @NonNull AppCompatTextView itemPdfOperateNumber, @NonNull TextView itemPdfOperateTitle,
      @NonNull RelativeLayout itemPdfOperateView) {
    this.rootView = rootView;
    this.itemPdfOperateController = itemPdfOperateController;
    this.itemPdfOperateImage = itemPdfOperateImage;
    this.itemPdfOperateNumber = itemPdfOperateNumber;
    this.itemPdfOperateTitle = itemPdfOperateTitle;
    this.itemPdfOperateView = itemPdfOperateView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource name includes the trailing underscore, and it must match the layout file's name
    // exactly.
    View root = inflater.inflate(R.layout.item_pdf_operate_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout holding all four child ids. When it is called from
   * ItemPdfOperateCombineBinding, rootView is the view with id smContentView.
   */
  @NonNull
  public static ItemPdfOperateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.item_pdf_operate_controller;
      ImageView itemPdfOperateController = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfOperateController == null) {
        break missingId;
      }

      id = R.id.item_pdf_operate_image;
      ImageView itemPdfOperateImage = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfOperateImage == null) {
        break missingId;
      }

      id = R.id.item_pdf_operate_number;
      AppCompatTextView itemPdfOperateNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfOperateNumber == null) {
        break missingId;
      }

      id = R.id.item_pdf_operate_title;
      TextView itemPdfOperateTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemPdfOperateTitle == null) {
        break missingId;
      }

      // The root is cast directly because findChildViewById never returns the starting view
      // itself, so this value can never be null.
      RelativeLayout itemPdfOperateView = (RelativeLayout) rootView;

      return new ItemPdfOperateBinding((RelativeLayout) rootView, itemPdfOperateController,
          itemPdfOperateImage, itemPdfOperateNumber, itemPdfOperateTitle, itemPdfOperateView);
    }
    // For example, if item_pdf_operate_controller and item_pdf_operate_image are both found but
    // item_pdf_operate_number is not, id holds item_pdf_operate_number and the message ends with
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
