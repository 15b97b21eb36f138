/*
 * Binds the PDF annotation menu layout: a ConstraintLayout root with a RelativeLayout bar, an
 * AnnotationMenu view, and a cancel control that is itself a nested layout. bind resolves the bar
 * and the menu as plain views. It wraps the cancel view in its own ViewImageTextBinding, so
 * callers reach that control's children through a second binding object.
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
import com.lannorel.amindpdf.view.annotool.menu.AnnotationMenu;

public final class LayoutPdfAnnotateMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout pdfAnnotateBar;

  /**
   * Holds a binding object, not a view, built from the child found under pdf_annotate_cancel.
   */
  @NonNull
  public final ViewImageTextBinding pdfAnnotateCancel;

  @NonNull
  public final AnnotationMenu pdfAnnotateMenu;

  private LayoutPdfAnnotateMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout pdfAnnotateBar, @NonNull ViewImageTextBinding pdfAnnotateCancel,
      @NonNull AnnotationMenu pdfAnnotateMenu) {
    this.rootView = rootView;
    this.pdfAnnotateBar = pdfAnnotateBar;
    this.pdfAnnotateCancel = pdfAnnotateCancel;
    this.pdfAnnotateMenu = pdfAnnotateMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPdfAnnotateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPdfAnnotateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pdf_annotate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPdfAnnotateMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pdf_annotate_bar;
      RelativeLayout pdfAnnotateBar = ViewBindings.findChildViewById(rootView, id);
      if (pdfAnnotateBar == null) {
        break missingId;
      }

      id = R.id.pdf_annotate_cancel;
      // Looked up as a plain View, since only ViewImageTextBinding.bind below needs it.
      View pdfAnnotateCancel = ViewBindings.findChildViewById(rootView, id);
      if (pdfAnnotateCancel == null) {
        break missingId;
      }
      // Built only after the null check above, so the nested bind never receives null.
      ViewImageTextBinding binding_pdfAnnotateCancel = ViewImageTextBinding.bind(pdfAnnotateCancel);

      id = R.id.pdf_annotate_menu;
      // The assignment casts the found view to AnnotationMenu, the app's own view class.
      AnnotationMenu pdfAnnotateMenu = ViewBindings.findChildViewById(rootView, id);
      if (pdfAnnotateMenu == null) {
        break missingId;
      }

      return new LayoutPdfAnnotateMenuBinding((ConstraintLayout) rootView, pdfAnnotateBar,
          binding_pdfAnnotateCancel, pdfAnnotateMenu);
    }
    // id holds whichever of the three ids broke out of the block, and getResourceName makes it
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
