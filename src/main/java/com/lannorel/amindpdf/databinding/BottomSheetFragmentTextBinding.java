/*
 * Binds the root FrameLayout of R.layout.bottom_sheet_fragment_text to eleven typed child views,
 * which include a color picker, a brightness slider, a seek bar and several text views. Callers
 * get an instance only from inflate or bind. inflate creates the tree from XML and delegates to
 * bind, and bind checks each required ID in order before calling the private constructor. A
 * constructed binding therefore never holds a null child, and its fields cannot be reassigned
 * afterwards.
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

public final class BottomSheetFragmentTextBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as FrameLayout rather than plain View.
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
   * Only bind calls this, and only once every view it passes has been found, so no argument needs
   * checking here.
   */
  private BottomSheetFragmentTextBinding(@NonNull FrameLayout rootView,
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
   * Inflates with a null parent and attaching off. As a result, the root's XML layout_ attributes
   * produce no layout params until the view is added somewhere.
   */
  @NonNull
  public static BottomSheetFragmentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so the inflater returns
    // the layout's own root rather than parent. That root is what bind needs.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_text, parent, false);
    // A true attachToParent together with a null parent causes a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws, parent already contains the incomplete
    // view tree.
    return bind(root);
  }

  @NonNull
  public static BottomSheetFragmentTextBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break anywhere in this block skips the constructor call and goes to the exception code
    // after it, with id set to the lookup that returned null.
    missingId: {
      // The lookup order decides which ID is reported. If, say, seek_pencil_wight and
      // tv_pencil_wight are both missing, the message names seek_pencil_wight.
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

      // Casting here means a root that is not a FrameLayout still fails, with ClassCastException,
      // even when every child was found.
      return new BottomSheetFragmentTextBinding((FrameLayout) rootView, alphaTileView,
          annotateColorChoose, annotationColorBack, annotationColorControl, annotationInfoCheck,
          bottomSheetPencilName, brightnessSlide, colorPickerView, seekPencilWight, textView,
          tvPencilWight);
    }
    // The numeric id is turned into its full resource name for the message. An ID unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
