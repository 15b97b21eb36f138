/*
 * Binds the activity_main layout, a DrawerLayout root holding two included layouts, each wrapped
 * in its own nested binding. bind finds each include's top view by id, passes it to that layout's
 * own bind, and stores the returned binding, not the view. mainSlidingMenu is the root itself, so
 * only the two includes are searched for.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LayoutContentBinding mainIncludeContent;

  @NonNull
  public final LayoutMenuBinding mainIncludeMenu;

  @NonNull
  public final DrawerLayout mainSlidingMenu;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull LayoutContentBinding mainIncludeContent, @NonNull LayoutMenuBinding mainIncludeMenu,
      @NonNull DrawerLayout mainSlidingMenu) {
    this.rootView = rootView;
    this.mainIncludeContent = mainIncludeContent;
    this.mainIncludeMenu = mainIncludeMenu;
    this.mainSlidingMenu = mainSlidingMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.main_include_content;
      // Taken as a plain View, because its concrete type and children are handled by
      // LayoutContentBinding.bind.
      View mainIncludeContent = ViewBindings.findChildViewById(rootView, id);
      if (mainIncludeContent == null) {
        break missingId;
      }
      // The content include is bound in full, including any failure its own bind raises, before
      // the menu include is looked up.
      LayoutContentBinding binding_mainIncludeContent = LayoutContentBinding.bind(mainIncludeContent);

      id = R.id.main_include_menu;
      View mainIncludeMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainIncludeMenu == null) {
        break missingId;
      }
      LayoutMenuBinding binding_mainIncludeMenu = LayoutMenuBinding.bind(mainIncludeMenu);

      // A cast, not a lookup, since findChildViewById skips the starting view; a root that is not
      // a DrawerLayout throws ClassCastException here.
      DrawerLayout mainSlidingMenu = (DrawerLayout) rootView;

      // The root is cast again, so the root field and mainSlidingMenu hold the same object.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_mainIncludeContent,
          binding_mainIncludeMenu, mainSlidingMenu);
    }
    // Reached only through a break, so id names whichever include was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
