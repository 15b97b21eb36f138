/*
 * Binds the activity_pdf layout: a PDFView, a row of menu text and image views, a page-index
 * label, a save-all floating button, and four included layouts held as their own binding objects.
 * inflate builds the tree and calls bind. bind resolves fifteen child ids in a fixed order, wraps
 * the four included roots, and aborts with an exception naming the first id not found. The
 * constructor only stores what bind resolved, so every public field of a returned binding is set.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.pdf.view.PDFView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wrapper for the included font_control view, built by LayoutFontControlBinding.bind inside
   * bind.
   */
  @NonNull
  public final LayoutFontControlBinding fontControl;

  @NonNull
  public final TextView menuPdfAnnote;

  @NonNull
  public final TextView menuPdfB;

  @NonNull
  public final TextView menuPdfBookmark;

  @NonNull
  public final TextView menuPdfPage;

  @NonNull
  public final ImageView menuPdfSearch;

  @NonNull
  public final ImageView menuPdfiview5;

  @NonNull
  public final ImageView menuPdfiview6;

  @NonNull
  public final LayoutPdfAnnotateMenuBinding pdfAnnotationMenu;

  @NonNull
  public final LinearLayout pdfBottomMenu;

  /**
   * Bound from the view whose id is pdf_edit_menu, using LayoutPdfTopMenuBinding.
   */
  @NonNull
  public final LayoutPdfTopMenuBinding pdfEditMenu;

  @NonNull
  public final TextView pdfPageIndex;

  @NonNull
  public final FloatingActionButton pdfSaveAll;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final LayoutToolbarBinding pdfviewTool;

  /**
   * Parameters are positional and several adjacent ones share a type, four TextViews then three
   * ImageViews. Reordering them without matching the call in bind would swap fields silently
   * instead of failing to compile.
   */
  private ActivityPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutFontControlBinding fontControl, @NonNull TextView menuPdfAnnote,
      @NonNull TextView menuPdfB, @NonNull TextView menuPdfBookmark, @NonNull TextView menuPdfPage,
      @NonNull ImageView menuPdfSearch, @NonNull ImageView menuPdfiview5,
      @NonNull ImageView menuPdfiview6, @NonNull LayoutPdfAnnotateMenuBinding pdfAnnotationMenu,
      @NonNull LinearLayout pdfBottomMenu, @NonNull LayoutPdfTopMenuBinding pdfEditMenu,
      @NonNull TextView pdfPageIndex, @NonNull FloatingActionButton pdfSaveAll,
      @NonNull PDFView pdfView, @NonNull LayoutToolbarBinding pdfviewTool) {
    this.rootView = rootView;
    this.fontControl = fontControl;
    this.menuPdfAnnote = menuPdfAnnote;
    this.menuPdfB = menuPdfB;
    this.menuPdfBookmark = menuPdfBookmark;
    this.menuPdfPage = menuPdfPage;
    this.menuPdfSearch = menuPdfSearch;
    this.menuPdfiview5 = menuPdfiview5;
    this.menuPdfiview6 = menuPdfiview6;
    this.pdfAnnotationMenu = pdfAnnotationMenu;
    this.pdfBottomMenu = pdfBottomMenu;
    this.pdfEditMenu = pdfEditMenu;
    this.pdfPageIndex = pdfPageIndex;
    this.pdfSaveAll = pdfSaveAll;
    this.pdfView = pdfView;
    this.pdfviewTool = pdfviewTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; a true attachToParent is honored by addView below and so
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the code after this block with id set to that view's id; later
    // views are not checked once one is missing.
    missingId: {
      id = R.id.font_control;
      View fontControl = ViewBindings.findChildViewById(rootView, id);
      if (fontControl == null) {
        break missingId;
      }
      // The included layout's root is passed to its binding class right away, so this wrapper
      // exists before menu_pdf_annote is looked up.
      LayoutFontControlBinding binding_fontControl = LayoutFontControlBinding.bind(fontControl);

      id = R.id.menu_pdf_annote;
      TextView menuPdfAnnote = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfAnnote == null) {
        break missingId;
      }

      id = R.id.menu_pdf_b;
      TextView menuPdfB = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfB == null) {
        break missingId;
      }

      id = R.id.menu_pdf_bookmark;
      TextView menuPdfBookmark = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfBookmark == null) {
        break missingId;
      }

      id = R.id.menu_pdf_page;
      TextView menuPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfPage == null) {
        break missingId;
      }

      id = R.id.menu_pdf_search;
      ImageView menuPdfSearch = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfSearch == null) {
        break missingId;
      }

      id = R.id.menu_pdfiview5;
      ImageView menuPdfiview5 = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfiview5 == null) {
        break missingId;
      }

      id = R.id.menu_pdfiview6;
      ImageView menuPdfiview6 = ViewBindings.findChildViewById(rootView, id);
      if (menuPdfiview6 == null) {
        break missingId;
      }

      id = R.id.pdf_annotation_menu;
      View pdfAnnotationMenu = ViewBindings.findChildViewById(rootView, id);
      if (pdfAnnotationMenu == null) {
        break missingId;
      }
      // As with font_control, only the wrapper from LayoutPdfAnnotateMenuBinding is kept; the raw
      // view is not stored.
      LayoutPdfAnnotateMenuBinding binding_pdfAnnotationMenu = LayoutPdfAnnotateMenuBinding.bind(pdfAnnotationMenu);

      id = R.id.pdf_bottom_menu;
      // The generic lookup is assigned to LinearLayout, so a pdf_bottom_menu view of another type
      // would throw ClassCastException at this assignment.
      LinearLayout pdfBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (pdfBottomMenu == null) {
        break missingId;
      }

      id = R.id.pdf_edit_menu;
      View pdfEditMenu = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditMenu == null) {
        break missingId;
      }
      LayoutPdfTopMenuBinding binding_pdfEditMenu = LayoutPdfTopMenuBinding.bind(pdfEditMenu);

      id = R.id.pdf_page_index;
      TextView pdfPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (pdfPageIndex == null) {
        break missingId;
      }

      id = R.id.pdf_save_all;
      FloatingActionButton pdfSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (pdfSaveAll == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.pdfview_tool;
      View pdfviewTool = ViewBindings.findChildViewById(rootView, id);
      if (pdfviewTool == null) {
        break missingId;
      }
      // Last lookup; past this point all fifteen children were found.
      LayoutToolbarBinding binding_pdfviewTool = LayoutToolbarBinding.bind(pdfviewTool);

      // Argument order must track the constructor's parameter list exactly, since same-typed
      // neighbours would be accepted in either order.
      return new ActivityPdfBinding((ConstraintLayout) rootView, binding_fontControl, menuPdfAnnote,
          menuPdfB, menuPdfBookmark, menuPdfPage, menuPdfSearch, menuPdfiview5, menuPdfiview6,
          binding_pdfAnnotationMenu, pdfBottomMenu, binding_pdfEditMenu, pdfPageIndex, pdfSaveAll,
          pdfView, binding_pdfviewTool);
    }
    // The numeric id is converted to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
