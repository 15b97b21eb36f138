/*
 * Collects the root FrameLayout of R.layout.bottom_sheet_fragment_pencil and eleven views beneath
 * it into one object, so callers use typed final fields instead of repeated ID lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves every ID in a
 * fixed order and calls the private constructor only after all of them are found. An instance
 * therefore always holds eleven non-null views, and getRoot returns the same root object on every
 * call.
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

public final class BottomSheetFragmentPencilBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose override narrows ViewBinding's View return
   * type to FrameLayout.
   */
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
  public final AppCompatSeekBar seekPencilWight;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvPencilWight;

  /**
   * Private, so bind is the only way to create an instance, and bind only gets here after every
   * lookup succeeded.
   */
  private BottomSheetFragmentPencilBinding(@NonNull FrameLayout rootView,
      @NonNull AlphaTileView alphaTileView, @NonNull RecyclerView annotateColorChoose,
      @NonNull RelativeLayout annotationColorBack, @NonNull LinearLayout annotationColorControl,
      @NonNull LinearLayout annotationInfoCheck, @NonNull TextView bottomSheetPencilName,
      @NonNull BrightnessSlideBar brightnessSlide, @NonNull ColorPickerView colorPickerView,
      @NonNull AppCompatSeekBar seekPencilWight, @NonNull TextView textView,
      @NonNull TextView tvPencilWight) {
    this.rootView = rootView;
    this.alphaTileView = alphaTileView;
    this.annotateColorChoose = annotateColorChoose;
    this.annotationColorBack = annotationColorBack;
    this.annotationColorControl = annotationColorControl;
    this.annotationInfoCheck = annotationInfoCheck;
    this.bottomSheetPencilName = bottomSheetPencilName;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.seekPencilWight = seekPencilWight;
    this.textView = textView;
    this.tvPencilWight = tvPencilWight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the root's layout_ attributes from the XML are not turned
   * into layout params for any container.
   */
  @NonNull
  public static BottomSheetFragmentPencilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentPencilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to parent without adding the view yet. Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_pencil, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception propagates while the
    // inflated root stays inside parent.
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentPencilBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block is the shared failure exit. Any break jumps past it with id still holding
    // the ID that was not found, while the success path returns from inside the block.
    missingId: {
      // Lookups run in this order and stop at the first gap. If both alphaTileView and
      // colorPickerView are absent, only alphaTileView is reported.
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

      id = R.id.seek_pencil_wight;
      AppCompatSeekBar seekPencilWight = ViewBindings.findChildViewById(rootView, id);
      if (seekPencilWight == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_pencil_wight;
      TextView tvPencilWight = ViewBindings.findChildViewById(rootView, id);
      if (tvPencilWight == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. If another kind of root is passed to
      // bind, ClassCastException is thrown here, after all eleven children were found.
      return new BottomSheetFragmentPencilBinding((FrameLayout) rootView, alphaTileView,
          annotateColorChoose, annotationColorBack, annotationColorControl, annotationInfoCheck,
          bottomSheetPencilName, brightnessSlide, colorPickerView, seekPencilWight, textView,
          tvPencilWight);
    }
    // getResourceName converts the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so a partly matching layout never yields a binding; the caller
    // gets this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
