/*
 * Holds typed references to the twelve views that bind requires in the fragment_create_pdf layout:
 * text views, cards, guidelines and a title view. Either inflate overload inflates the layout and
 * passes the root to bind. bind searches for each required child by id in a fixed order and builds
 * the binding only after all twelve are found. There is no nested binding here, so every field is
 * a direct child lookup. A missing child stops bind with an exception that names the first id not
 * found.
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

public final class FragmentCreatePdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createPdfFromEmpty;

  @NonNull
  public final TextView createPdfFromFile;

  @NonNull
  public final TextView createPdfFromOcr;

  @NonNull
  public final TextView createPdfFromPic;

  @NonNull
  public final MaterialCardView cvEmptyView;

  @NonNull
  public final MaterialCardView cvEmptyView3;

  @NonNull
  public final MaterialCardView cvFromFile;

  @NonNull
  public final MaterialCardView cvFromScan;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView tvCreatePdf;

  /**
   * Private, so instances come only from bind, which has already rejected any null view before
   * this runs.
   */
  private FragmentCreatePdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createPdfFromEmpty, @NonNull TextView createPdfFromFile,
      @NonNull TextView createPdfFromOcr, @NonNull TextView createPdfFromPic,
      @NonNull MaterialCardView cvEmptyView, @NonNull MaterialCardView cvEmptyView3,
      @NonNull MaterialCardView cvFromFile, @NonNull MaterialCardView cvFromScan,
      @NonNull Guideline guideline, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull TextView tvCreatePdf) {
    this.rootView = rootView;
    this.createPdfFromEmpty = createPdfFromEmpty;
    this.createPdfFromFile = createPdfFromFile;
    this.createPdfFromOcr = createPdfFromOcr;
    this.createPdfFromPic = createPdfFromPic;
    this.cvEmptyView = cvEmptyView;
    this.cvEmptyView3 = cvEmptyView3;
    this.cvFromFile = cvFromFile;
    this.cvFromScan = cvFromScan;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.tvCreatePdf = tvCreatePdf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so layout_ attributes on the root are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params built during inflation; attaching happens in the
    // next step. If attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_create_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePdfBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks follow the order of the fields, so if the four create_pdf_from views are present
      // but cv_empty_view is absent, id is R.id.cv_empty_view when control leaves the block, and
      // cv_empty_view3 onward is never searched for.
      id = R.id.create_pdf_from_empty;
      TextView createPdfFromEmpty = ViewBindings.findChildViewById(rootView, id);
      if (createPdfFromEmpty == null) {
        break missingId;
      }

      id = R.id.create_pdf_from_file;
      TextView createPdfFromFile = ViewBindings.findChildViewById(rootView, id);
      if (createPdfFromFile == null) {
        break missingId;
      }

      id = R.id.create_pdf_from_ocr;
      TextView createPdfFromOcr = ViewBindings.findChildViewById(rootView, id);
      if (createPdfFromOcr == null) {
        break missingId;
      }

      id = R.id.create_pdf_from_pic;
      TextView createPdfFromPic = ViewBindings.findChildViewById(rootView, id);
      if (createPdfFromPic == null) {
        break missingId;
      }

      id = R.id.cv_empty_view;
      MaterialCardView cvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (cvEmptyView == null) {
        break missingId;
      }

      id = R.id.cv_empty_view3;
      MaterialCardView cvEmptyView3 = ViewBindings.findChildViewById(rootView, id);
      if (cvEmptyView3 == null) {
        break missingId;
      }

      id = R.id.cv_from_file;
      MaterialCardView cvFromFile = ViewBindings.findChildViewById(rootView, id);
      if (cvFromFile == null) {
        break missingId;
      }

      id = R.id.cv_from_scan;
      MaterialCardView cvFromScan = ViewBindings.findChildViewById(rootView, id);
      if (cvFromScan == null) {
        break missingId;
      }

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

      id = R.id.tv_create_pdf;
      TextView tvCreatePdf = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePdf == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast assumes the root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentCreatePdfBinding((ConstraintLayout) rootView, createPdfFromEmpty,
          createPdfFromFile, createPdfFromOcr, createPdfFromPic, cvEmptyView, cvEmptyView3,
          cvFromFile, cvFromScan, guideline, guidelineLeft, guidelineRight, tvCreatePdf);
    }
    // Turns the int id left by the break into its package:id/entry name, for example
    // package:id/tv_create_pdf, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
