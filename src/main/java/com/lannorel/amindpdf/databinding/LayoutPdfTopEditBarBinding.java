/*
 * Gives typed access to the views of layout_pdf_top_edit_bar: a back button, two RadioButtonCenter
 * options and a RadioGroup. Inflation goes through bind, which checks each required child in turn.
 * It stops at the first one it cannot find and throws with that view's resource name. Otherwise it
 * returns an instance whose fields all point into the one view tree. The ConstraintLayout root is
 * stored twice, as rootView and as pdfEditTop.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.RadioButtonCenter;

public final class LayoutPdfTopEditBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ivBack;

  @NonNull
  public final RadioButtonCenter pdfEditImage;

  @NonNull
  public final RadioButtonCenter pdfEditText;

  /**
   * This is the same object as rootView. bind takes it by casting the root, because the child
   * lookups only search below the root.
   */
  @NonNull
  public final ConstraintLayout pdfEditTop;

  @NonNull
  public final RadioGroup pdfEditType;

  private LayoutPdfTopEditBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ivBack, @NonNull RadioButtonCenter pdfEditImage,
      @NonNull RadioButtonCenter pdfEditText, @NonNull ConstraintLayout pdfEditTop,
      @NonNull RadioGroup pdfEditType) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.pdfEditImage = pdfEditImage;
    this.pdfEditText = pdfEditText;
    this.pdfEditTop = pdfEditTop;
    this.pdfEditType = pdfEditType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfTopEditBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfTopEditBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params. The addView below
    // attaches the root when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pdf_top_edit_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfTopEditBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pdf_edit_image;
      RadioButtonCenter pdfEditImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditImage == null) {
        break missingId;
      }

      id = R.id.pdf_edit_text;
      RadioButtonCenter pdfEditText = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditText == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout, otherwise it throws
      // ClassCastException. It sits between the lookups, so a root of the wrong type fails here
      // before pdf_edit_type is checked.
      ConstraintLayout pdfEditTop = (ConstraintLayout) rootView;

      id = R.id.pdf_edit_type;
      RadioGroup pdfEditType = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditType == null) {
        break missingId;
      }

      return new LayoutPdfTopEditBarBinding((ConstraintLayout) rootView, ivBack, pdfEditImage,
          pdfEditText, pdfEditTop, pdfEditType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
