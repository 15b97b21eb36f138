/*
 * Draws a tree node holding an AnnotationProp. The view holder looks up the image and background
 * views once per inflated row. Each time a row is bound, bindView fills the image from the wrapped
 * Annotation's image, colour and background values.
 */
package com.lannorel.amindpdf.view.annotool.menu.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewBinder;
import com.lannorel.amindpdf.view.annotool.menu.bean.AnnotationProp;
import com.lannorel.pdf.model.Annotation;

public class AnnotationPropNodeBinder extends TreeViewBinder<AnnotationPropNodeBinder.ViewHolder> {
    @Override
    public void bindView(AnnotationPropNodeBinder.ViewHolder holder, int position, TreeNode node) {
        // The node's content must be an AnnotationProp; any other content type fails this cast
        // with ClassCastException.
        Annotation annotation = ((AnnotationProp)node.getContent()).getAnnotation();
        holder.getIvAround().setImageResource(annotation.getImage());
        // setColorFilter(int) tints the image pixels with SRC_ATOP, so the colour applies to the
        // icon, not to the background set on the next line.
        holder.getIvAround().setColorFilter(annotation.getColor());
        holder.getIvAround().setBackgroundResource(annotation.getBackground());
    }

    @Override
    public AnnotationPropNodeBinder.ViewHolder provideViewHolder(View itemView) {
        return new AnnotationPropNodeBinder.ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_annotation_prop;
    }

    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public ImageView expandView;
        public RelativeLayout bgLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            this.expandView = rootView.findViewById(R.id.iv_prop_expand);
            this.bgLayout = rootView.findViewById(R.id.rl_prop_bg);
        }

        public RelativeLayout getBg() {
            return bgLayout;
        }

        public ImageView getIvAround() {
            return expandView;
        }
    }
}
