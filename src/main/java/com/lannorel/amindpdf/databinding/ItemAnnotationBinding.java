/*
 * Binds an annotation item layout, rooted at a FrameLayout, to typed fields for eleven child
 * views. Among them are two ConstraintLayout Group helpers, a nested RecyclerView and a custom
 * checkable layout. inflate builds the tree from item_annotation and hands it to bind. bind checks
 * each id in turn and builds the binding once all eleven are present; otherwise it throws naming
 * the first one that is missing.
 */
package com.lannorel.amindpdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.checkable.CheckableConstrainLayout;

public final class ItemAnnotationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout addAnnotationLabel;

    @NonNull
    public final TextView annotationContent;

    /**
     * A ConstraintLayout Group is a helper that draws nothing and applies its visibility to the
     * views it references; bind still requires it to exist under its id like any view.
     */
    @NonNull
    public final Group annotationFlag;

    @NonNull
    public final ImageView annotationImage;

    @NonNull
    public final CheckableConstrainLayout annotationItemContent;

    /**
     * bind only finds this nested list, so its adapter and layout manager must be set by whoever
     * uses the binding.
     */
    @NonNull
    public final RecyclerView annotationLabel;

    @NonNull
    public final Group annotationOperate;

    @NonNull
    public final TextView annotationPage;

    @NonNull
    public final ImageView annotationTypeImage;

    @NonNull
    public final TextView jumpToPage;

    @NonNull
    public final ImageView line;

    /**
     * Arguments are positional and several share a type, three TextViews, three ImageViews and two
     * Groups, so reordering them would still compile but attach fields to the wrong views.
     */
    private ItemAnnotationBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout addAnnotationLabel, @NonNull TextView annotationContent,
            @NonNull Group annotationFlag, @NonNull ImageView annotationImage,
            @NonNull CheckableConstrainLayout annotationItemContent,
            @NonNull RecyclerView annotationLabel, @NonNull Group annotationOperate,
            @NonNull TextView annotationPage, @NonNull ImageView annotationTypeImage,
            @NonNull TextView jumpToPage, @NonNull ImageView line) {
        this.rootView = rootView;
        this.addAnnotationLabel = addAnnotationLabel;
        this.annotationContent = annotationContent;
        this.annotationFlag = annotationFlag;
        this.annotationImage = annotationImage;
        this.annotationItemContent = annotationItemContent;
        this.annotationLabel = annotationLabel;
        this.annotationOperate = annotationOperate;
        this.annotationPage = annotationPage;
        this.annotationTypeImage = annotationTypeImage;
        this.jumpToPage = jumpToPage;
        this.line = line;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnotationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params but not attached, so the returned root is the
        // item itself rather than the parent.
        View root = inflater.inflate(R.layout.item_annotation, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnotationBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // A break skips the return and reaches the throw with id holding the failed lookup; checks
        // follow alphabetical id order, which decides what is reported when several views are
        // missing.
        missingId: {
            id = R.id.add_annotation_label;
            LinearLayout addAnnotationLabel = ViewBindings.findChildViewById(rootView, id);
            if (addAnnotationLabel == null) {
                break missingId;
            }

            id = R.id.annotation_content;
            TextView annotationContent = ViewBindings.findChildViewById(rootView, id);
            if (annotationContent == null) {
                break missingId;
            }

            id = R.id.annotation_flag;
            Group annotationFlag = ViewBindings.findChildViewById(rootView, id);
            if (annotationFlag == null) {
                break missingId;
            }

            id = R.id.annotation_image;
            ImageView annotationImage = ViewBindings.findChildViewById(rootView, id);
            if (annotationImage == null) {
                break missingId;
            }

            id = R.id.annotation_item_content;
            // The lookup's result is cast to this variable's type, so the layout must declare
            // annotation_item_content as a CheckableConstrainLayout or a subclass of it, or this
            // assignment throws ClassCastException.
            CheckableConstrainLayout annotationItemContent = ViewBindings.findChildViewById(rootView, id);
            if (annotationItemContent == null) {
                break missingId;
            }

            id = R.id.annotation_label;
            RecyclerView annotationLabel = ViewBindings.findChildViewById(rootView, id);
            if (annotationLabel == null) {
                break missingId;
            }

            id = R.id.annotation_operate;
            Group annotationOperate = ViewBindings.findChildViewById(rootView, id);
            if (annotationOperate == null) {
                break missingId;
            }

            id = R.id.annotation_page;
            TextView annotationPage = ViewBindings.findChildViewById(rootView, id);
            if (annotationPage == null) {
                break missingId;
            }

            id = R.id.annotation_type_image;
            ImageView annotationTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (annotationTypeImage == null) {
                break missingId;
            }

            id = R.id.jump_to_page;
            TextView jumpToPage = ViewBindings.findChildViewById(rootView, id);
            if (jumpToPage == null) {
                break missingId;
            }

            // Last of the eleven checks; getting past it means every child was found.
            id = R.id.line;
            ImageView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails this cast with ClassCastException, but only
            // after all child lookups have succeeded.
            return new ItemAnnotationBinding((FrameLayout) rootView, addAnnotationLabel,
                    annotationContent, annotationFlag, annotationImage, annotationItemContent,
                    annotationLabel, annotationOperate, annotationPage, annotationTypeImage,
                    jumpToPage, line);
        }
        // For example, a layout without jump_to_page leaves id at that value and the message ends
        // with package:id/jump_to_page.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
