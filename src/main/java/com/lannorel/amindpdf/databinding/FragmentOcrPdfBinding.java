/*
 * Holds typed references to the views of the fragment_ocr_pdf layout: cards, guidelines, a
 * swipe-menu list, three text views and an empty-state block. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks up ten children by id in a fixed order and builds
 * the binding only after all ten are found. The empty child is wrapped in a LayoutEmptyViewBinding
 * rather than the merge variant used by the combine screen. The first child that cannot be found
 * is reported by id in an exception.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.google.android.material.card.MaterialCardView;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

public final class FragmentOcrPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvEmptyView;

  @NonNull
  public final MaterialCardView cvEmptyView1;

  /**
   * Holds a nested binding built over the view with id empty, not the view itself; that view's
   * children are reached through it.
   */
  @NonNull
  public final LayoutEmptyViewBinding empty;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final SuperSwipeMenuRecyclerView ocrList;

  @NonNull
  public final TextView ocrSelectFile;

  @NonNull
  public final TextView ocrStart;

  @NonNull
  public final TextView tvOcrPdf;

  /**
   * Private, so bind is the only caller and each argument has already passed its null check.
   */
  private FragmentOcrPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvEmptyView, @NonNull MaterialCardView cvEmptyView1,
      @NonNull LayoutEmptyViewBinding empty, @NonNull Guideline guideline,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull SuperSwipeMenuRecyclerView ocrList, @NonNull TextView ocrSelectFile,
      @NonNull TextView ocrStart, @NonNull TextView tvOcrPdf) {
    this.rootView = rootView;
    this.cvEmptyView = cvEmptyView;
    this.cvEmptyView1 = cvEmptyView1;
    this.empty = empty;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ocrList = ocrList;
    this.ocrSelectFile = ocrSelectFile;
    this.ocrStart = ocrStart;
    this.tvOcrPdf = tvOcrPdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root's layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is a separate step below, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ocr_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrPdfBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Order matters for the report: if cv_empty_view and cv_empty_view1 exist but empty does
      // not, id is R.id.empty at the break, and neither the nested binding nor any later lookup
      // runs.
      id = R.id.cv_empty_view;
      MaterialCardView cvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cvEmptyView == null) {
        break missingId;
      }

      id = R.id.cv_empty_view1;
      MaterialCardView cvEmptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (cvEmptyView1 == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Built immediately after its view is found, so a failure inside the nested bind surfaces
      // before the guideline lookups.
      LayoutEmptyViewBinding binding_empty = LayoutEmptyViewBinding.bind(empty);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.ocr_list;
      SuperSwipeMenuRecyclerView ocrList = ViewBindings.findChildViewById(rootView, id);
      if (ocrList == null) {
        break missingId;
      }

      id = R.id.ocr_select_file;
      TextView ocrSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (ocrSelectFile == null) {
        break missingId;
      }

      id = R.id.ocr_start;
      TextView ocrStart = ViewBindings.findChildViewById(rootView, id);
      if (ocrStart == null) {
        break missingId;
      }

      id = R.id.tv_ocr_pdf;
      TextView tvOcrPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvOcrPdf == null) {
        break missingId;
      }

      // Runs only after all ten children are found. The cast requires a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new FragmentOcrPdfBinding((ConstraintLayout) rootView, cvEmptyView, cvEmptyView1,
          binding_empty, guideline, guidelineLeft, guidelineRight, ocrList, ocrSelectFile, ocrStart,
          tvOcrPdf);
    }
    // Converts the id left by the break into its package:id/entry name, for example
    // package:id/ocr_start, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
