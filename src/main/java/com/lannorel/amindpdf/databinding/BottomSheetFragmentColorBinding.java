/*
 * Holds typed references to the nine child views of the bottom_sheet_fragment_color layout, whose
 * root is a FrameLayout. The inflate overloads inflate that layout and hand its root to bind. bind
 * looks each view up by id in a fixed order and builds the binding through the private constructor
 * only when all nine exist. Afterwards the public final fields and getRoot are plain reads, with
 * no shared state and no call order to keep.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public final class BottomSheetFragmentColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All fields are set once in the constructor; since bind builds an instance only after every
   * lookup succeeds, none of them is null.
   */
  @NonNull
  public final AlphaTileView alphaTileView;

  @NonNull
  public final RecyclerView annotateColorChoose;

  /**
   * annotationColorBack is the only RelativeLayout here; bind assigns the lookup result to this
   * type, so the view with its id must be one.
   */
  @NonNull
  public final RelativeLayout annotationColorBack;

  @NonNull
  public final LinearLayout annotationColorControl;

  @NonNull
  public final LinearLayout annotationInfoCheck;

  @NonNull
  public final TextView bottomSheetColorName;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final TextView textView;

  /**
   * Private: bind is the only caller, and it stores the given references without checks.
   */
  private BottomSheetFragmentColorBinding(@NonNull FrameLayout rootView,
      @NonNull AlphaTileView alphaTileView, @NonNull RecyclerView annotateColorChoose,
      @NonNull RelativeLayout annotationColorBack, @NonNull LinearLayout annotationColorControl,
      @NonNull LinearLayout annotationInfoCheck, @NonNull TextView bottomSheetColorName,
      @NonNull BrightnessSlideBar brightnessSlide, @NonNull ColorPickerView colorPickerView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.alphaTileView = alphaTileView;
    this.annotateColorChoose = annotateColorChoose;
    this.annotationColorBack = annotationColorBack;
    this.annotationColorControl = annotationColorControl;
    this.annotationInfoCheck = annotationInfoCheck;
    this.bottomSheetColorName = bottomSheetColorName;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even with a parent, which then only supplies the root's layout parameters;
    // attaching happens below so the root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_color, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentColorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id names, so with several views absent the earliest
      // in that order is reported.
      id = R.id.alphaTileView;
      // findChildViewById searches the root's children, and its generic result is cast to
      // AlphaTileView, so a view with this id but of another class throws ClassCastException.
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

      id = R.id.bottom_sheet_color_name;
      TextView bottomSheetColorName = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetColorName == null) {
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

      // Last of the nine checks; passing it means every view was found and the return below runs.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout or this cast throws ClassCastException.
      return new BottomSheetFragmentColorBinding((FrameLayout) rootView, alphaTileView,
          annotateColorChoose, annotationColorBack, annotationColorControl, annotationInfoCheck,
          bottomSheetColorName, brightnessSlide, colorPickerView, textView);
    }
    // For example, a missing colour list gives com.lannorel.amindpdf:id/annotate_color_choose in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, so a layout mismatch surfaces at
    // bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
