/*
 * Binds annotation rows for a draggable list: each row shows the annotation's text or its selected
 * text, its page, a tinted tool icon and a flex-wrapped list of tags. One row at a time can be
 * marked selected through setSelectPosition, which rebinds every row so that only that row enables
 * swiping, uses the selected background and shows its operation bar. For pencil, marker-pen and
 * area-highlight annotations, a background task renders the annotated part of the page into a
 * bitmap. The ImageView's tag decides whether that bitmap still belongs to the row when it
 * arrives.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.bean.AnnotationInfo;
import com.lannorel.amindpdf.model.AnnotationTagInfo;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.view.checkable.CheckableConstrainLayout;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.Util;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.mine.tools.LogTool;
import com.mine.tools.ScreenUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AnnotationListAdapter extends SuperBaseDragAdapter<AnnotationInfo> {
    /**
     * The same list handed to the base adapter, kept here only for its size when every row is
     * rebound.
     */
    private List<AnnotationInfo> data;

    public AnnotationListAdapter(Context pContext, List<AnnotationInfo> pDatas) {
        super(pContext, pDatas);
        data = pDatas;
    }

    /**
     * Builds a preview of one annotation by scaling the page to the real screen width and the
     * annotation rectangle by the same factor, then filling a bitmap the size of that scaled
     * rectangle from a page render. Example: a 612×792 page on a 1080-pixel screen gives ratio
     * 0.7727, height 1397 and factor 1.7647, so a 100×50 rectangle becomes a 176×88 bitmap. The
     * result reaches the view only if the view's tag still equals this annotation handle.
     */
    private void getTempPic(long annotation, int page, ImageView imageView) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Reads the document held statically by OutlineActivity from inside the background
                // task.
                PDFDocument document = OutlineActivity.getDocument();
                RectF rect = PDFAnnotationTool.getInstance().getAnnotationRect(annotation);
                SizeF size = PDFCoreTool.getInstance().getPageSize(document, page);
                float ratio = size.getWidth() / size.getHeight();
                int width = ScreenUtils.getRealScreenWidth(APPApplication.getInstance());
                // The height keeps the page's aspect ratio at full screen width.
                int height = (int) (width / ratio);
                LogTool.d("TempPic",width + " " + height);
                LogTool.d("TempPic",size.toString());

                // Works on a copy so that scaling leaves the rectangle returned by the annotation
                // tool unchanged.
                RectF r = new RectF(rect);
                Util.scale(r, width / size.getWidth());
                // abs makes the size independent of whether top lies above or below bottom in the
                // rectangle's coordinates.
                int rectWidth = (int) Math.abs(r.right - r.left);
                int rectHeight = (int) Math.abs(r.top - r.bottom);
                LogTool.d("TempPic 宽高",rectWidth + " " + rectHeight);

                // A degenerate rectangle stops here, because Bitmap.createBitmap rejects a zero
                // width or height; the view then keeps whatever image it already had.
                if (rectWidth == 0 || rectHeight == 0) return;

                // RGB_565 has no alpha channel and uses two bytes per pixel.
                final Bitmap bitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.RGB_565);

                // Renders the page at the full width×height size, shifted by offsets derived from
                // the scaled rectangle and the page height, so only the part that lands inside the
                // small bitmap is kept.
                PDFCoreTool.getInstance().renderPageBitmap(document, bitmap, page, -(int) r.left, -(int) height +  (int) r.top, width, height, true);

                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Rows are recycled and convert sets the tag to the bound annotation, so a
                        // bitmap that finishes after the view was rebound is dropped and the view
                        // is set to white instead.
                        if (imageView.getTag().equals(annotation)) {
                            imageView.setImageBitmap(bitmap);
                        }else {
                            imageView.setImageResource(R.color.white);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getItemLayoutId(int pPos, AnnotationInfo pData) {
        return R.layout.item_annotation_list_all;
    }

    /**
     * Adapter position of the selected row; -1 means no row is selected.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder pHolder, AnnotationInfo pData, int pPos) {
        SuperSwipeMenuLayout itemView = (SuperSwipeMenuLayout) pHolder.itemView;
        // Swipe is enabled only on the selected row.
        itemView.setSwipeEnable(selectPosition == pPos);
        // Falls back to the selected text when the annotation has no content of its own.
        pHolder.setText(R.id.annotation_content, TextUtils.isEmpty(pData.getContent()) ? pData.getSelectContent() : pData.getContent());
        // Pages are zero-based internally, so the label shows page + 1.
        pHolder.setText(R.id.annotation_page, APPApplication.getInstance().getString(R.string.page) + (pData.getPage() + 1));

        ((CheckableConstrainLayout) pHolder.getView(R.id.annotation_item_content)).setBackground(ContextCompat
                .getDrawable(pHolder
                        .itemView
                        .getContext(), selectPosition == pPos ? R.drawable.bg_annotation_item_select : R.drawable.bg_annotation_item));

        ImageView annotation_image = (ImageView) pHolder.getView(R.id.annotation_image);
        // The tag records which annotation this view is currently bound to; the callback in
        // getTempPic checks it.
        annotation_image.setTag(pData.getAnnotation());
        // The marker-pen icons are the defaults, so the markerPen case and any unlisted mode keep
        // them.
        int res = R.drawable.annotation_tool_markerpen_src;
        int bg = R.drawable.annotation_tool_markerpen_bg;
        switch (pData.getAnnotationMode()) {
            case underline:
                bg = R.drawable.annotation_tool_underline_bg;
                res = R.drawable.annotation_tool_underline_src;
                annotation_image.setVisibility(View.GONE);
                break;
            case Highlight:
                bg = R.drawable.annotation_tool_highlight_bg;
                res = R.drawable.annotation_tool_highlight_src;
                annotation_image.setVisibility(View.GONE);
                break;
            case strikeout:  //删除线
                bg = R.drawable.annotation_tool_strikeout_bg;
                res = R.drawable.annotation_tool_strikeout_src;
                annotation_image.setVisibility(View.GONE);
                break;
            case pencil:  //画笔 铅笔
                bg = R.drawable.annotation_tool_pencil_bg;
                res = R.drawable.annotation_tool_pencil_src;
                annotation_image.setVisibility(View.VISIBLE);
                // Only pencil, markerPen and areaHighlight show a rendered preview; every other
                // mode hides the image.
                getTempPic(pData.getAnnotation(), pData.getPage(), annotation_image);
                break;
            case markerPen:  //马克笔
                annotation_image.setVisibility(View.VISIBLE);
                getTempPic(pData.getAnnotation(), pData.getPage(), annotation_image);
                break;
            case areaHighlight: //区域高亮
                bg = R.drawable.tab_areahighlight_bg;
                res = R.drawable.tab_areahighlight_src;
                annotation_image.setVisibility(View.VISIBLE);
                getTempPic(pData.getAnnotation(), pData.getPage(), annotation_image);
                break;
            case note:
                bg = R.drawable.annotation_tool_note_bg;
                res = R.drawable.annotation_tool_note_src;
                annotation_image.setVisibility(View.GONE);
                break;
            case text:
                bg = R.drawable.tab_text_bg;
                res = R.drawable.tab_text_src;
                annotation_image.setVisibility(View.GONE);
                break;
            default:
                annotation_image.setVisibility(View.GONE);
                break;
        }
        ImageView annotation_type_image = (ImageView) pHolder.getView(R.id.annotation_type_image);
        annotation_type_image.setImageResource(res);
        annotation_type_image.setBackgroundResource(bg);
        // The icon background is tinted with the annotation's own color.
        annotation_type_image.setBackgroundTintList(ColorStateList.valueOf(pData.getColor()));

        RecyclerView annotationLabel = (RecyclerView) pHolder.getView(R.id.annotation_label);
        // A new layout manager and label adapter are created on every bind, replacing any earlier
        // ones on the recycled RecyclerView.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(pHolder.itemView.getContext());
        //设置主轴排列方式
        manager.setFlexDirection(FlexDirection.ROW);
        //设置主轴对齐方式
        manager.setJustifyContent(JustifyContent.FLEX_START);
        List<AnnotationTagInfo> annotationTagInfos = pData.getAnnotationLabel();
        annotationLabel.setLayoutManager(manager);
        annotationLabel.setHasFixedSize(true);
        AnnotationLabelAdapter annotationLabelAdapter = new AnnotationLabelAdapter(annotationLabel.getContext(), annotationTagInfos);
        annotationLabel.setAdapter(annotationLabelAdapter);
        annotationLabel.setNestedScrollingEnabled(false);
        // The divider shows when there are tags or the row is selected, the tag flag shows only
        // when there are tags, and the operation bar shows only on the selected row.
        pHolder.setVisible(R.id.line, (annotationTagInfos != null && annotationTagInfos.size() > 0) || selectPosition == pPos, true);
        pHolder.setVisible(R.id.annotation_flag, (annotationTagInfos != null && annotationTagInfos.size() > 0), true);
        pHolder.setVisible(R.id.annotation_operate, selectPosition == pPos, true);
        // Clicks on these three buttons go to the item-child click listener registered on this
        // adapter.
        pHolder.setOnClickListener(R.id.action_remove, new OnItemChildClickListener());
        pHolder.setOnClickListener(R.id.add_annotation_label, new OnItemChildClickListener());
        pHolder.setOnClickListener(R.id.jump_to_page, new OnItemChildClickListener());
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row, because both the previously selected row and the newly selected one
        // must change.
        notifyItemRangeChanged(0, data.size());
    }

    /**
     * Binds one tag chip for each AnnotationTagInfo in a row's label list.
     */
    class AnnotationLabelAdapter extends SuperBaseAdapter<AnnotationTagInfo> {
        public AnnotationLabelAdapter(Context pContext, List<AnnotationTagInfo> pDatas) {
            super(pContext, pDatas);
        }

        @Override
        protected int getItemLayoutId(int pPos, AnnotationTagInfo pData) {
            return R.layout.item_annotation_label;
        }

        @Override
        protected void convert(BaseViewHolder pHolder, AnnotationTagInfo pData, int pPos) {
            // The stored color must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException.
            pHolder.setTextColor(R.id.flow_tag, Integer.parseInt(pData.getColor()));
            pHolder.setText(R.id.flow_tag, "#" + pData.getName());
        }
    }
}
