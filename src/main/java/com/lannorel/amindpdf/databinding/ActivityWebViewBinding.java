/*
 * Gives typed access to the activity_web_view layout: an error TextView, a ProgressBar, a WebView
 * and the web_tool include wrapped in a LayoutToolbarBinding. inflate builds the tree and bind
 * resolves the four ids in order. bind either returns a complete instance or throws
 * NullPointerException with the resource name of the first absent id.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progress;

  /**
   * A nested binding instead of a View, since web_tool marks an included toolbar layout whose
   * views are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding webTool;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorText,
      @NonNull ProgressBar progress, @NonNull LayoutToolbarBinding webTool,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.progress = progress;
    this.webTool = webTool;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater uses parent only for LayoutParams;
    // attachToParent then decides whether addView runs, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView errorText = ViewBindings.findChildViewById(rootView, R.id.error_text);
      if (errorText == null) {
        id = R.id.error_text;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      View webTool = ViewBindings.findChildViewById(rootView, R.id.web_tool);
      if (webTool == null) {
        id = R.id.web_tool;
        break missingId;
      }
      // Created as soon as web_tool is found, ahead of the web_view check, so it runs even when
      // that later lookup fails.
      LayoutToolbarBinding binding_webTool = LayoutToolbarBinding.bind(webTool);

      WebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
      if (webView == null) {
        id = R.id.web_view;
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown here.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, errorText, progress,
          binding_webTool, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
