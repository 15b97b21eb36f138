/*
 * Gives typed access to the five children of the activity_scan layout: a CameraX PreviewView, one
 * ImageView and three ImageButtons. inflate creates the tree and calls bind, which finds each
 * child in a fixed order and throws, naming the id, at the first one absent.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton pickPicBtn;

  /**
   * A CameraX PreviewView; this class only holds it, and nothing here attaches a camera to it.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView pvAnimView;

  @NonNull
  public final ImageButton switchFlashBtn;

  @NonNull
  public final ImageButton takePicBtn;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton pickPicBtn,
      @NonNull PreviewView previewView, @NonNull ImageView pvAnimView,
      @NonNull ImageButton switchFlashBtn, @NonNull ImageButton takePicBtn) {
    this.rootView = rootView;
    this.pickPicBtn = pickPicBtn;
    this.previewView = previewView;
    this.pvAnimView = pvAnimView;
    this.switchFlashBtn = switchFlashBtn;
    this.takePicBtn = takePicBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView call below rather than by the inflater, so passing
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from any null check skips the constructor and jumps to the exception below, with id
    // naming that view.
    missingId: {
      id = R.id.pickPicBtn;
      ImageButton pickPicBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickPicBtn == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.pvAnimView;
      ImageView pvAnimView = ViewBindings.findChildViewById(rootView, id);
      if (pvAnimView == null) {
        break missingId;
      }

      id = R.id.switchFlashBtn;
      ImageButton switchFlashBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashBtn == null) {
        break missingId;
      }

      id = R.id.takePicBtn;
      ImageButton takePicBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePicBtn == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new ActivityScanBinding((ConstraintLayout) rootView, pickPicBtn, previewView,
          pvAnimView, switchFlashBtn, takePicBtn);
    }
    // getResourceName gives the full package, type and entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
