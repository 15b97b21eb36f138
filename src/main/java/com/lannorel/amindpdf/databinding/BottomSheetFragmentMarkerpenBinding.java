/*
 * Binds the marker-pen settings sheet: a FrameLayout root that holds a RecyclerView, a
 * ColorPickerView from the skydoves colorpickerview library with its BrightnessSlideBar and
 * AlphaTileView, two AppCompatSeekBars, and several LinearLayout, RelativeLayout and TextView
 * children. inflate produces the view tree and delegates to bind, which resolves all thirteen ids
 * in field order and stops at the first one that is missing. Once an instance exists, every field
 * refers to a live view in that tree, so code that configures the sheet reads the fields rather
 * than calling findViewById.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class BottomSheetFragmentMarkerpenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AlphaTileView alphaTileView;

  @NonNull
  public final RecyclerView annotateColorChoose;

  @NonNull
  public final RelativeLayout annotationColorBack;

  @NonNull
  public final LinearLayout annotationColorControl;

  @NonNull
  public final LinearLayout annotationInfoCheck;

  @NonNull
  public final TextView bottomSheetPencilName;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final AppCompatSeekBar seekMarkerPenAlpha;

  @NonNull
  public final AppCompatSeekBar seekMarkerPenWight;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvMarkerPenAlpha;

  @NonNull
  public final TextView tvMarkerPenWight;

  /**
   * Takes the root and the thirteen views in the same order in which bind finds them; it is
   * private, so only bind can create an instance, after checking each view.
   */
  private BottomSheetFragmentMarkerpenBinding(@NonNull FrameLayout rootView,
      @NonNull AlphaTileView alphaTileView, @NonNull RecyclerView annotateColorChoose,
      @NonNull RelativeLayout annotationColorBack,
      @NonNull LinearLayout annotationColorControl, @NonNull LinearLayout annotationInfoCheck,
      @NonNull TextView bottomSheetPencilName, @NonNull BrightnessSlideBar brightnessSlide,
      @NonNull ColorPickerView colorPickerView, @NonNull AppCompatSeekBar seekMarkerPenAlpha,
      @NonNull AppCompatSeekBar seekMarkerPenWight, @NonNull TextView textView,
      @NonNull TextView tvMarkerPenAlpha, @NonNull TextView tvMarkerPenWight) {
    this.rootView = rootView;
    this.alphaTileView = alphaTileView;
    this.annotateColorChoose = annotateColorChoose;
    this.annotationColorBack = annotationColorBack;
    this.annotationColorControl = annotationColorControl;
    this.annotationInfoCheck = annotationInfoCheck;
    this.bottomSheetPencilName = bottomSheetPencilName;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.seekMarkerPenAlpha = seekMarkerPenAlpha;
    this.seekMarkerPenWight = seekMarkerPenWight;
    this.textView = textView;
    this.tvMarkerPenAlpha = tvMarkerPenAlpha;
    this.tvMarkerPenWight = tvMarkerPenWight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentMarkerpenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentMarkerpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the returned root is this layout's FrameLayout rather
    // than parent; attaching, when asked for, is done separately below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_markerpen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentMarkerpenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. A null at any step jumps out of the labeled block with id left
    // at that step's id, so the later views are never searched and only the first missing one is
    // reported.
    missingId: {
      // The picker parts (alpha tile, brightness slider and picker) are required just like the
      // plain views; a layout without any of them makes bind throw.
      id = R.id.alphaTileView;
      AlphaTileView alphaTileView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTileView == null) {
        break missingId;
      }

      id = R.id.annotate_color_choose;
      RecyclerView annotateColorChoose = ViewBindings.findChildViewById(rootView, id);
      if (annotateColorChoose == null) {
        break missingId;
      }

      id = R.id.annotation_color_back;
      RelativeLayout annotationColorBack = ViewBindings.findChildViewById(rootView, id);
      if (annotationColorBack == null) {
        break missingId;
      }

      id = R.id.annotation_color_control;
      LinearLayout annotationColorControl = ViewBindings.findChildViewById(rootView, id);
      if (annotationColorControl == null) {
        break missingId;
      }

      id = R.id.annotation_info_check;
      LinearLayout annotationInfoCheck = ViewBindings.findChildViewById(rootView, id);
      if (annotationInfoCheck == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_pencil_name;
      TextView bottomSheetPencilName = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetPencilName == null) {
        break missingId;
      }

      id = R.id.brightnessSlide;
      BrightnessSlideBar brightnessSlide = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlide == null) {
        break missingId;
      }

      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // Both seek bars must be AppCompatSeekBar instances in the layout; a view of another type
      // fails the assignment of the generic result with ClassCastException.
      id = R.id.seek_marker_pen_alpha;
      AppCompatSeekBar seekMarkerPenAlpha = ViewBindings.findChildViewById(rootView, id);
      if (seekMarkerPenAlpha == null) {
        break missingId;
      }

      id = R.id.seek_marker_pen_wight;
      AppCompatSeekBar seekMarkerPenWight = ViewBindings.findChildViewById(rootView, id);
      if (seekMarkerPenWight == null) {
        break missingId;
      }

      // The view whose id is textView is bound and required like the rest, with no check beyond
      // non-null.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_marker_pen_alpha;
      TextView tvMarkerPenAlpha = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerPenAlpha == null) {
        break missingId;
      }

      id = R.id.tv_marker_pen_wight;
      TextView tvMarkerPenWight = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerPenWight == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, which matches the return type of
      // getRoot.
      return new BottomSheetFragmentMarkerpenBinding((FrameLayout) rootView, alphaTileView,
          annotateColorChoose, annotationColorBack, annotationColorControl, annotationInfoCheck,
          bottomSheetPencilName, brightnessSlide, colorPickerView, seekMarkerPenAlpha,
          seekMarkerPenWight, textView, tvMarkerPenAlpha, tvMarkerPenWight);
    }
    // Converts the int id into a readable resource name, for example
    // com.lannorel.amindpdf:id/seek_marker_pen_wight, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
