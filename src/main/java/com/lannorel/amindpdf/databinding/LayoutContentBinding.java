/*
 * Collects the main content screen's views into final fields of one binding. The screen is a
 * ConstraintLayout with a search header, guidelines, a tab layout, a view pager, a recent-file
 * list, bottom navigation and an action button. Construction runs inflate then bind, or bind alone
 * on an existing view. bind checks each required child in declaration order and builds the binding
 * only when all are found. The root is stored twice, as the private rootView returned by getRoot
 * and as the public mainSlideContent field, so both refer to one ConstraintLayout.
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
import androidx.viewpager.widget.ViewPager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.widget.GapBottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public final class LayoutContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headSearch;

  @NonNull
  public final View line;

  @NonNull
  public final GapBottomNavigationView mainBottom;

  @NonNull
  public final ImageView mainCvUserBtn;

  @NonNull
  public final Guideline mainGuideline;

  @NonNull
  public final Guideline mainGuidelineBottom;

  @NonNull
  public final Guideline mainGuidelineLeft;

  @NonNull
  public final Guideline mainGuidelineRight;

  @NonNull
  public final LinearLayout mainLlFile;

  @NonNull
  public final LinearLayout mainLlFileItem;

  @NonNull
  public final LinearLayout mainLlHome;

  @NonNull
  public final LinearLayout mainLlScan;

  @NonNull
  public final FloatingActionButton mainMaterialcardview;

  @NonNull
  public final SuperRecyclerView mainRvRecentFile;

  /**
   * Same object as rootView. bind fills it from the root itself, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout mainSlideContent;

  @NonNull
  public final TabLayout mainTablayout;

  @NonNull
  public final TextView mainTvRecent;

  @NonNull
  public final ViewPager mainViewpager;

  private LayoutContentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headSearch,
      @NonNull View line, @NonNull GapBottomNavigationView mainBottom,
      @NonNull ImageView mainCvUserBtn, @NonNull Guideline mainGuideline,
      @NonNull Guideline mainGuidelineBottom, @NonNull Guideline mainGuidelineLeft,
      @NonNull Guideline mainGuidelineRight, @NonNull LinearLayout mainLlFile,
      @NonNull LinearLayout mainLlFileItem, @NonNull LinearLayout mainLlHome,
      @NonNull LinearLayout mainLlScan, @NonNull FloatingActionButton mainMaterialcardview,
      @NonNull SuperRecyclerView mainRvRecentFile, @NonNull ConstraintLayout mainSlideContent,
      @NonNull TabLayout mainTablayout, @NonNull TextView mainTvRecent,
      @NonNull ViewPager mainViewpager) {
    this.rootView = rootView;
    this.headSearch = headSearch;
    this.line = line;
    this.mainBottom = mainBottom;
    this.mainCvUserBtn = mainCvUserBtn;
    this.mainGuideline = mainGuideline;
    this.mainGuidelineBottom = mainGuidelineBottom;
    this.mainGuidelineLeft = mainGuidelineLeft;
    this.mainGuidelineRight = mainGuidelineRight;
    this.mainLlFile = mainLlFile;
    this.mainLlFileItem = mainLlFileItem;
    this.mainLlHome = mainLlHome;
    this.mainLlScan = mainLlScan;
    this.mainMaterialcardview = mainMaterialcardview;
    this.mainRvRecentFile = mainRvRecentFile;
    this.mainSlideContent = mainSlideContent;
    this.mainTablayout = mainTablayout;
    this.mainTvRecent = mainTvRecent;
    this.mainViewpager = mainViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value the layout root rather than the parent; bind depends
    // on this to search and cast the right view.
    View root = inflater.inflate(R.layout.layout_content, parent, false);
    // attachToParent true needs a non-null parent, because the root is added with parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one error path, and id is set before
    // each search so that path knows which view was absent. There are seventeen child lookups. A
    // layout missing both main_tablayout and main_viewpager reports only main_tablayout, the
    // earlier one.
    missingId: {
      id = R.id.head_search;
      TextView headSearch = ViewBindings.findChildViewById(rootView, id);
      if (headSearch == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as plain View, so a view of any class carrying the line id satisfies this lookup.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main_bottom;
      // findChildViewById is generic. A view with this id but of another class passes the null
      // check and then fails with ClassCastException at this assignment, so the layout's class
      // must match the field type.
      GapBottomNavigationView mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }

      id = R.id.main_cv_user_btn;
      ImageView mainCvUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainCvUserBtn == null) {
        break missingId;
      }

      id = R.id.main_guideline;
      Guideline mainGuideline = ViewBindings.findChildViewById(rootView, id);
      if (mainGuideline == null) {
        break missingId;
      }

      id = R.id.main_guideline_bottom;
      Guideline mainGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.main_guideline_left;
      Guideline mainGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (mainGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.main_guideline_right;
      Guideline mainGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (mainGuidelineRight == null) {
        break missingId;
      }

      id = R.id.main_ll_file;
      LinearLayout mainLlFile = ViewBindings.findChildViewById(rootView, id);
      if (mainLlFile == null) {
        break missingId;
      }

      id = R.id.main_ll_file_item;
      LinearLayout mainLlFileItem = ViewBindings.findChildViewById(rootView, id);
      if (mainLlFileItem == null) {
        break missingId;
      }

      id = R.id.main_ll_home;
      LinearLayout mainLlHome = ViewBindings.findChildViewById(rootView, id);
      if (mainLlHome == null) {
        break missingId;
      }

      id = R.id.main_ll_scan;
      LinearLayout mainLlScan = ViewBindings.findChildViewById(rootView, id);
      if (mainLlScan == null) {
        break missingId;
      }

      id = R.id.main_materialcardview;
      FloatingActionButton mainMaterialcardview = ViewBindings.findChildViewById(rootView, id);
      if (mainMaterialcardview == null) {
        break missingId;
      }

      id = R.id.main_rv_recent_file;
      SuperRecyclerView mainRvRecentFile = ViewBindings.findChildViewById(rootView, id);
      if (mainRvRecentFile == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself fills this field. id is left at
      // main_rv_recent_file, which does not matter because no break can happen before id is set
      // again.
      ConstraintLayout mainSlideContent = (ConstraintLayout) rootView;

      id = R.id.main_tablayout;
      TabLayout mainTablayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTablayout == null) {
        break missingId;
      }

      id = R.id.main_tv_recent;
      TextView mainTvRecent = ViewBindings.findChildViewById(rootView, id);
      if (mainTvRecent == null) {
        break missingId;
      }

      id = R.id.main_viewpager;
      ViewPager mainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewpager == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout a second time for rootView. A root of another type
      // would already have thrown at the earlier cast for mainSlideContent.
      return new LayoutContentBinding((ConstraintLayout) rootView, headSearch, line, mainBottom,
          mainCvUserBtn, mainGuideline, mainGuidelineBottom, mainGuidelineLeft, mainGuidelineRight,
          mainLlFile, mainLlFileItem, mainLlHome, mainLlScan, mainMaterialcardview,
          mainRvRecentFile, mainSlideContent, mainTablayout, mainTvRecent, mainViewpager);
    }
    // getResourceName turns the saved id into the full package, type and entry name, so the
    // message identifies the view whose lookup failed rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
