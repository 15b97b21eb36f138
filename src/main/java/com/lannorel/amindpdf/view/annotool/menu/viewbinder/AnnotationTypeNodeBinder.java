/*
 * Draws a tree node holding an AnnotationType: bindView sets the row's image and background from
 * the wrapped Annotation, then tints that background with the annotation's colour. Unlike the prop
 * binder, the colour goes on the background drawable, not on the icon.
 */
package com.lannorel.amindpdf.view.annotool.menu.viewbinder;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewBinder;
import com.lannorel.amindpdf.view.annotool.menu.bean.AnnotationType;
import com.lannorel.pdf.model.Annotation;

public class AnnotationTypeNodeBinder extends TreeViewBinder<AnnotationTypeNodeBinder.ViewHolder> {
    @Override
    public void bindView(AnnotationTypeNodeBinder.ViewHolder holder, int position, TreeNode node) {
        // Node content must be an AnnotationType, or this cast throws ClassCastException.
        Annotation annotation = ((AnnotationType)node.getContent()).getAnnotation();
        holder.getIvArrow().setImageResource(annotation.getImage());
        holder.getIvArrow().setBackgroundResource(annotation.getBackground());
        // Runs after setBackgroundResource so getBackground returns the newly set drawable; SRC_IN
        // keeps that drawable's shape and alpha and replaces its colour.
        holder.getIvArrow().getBackground().setColorFilter(annotation.getColor(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public AnnotationTypeNodeBinder.ViewHolder provideViewHolder(View itemView) {
        return new AnnotationTypeNodeBinder.ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_annotation_type;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView arrowView;
        private RelativeLayout bgLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.arrowView = rootView.findViewById(R.id.iv_annotation_expand);
            this.bgLayout = rootView.findViewById(R.id.rl_type_bg);
        }

        public RelativeLayout getBg() {
            return bgLayout;
        }

        public ImageView getIvArrow() {
            return arrowView;
        }

        /**
         * Changes the row's outer RelativeLayout, not the image view that bindView tints.
         */
        public void setBackground(int resource) {
            bgLayout.setBackgroundResource(resource);
        }

        public void setBackgroundColor(boolean expanded) {
        }
    }

}
