/*
 * Binds layout_pdf_top_menu, whose three children are each bound as nested bindings: the edit bar,
 * the image edit menu and the text edit menu. bind finds each child container by ID and passes it
 * straight to that type's own bind, so the whole tree is resolved in one call. Any view that
 * cannot be found, at either level, ends in a NullPointerException. The root ConstraintLayout is
 * kept only for getRoot.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class LayoutPdfTopMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the pdf_edit_bar child, so its getRoot returns that child view, not this class's
   * root.
   */
  @NonNull
  public final LayoutPdfTopEditBarBinding pdfEditBar;

  @NonNull
  public final LayoutPdfEditImageBinding pdfEditMenuImage;

  @NonNull
  public final LayoutPdfEditTextBinding pdfEditMenuText;

  private LayoutPdfTopMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPdfTopEditBarBinding pdfEditBar,
      @NonNull LayoutPdfEditImageBinding pdfEditMenuImage,
      @NonNull LayoutPdfEditTextBinding pdfEditMenuText) {
    this.rootView = rootView;
    this.pdfEditBar = pdfEditBar;
    this.pdfEditMenuImage = pdfEditMenuImage;
    this.pdfEditMenuText = pdfEditMenuText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfTopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfTopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pdf_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfTopMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_edit_bar;
      View pdfEditBar = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditBar == null) {
        break missingId;
      }
      // Runs before pdf_edit_menu_image is looked up. If the edit bar lacks one of its own views,
      // the inner bind throws with that inner ID and the outer checks never run.
      LayoutPdfTopEditBarBinding binding_pdfEditBar = LayoutPdfTopEditBarBinding.bind(pdfEditBar);

      id = R.id.pdf_edit_menu_image;
      View pdfEditMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditMenuImage == null) {
        break missingId;
      }
      LayoutPdfEditImageBinding binding_pdfEditMenuImage = LayoutPdfEditImageBinding.bind(pdfEditMenuImage);

      id = R.id.pdf_edit_menu_text;
      View pdfEditMenuText = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditMenuText == null) {
        break missingId;
      }
      LayoutPdfEditTextBinding binding_pdfEditMenuText = LayoutPdfEditTextBinding.bind(pdfEditMenuText);

      // The cast runs only after all three nested binds succeed. A root that is not a
      // ConstraintLayout therefore shows up as ClassCastException only on an otherwise complete
      // tree.
      return new LayoutPdfTopMenuBinding((ConstraintLayout) rootView, binding_pdfEditBar,
          binding_pdfEditMenuImage, binding_pdfEditMenuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
