/*
 * Holds typed references to the views of the bottom_menu_font layout so callers avoid repeated id
 * lookups. Either inflate overload builds the layout and passes its root to bind, which looks up
 * all twenty-four child views by id. Only when every one is found does bind hand them, with the
 * root, to the private constructor. A caller then reads the public final fields and getRoot;
 * nothing is shared between instances and no call order is needed after construction. Any absent
 * view makes bind throw instead of returning a partly filled binding.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * Implements ViewBinding so code written against that interface can ask for the root through
 * getRoot without knowing the concrete layout.
 */
public final class BottomMenuFontBinding implements ViewBinding {
  /**
   * The root passed to bind, stored as a FrameLayout because bind casts it; kept private and
   * exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields are assigned once in the constructor and are never null, since bind returns an instance
   * only after each lookup succeeds.
   */
  @NonNull
  public final AlphaTileView alphaTileView;

  @NonNull
  public final BrightnessSlideBar brightnessSlide;

  @NonNull
  public final ColorPickerView colorPickerView;

  @NonNull
  public final NestedScrollView fontBaseInfo;

  @NonNull
  public final LinearLayout fontColorBack;

  @NonNull
  public final RecyclerView fontColorChoose;

  @NonNull
  public final LinearLayout fontColorControl;

  @NonNull
  public final LinearLayout fontControl;

  @NonNull
  public final LinearLayout fontFamily;

  @NonNull
  public final LinearLayout fontFamilyBack;

  @NonNull
  public final LinearLayout fontFamilyControl;

  @NonNull
  public final TextView fontFamilyName;

  @NonNull
  public final ImageView fontFamilyNameTo;

  @NonNull
  public final SuperRecyclerView fontList;

  @NonNull
  public final ImageView fontSizeAdd;

  @NonNull
  public final LinearLayout fontSizeControl;

  @NonNull
  public final ImageView fontSizeCut;

  @NonNull
  public final SeekBar fontSizeSeek;

  @NonNull
  public final TextView fontSizeText;

  @NonNull
  public final ImageView fontSizeTo;

  @NonNull
  public final TextView fontType;

  @NonNull
  public final CheckableImageView fontTypeBold;

  @NonNull
  public final CheckableImageView fontTypeItalic;

  @NonNull
  public final TextView textView;

  /**
   * Private, so the only way to get an instance is bind, reached directly or via inflate; it only
   * stores the references it is given and checks nothing itself.
   */
  private BottomMenuFontBinding(@NonNull FrameLayout rootView, @NonNull AlphaTileView alphaTileView,
      @NonNull BrightnessSlideBar brightnessSlide, @NonNull ColorPickerView colorPickerView,
      @NonNull NestedScrollView fontBaseInfo, @NonNull LinearLayout fontColorBack,
      @NonNull RecyclerView fontColorChoose, @NonNull LinearLayout fontColorControl,
      @NonNull LinearLayout fontControl, @NonNull LinearLayout fontFamily,
      @NonNull LinearLayout fontFamilyBack, @NonNull LinearLayout fontFamilyControl,
      @NonNull TextView fontFamilyName, @NonNull ImageView fontFamilyNameTo,
      @NonNull SuperRecyclerView fontList, @NonNull ImageView fontSizeAdd,
      @NonNull LinearLayout fontSizeControl, @NonNull ImageView fontSizeCut,
      @NonNull SeekBar fontSizeSeek, @NonNull TextView fontSizeText, @NonNull ImageView fontSizeTo,
      @NonNull TextView fontType, @NonNull CheckableImageView fontTypeBold,
      @NonNull CheckableImageView fontTypeItalic, @NonNull TextView textView) {
    this.rootView = rootView;
    this.alphaTileView = alphaTileView;
    this.brightnessSlide = brightnessSlide;
    this.colorPickerView = colorPickerView;
    this.fontBaseInfo = fontBaseInfo;
    this.fontColorBack = fontColorBack;
    this.fontColorChoose = fontColorChoose;
    this.fontColorControl = fontColorControl;
    this.fontControl = fontControl;
    this.fontFamily = fontFamily;
    this.fontFamilyBack = fontFamilyBack;
    this.fontFamilyControl = fontFamilyControl;
    this.fontFamilyName = fontFamilyName;
    this.fontFamilyNameTo = fontFamilyNameTo;
    this.fontList = fontList;
    this.fontSizeAdd = fontSizeAdd;
    this.fontSizeControl = fontSizeControl;
    this.fontSizeCut = fontSizeCut;
    this.fontSizeSeek = fontSizeSeek;
    this.fontSizeText = fontSizeText;
    this.fontSizeTo = fontSizeTo;
    this.fontType = fontType;
    this.fontTypeBold = fontTypeBold;
    this.fontTypeItalic = fontTypeItalic;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout object that bind received, so a caller can add it to a window
    // or parent.
    return rootView;
  }

  @NonNull
  public static BottomMenuFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
    // and the result is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomMenuFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false even when a parent is given: the parent still supplies layout
    // parameters for the root, and attaching is done separately below so the returned value is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_menu_font, parent, false);
    // When attachToParent is true, parent must be non-null or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static BottomMenuFontBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which is reported below.
    int id;
    // The labelled block lets every failed lookup jump to the same error path below while keeping
    // the success path a straight run ending in return.
    missingId: {
      // Ids are checked in alphabetical order of their id names, so when several views are absent
      // the first one in this order is the one reported.
      id = R.id.alphaTileView;
      // findChildViewById searches the root's children rather than the root itself, and the
      // generic result is cast to the declared type, so a view with this id but another class
      // would fail with a ClassCastException.
      AlphaTileView alphaTileView = ViewBindings.findChildViewById(rootView, id);
      if (alphaTileView == null) {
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

      id = R.id.font_base_info;
      NestedScrollView fontBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (fontBaseInfo == null) {
        break missingId;
      }

      id = R.id.font_color_back;
      LinearLayout fontColorBack = ViewBindings.findChildViewById(rootView, id);
      if (fontColorBack == null) {
        break missingId;
      }

      id = R.id.font_color_choose;
      RecyclerView fontColorChoose = ViewBindings.findChildViewById(rootView, id);
      if (fontColorChoose == null) {
        break missingId;
      }

      id = R.id.font_color_control;
      LinearLayout fontColorControl = ViewBindings.findChildViewById(rootView, id);
      if (fontColorControl == null) {
        break missingId;
      }

      id = R.id.font_control;
      LinearLayout fontControl = ViewBindings.findChildViewById(rootView, id);
      if (fontControl == null) {
        break missingId;
      }

      id = R.id.font_family;
      LinearLayout fontFamily = ViewBindings.findChildViewById(rootView, id);
      if (fontFamily == null) {
        break missingId;
      }

      id = R.id.font_family_back;
      LinearLayout fontFamilyBack = ViewBindings.findChildViewById(rootView, id);
      if (fontFamilyBack == null) {
        break missingId;
      }

      id = R.id.font_family_control;
      LinearLayout fontFamilyControl = ViewBindings.findChildViewById(rootView, id);
      if (fontFamilyControl == null) {
        break missingId;
      }

      id = R.id.font_family_name;
      TextView fontFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (fontFamilyName == null) {
        break missingId;
      }

      id = R.id.font_family_name_to;
      ImageView fontFamilyNameTo = ViewBindings.findChildViewById(rootView, id);
      if (fontFamilyNameTo == null) {
        break missingId;
      }

      id = R.id.font_list;
      // Example: if the layout lacks font_list, the thirteen earlier lookups succeed, id is left
      // at R.id.font_list and control leaves the block here.
      SuperRecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = R.id.font_size_add;
      ImageView fontSizeAdd = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeAdd == null) {
        break missingId;
      }

      id = R.id.font_size_control;
      LinearLayout fontSizeControl = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeControl == null) {
        break missingId;
      }

      id = R.id.font_size_cut;
      ImageView fontSizeCut = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeCut == null) {
        break missingId;
      }

      id = R.id.font_size_seek;
      SeekBar fontSizeSeek = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeek == null) {
        break missingId;
      }

      id = R.id.font_size_text;
      TextView fontSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeText == null) {
        break missingId;
      }

      id = R.id.font_size_to;
      ImageView fontSizeTo = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeTo == null) {
        break missingId;
      }

      id = R.id.font_type;
      TextView fontType = ViewBindings.findChildViewById(rootView, id);
      if (fontType == null) {
        break missingId;
      }

      id = R.id.font_type_bold;
      CheckableImageView fontTypeBold = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeBold == null) {
        break missingId;
      }

      id = R.id.font_type_italic;
      CheckableImageView fontTypeItalic = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeItalic == null) {
        break missingId;
      }

      // textView is the last check; reaching the return below means all twenty-four views were
      // found.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, since the cast fails with a ClassCastException otherwise;
      // the argument order here matches the constructor's parameter order exactly.
      return new BottomMenuFontBinding((FrameLayout) rootView, alphaTileView, brightnessSlide,
          colorPickerView, fontBaseInfo, fontColorBack, fontColorChoose, fontColorControl,
          fontControl, fontFamily, fontFamilyBack, fontFamilyControl, fontFamilyName,
          fontFamilyNameTo, fontList, fontSizeAdd, fontSizeControl, fontSizeCut, fontSizeSeek,
          fontSizeText, fontSizeTo, fontType, fontTypeBold, fontTypeItalic, textView);
    }
    // getResourceName gives package:type/entry, for example com.lannorel.amindpdf:id/font_list when
    // the font list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown for a missing view, so callers see the failure at bind time
    // rather than later when a null field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
