/*
 * Binds the PDF image-editing bar, whose root is a LinearLayout that also serves as the
 * pdfEditImageBottom field, plus an add container and two image buttons. inflate ends in bind.
 * bind needs three successful child lookups and otherwise throws, naming the first missing id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPdfEditImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pdfEditImageAdd;

  /**
   * Refers to the same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final LinearLayout pdfEditImageBottom;

  @NonNull
  public final ImageButton pdfEditImageRevoke;

  @NonNull
  public final ImageButton pdfEditImageRollback;

  private LayoutPdfEditImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pdfEditImageAdd, @NonNull LinearLayout pdfEditImageBottom,
      @NonNull ImageButton pdfEditImageRevoke, @NonNull ImageButton pdfEditImageRollback) {
    this.rootView = rootView;
    this.pdfEditImageAdd = pdfEditImageAdd;
    this.pdfEditImageBottom = pdfEditImageBottom;
    this.pdfEditImageRevoke = pdfEditImageRevoke;
    this.pdfEditImageRollback = pdfEditImageRollback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching, when requested, happens through addView
    // before binding.
    View root = inflater.inflate(R.layout.layout_pdf_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfEditImageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the child that was not found.
    // Lookups search only the root's children, which is why the root itself is taken directly
    // rather than looked up.
    missingId: {
      id = R.id.pdf_edit_image_add;
      LinearLayout pdfEditImageAdd = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditImageAdd == null) {
        break missingId;
      }

      // The bottom container is the layout's root view itself
      LinearLayout pdfEditImageBottom = (LinearLayout) rootView;

      // The root assignment above sits between lookups without changing id, so a missing revoke or
      // rollback button still reports its own id.
      id = R.id.pdf_edit_image_revoke;
      ImageButton pdfEditImageRevoke = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditImageRevoke == null) {
        break missingId;
      }

      id = R.id.pdf_edit_image_rollback;
      ImageButton pdfEditImageRollback = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditImageRollback == null) {
        break missingId;
      }

      // The root appears twice here, once as rootView and once as pdfEditImageBottom. Both casts
      // require it to be a LinearLayout.
      return new LayoutPdfEditImageBinding((LinearLayout) rootView, pdfEditImageAdd,
          pdfEditImageBottom, pdfEditImageRevoke, pdfEditImageRollback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
