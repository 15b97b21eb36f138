/*
 * Binds the documents screen's layout to typed fields. The inflate overloads build the tree from
 * R.layout.activity_document and pass it to bind. bind looks up fifteen child views by ID, among
 * them the app bar, the toolbar, two Guidelines and the LinearLayout entries, and hands them with
 * the ConstraintLayout root to the private constructor. The fields are final, so a binding always
 * reflects the tree it was built from, and a layout missing any listed ID cannot yield a binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout allDocuments;

  @NonNull
  public final LinearLayout createDocuments;

  @NonNull
  public final TextView documentLocal;

  @NonNull
  public final LinearLayout exportDocuments;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout mergeDocuments;

  @NonNull
  public final AppBarLayout pdfAppbarLayout;

  @NonNull
  public final MyToolbar pdfToolbar;

  @NonNull
  public final LinearLayout picDocuments;

  @NonNull
  public final ImageView picLine;

  @NonNull
  public final LinearLayout recentDocuments;

  @NonNull
  public final LinearLayout scannerDocuments;

  @NonNull
  public final LinearLayout splitDocuments;

  @NonNull
  public final LinearLayout systemDocuments;

  /**
   * Private, so bind is the only creator and every argument has passed its null check first.
   */
  private ActivityDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout allDocuments, @NonNull LinearLayout createDocuments,
      @NonNull TextView documentLocal, @NonNull LinearLayout exportDocuments,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull LinearLayout mergeDocuments, @NonNull AppBarLayout pdfAppbarLayout,
      @NonNull MyToolbar pdfToolbar, @NonNull LinearLayout picDocuments, @NonNull ImageView picLine,
      @NonNull LinearLayout recentDocuments, @NonNull LinearLayout scannerDocuments,
      @NonNull LinearLayout splitDocuments, @NonNull LinearLayout systemDocuments) {
    this.rootView = rootView;
    this.allDocuments = allDocuments;
    this.createDocuments = createDocuments;
    this.documentLocal = documentLocal;
    this.exportDocuments = exportDocuments;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.mergeDocuments = mergeDocuments;
    this.pdfAppbarLayout = pdfAppbarLayout;
    this.pdfToolbar = pdfToolbar;
    this.picDocuments = picDocuments;
    this.picLine = picLine;
    this.recentDocuments = recentDocuments;
    this.scannerDocuments = scannerDocuments;
    this.splitDocuments = splitDocuments;
    this.systemDocuments = systemDocuments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, giving a detached root that the caller can hand to
    // setContentView or attach later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root and not the parent; the
    // manual addView then attaches it. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The block's label lets each null check jump straight to the error path with id set to the ID
    // that failed. For example, if all_documents, create_documents and document_local are found
    // but export_documents is missing, id is R.id.export_documents when control leaves the block,
    // and the later lookups are never made.
    missingId: {
      id = R.id.all_documents;
      LinearLayout allDocuments = ViewBindings.findChildViewById(rootView, id);
      if (allDocuments == null) {
        break missingId;
      }

      id = R.id.create_documents;
      LinearLayout createDocuments = ViewBindings.findChildViewById(rootView, id);
      if (createDocuments == null) {
        break missingId;
      }

      id = R.id.document_local;
      TextView documentLocal = ViewBindings.findChildViewById(rootView, id);
      if (documentLocal == null) {
        break missingId;
      }

      id = R.id.export_documents;
      LinearLayout exportDocuments = ViewBindings.findChildViewById(rootView, id);
      if (exportDocuments == null) {
        break missingId;
      }

      // Guidelines are views in the tree as well, so a layout without guidelineEnd or
      // guidelineStart fails binding just like a missing visible child.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.merge_documents;
      LinearLayout mergeDocuments = ViewBindings.findChildViewById(rootView, id);
      if (mergeDocuments == null) {
        break missingId;
      }

      // pdf_appbar_layout and pdf_toolbar are also used by other screens' layouts; each lookup
      // searches only below this rootView, so the same IDs elsewhere do not interfere.
      id = R.id.pdf_appbar_layout;
      AppBarLayout pdfAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfAppbarLayout == null) {
        break missingId;
      }

      id = R.id.pdf_toolbar;
      MyToolbar pdfToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pdfToolbar == null) {
        break missingId;
      }

      id = R.id.pic_documents;
      LinearLayout picDocuments = ViewBindings.findChildViewById(rootView, id);
      if (picDocuments == null) {
        break missingId;
      }

      id = R.id.pic_line;
      ImageView picLine = ViewBindings.findChildViewById(rootView, id);
      if (picLine == null) {
        break missingId;
      }

      id = R.id.recent_documents;
      LinearLayout recentDocuments = ViewBindings.findChildViewById(rootView, id);
      if (recentDocuments == null) {
        break missingId;
      }

      id = R.id.scanner_documents;
      LinearLayout scannerDocuments = ViewBindings.findChildViewById(rootView, id);
      if (scannerDocuments == null) {
        break missingId;
      }

      id = R.id.split_documents;
      LinearLayout splitDocuments = ViewBindings.findChildViewById(rootView, id);
      if (splitDocuments == null) {
        break missingId;
      }

      id = R.id.system_documents;
      LinearLayout systemDocuments = ViewBindings.findChildViewById(rootView, id);
      if (systemDocuments == null) {
        break missingId;
      }

      // Only reached once all fifteen lookups return non-null; casting the root throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityDocumentBinding((ConstraintLayout) rootView, allDocuments,
          createDocuments, documentLocal, exportDocuments, guidelineEnd, guidelineStart,
          mergeDocuments, pdfAppbarLayout, pdfToolbar, picDocuments, picLine, recentDocuments,
          scannerDocuments, splitDocuments, systemDocuments);
    }
    // The numeric ID is resolved to its full resource name so the exception message identifies
    // which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
