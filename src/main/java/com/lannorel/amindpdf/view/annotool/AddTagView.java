/*
 * Builds a panel for editing one annotation and, through a nested adapter, a list of tag
 * checkboxes. The constructor stores the AnnotationInfo and then inflates the layout. It fills in
 * the page label, a mode icon tinted with the annotation's color, the content text and a one-row
 * grid of seven color swatches. Tapping a swatch writes the new color through AnnotationTaskTool
 * and raises OutlineActivity.dataChanged. Callers read the edited text back through getInputText
 * or getEditText. AnnotationTagAdapter binds tag checkboxes against a selection list that it
 * matches by tag name, and it reports each tap to an optional listener.
 */
package com.lannorel.amindpdf.view.annotool;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.bean.AnnotationInfo;
import com.lannorel.amindpdf.model.AnnotationTagInfo;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateColor;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateMarkUpView;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.Util;
import com.mine.tools.LogTool;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTagView extends RelativeLayout {
    private Context context;
    private AnnotationTagAdapter tagAdapter;
    private AnnotateMarkUpView.CheckImageViewAdapter colorAdapter;
    private List<AnnotateColor> colors;
    private RecyclerView colorRecyclerView;
    private AppCompatEditText contentEditText;
    private Disposable disposable;
    private AnnotationInfo annotationInfo;
    private boolean dirty;

    public AddTagView(Context context, AnnotationInfo annotationInfo) {
        super(context);
        // Assigned before init runs, because init reads the page, mode, color and content from it;
        // init would hit a null annotationInfo if the two lines were swapped.
        this.annotationInfo = annotationInfo;
        this.dirty = false;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_annotate_add_tag, this, true);

        contentEditText = view.findViewById(R.id.content);
        colorRecyclerView = view.findViewById(R.id.annotate_color_choose);
        ImageView annotationType = view.findViewById(R.id.annotation_type);

        TextView textView = view.findViewById(R.id.annotation_page);
        // The page is zero-based, so it is shown plus one, and the parentheses make that an
        // integer sum before concatenation: getPage() of 0 gives the page string followed by "1",
        // not "01".
        textView.setText(APPApplication.getInstance().getString(R.string.page)+(annotationInfo.getPage() + 1));

        setAnnotationType(annotationInfo, annotationType,contentEditText);

        contentEditText.setText(annotationInfo.getContent());

        // Must run after the findViewById calls above, since it attaches the adapter to
        // colorRecyclerView.
        initColorChoose();
    }

    private void initColorChoose() {
        colors = new ArrayList<>();
        // There are seven swatches sharing the same fill and border drawables and differing only
        // in the tint color resource; list order is the grid index that the preselection loop and
        // click handler use.
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_1, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_2, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_3, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_4, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_5, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_6, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_7, R.drawable.thumbnail_custom_border_color_bg, R.color.colorPrimary));

        colorAdapter = new AnnotateMarkUpView.CheckImageViewAdapter(colors, getContext());

        // The span count equals the number of colors, so all swatches sit in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, colors.size());
        colorRecyclerView.setLayoutManager(gridLayoutManager);
        colorRecyclerView.setAdapter(colorAdapter);

        // preselect the palette entry whose RGB is within a small tolerance of the annotation's color
        for (int index = 0; index < colors.size(); index++) {
            AnnotateColor annotateColor = colors.get(index);
            int fillSrcColor = annotateColor.getSrcTint();
            int paletteColor = ContextCompat.getColor(context, fillSrcColor);
            int red = Color.red(paletteColor);
            int green = Color.green(paletteColor);
            int blue = Color.blue(paletteColor);

            int annotationColor = annotationInfo.getColor();
            int redColor = Color.red(annotationColor);
            int greenColor = Color.green(annotationColor);
            int blueColor = Color.blue(annotationColor);

            int absRed = Math.abs(red - redColor);
            int absGreen = Math.abs(green - greenColor);
            int absBlue = Math.abs(blue - blueColor);
            // A swatch matches when every channel differs by at most 2, and alpha is ignored. For
            // example, palette (255,200,0) against annotation (254,201,2) gives differences 1,1,2
            // and matches. The loop does not break, so if several swatches match, the last index
            // wins; if none match, the adapter keeps whatever position it already had.
            if (absRed <= 2 && absGreen <= 2 && absBlue <= 2) {
                colorAdapter.setCurrentPosition(index);
            }
        }

        colorAdapter.setItemClickListener(new AnnotateMarkUpView.CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(AnnotateMarkUpView.CheckImageViewAdapter.CheckImageViewViewHolder viewHolder, int position) {
                // The position comes from the color adapter and indexes the same colors list built
                // above.
                AnnotateColor annotateColor = colors.get(position);
                int fillSrcColor = annotateColor.getSrcTint();
                int color = ContextCompat.getColor(context, fillSrcColor);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                // The color is applied to both the annotation and its annotation list, with the
                // channels passed blue first, then green, then red; keep that order if this call
                // changes.
                AnnotationTaskTool.getInstance()
                        .setAnnotateColor(annotationInfo.getAnnotation(),annotationInfo.getAnnotationList(), Util.makeRGBColor(blue, green, red));
                // The highlighted swatch is updated only after the color has been written to the
                // annotation.
                colorAdapter.setCurrentPosition(position);
                // Sets the shared static flag so OutlineActivity can tell that annotation data
                // changed.
                OutlineActivity.dataChanged = true;
            }
        });
    }

    /**
     * Any mode not named in the switch keeps the marker pen drawables set as defaults here.
     */
    private void setAnnotationType(AnnotationInfo annotationInfo, ImageView annotationType,EditText editText) {
        int bg = R.drawable.annotation_tool_markerpen_bg;
        int src = R.drawable.annotation_tool_markerpen_src;
        switch (annotationInfo.getAnnotationMode()) {
            case underline:
                src = R.drawable.annotation_tool_underline_src;
                bg = R.drawable.annotation_tool_underline_bg;
                break;
            case strikeout:
                src = R.drawable.annotation_tool_strikeout_src;
                bg = R.drawable.annotation_tool_strikeout_bg;
                break;
            case Highlight:
                src = R.drawable.annotation_tool_highlight_src;
                bg = R.drawable.annotation_tool_highlight_bg;
                break;
            case note:
                src = R.drawable.annotation_tool_note_src;
                bg = R.drawable.annotation_tool_note_bg;
                break;
            case text:
                src = R.drawable.tab_text_src;
                bg = R.drawable.tab_text_bg;
                break;
            case pencil:
                src = R.drawable.annotation_tool_pencil_src;
                bg = R.drawable.annotation_tool_pencil_bg;
                break;
            case areaHighlight:
                src = R.drawable.tab_areahighlight_src;
                bg = R.drawable.tab_areahighlight_bg;
                break;
        }
        annotationType.setImageResource(src);
        annotationType.setBackgroundResource(bg);
        // The background is tinted with the annotation's stored color as-is, so the icon shows the
        // same color the swatch preselection compared against.
        annotationType.setBackgroundTintList(ColorStateList.valueOf(annotationInfo.getColor()));
    }

    public AppCompatEditText getEditText() {
        return contentEditText;
    }

    /**
     * Reads the live field, so it reflects edits the user made after construction rather than the
     * original annotation content.
     */
    public String getInputText() {
        return contentEditText.getText().toString();
    }

    public void setText(String text) {
        contentEditText.setText(text);
    }

    /**
     * Binds one checkbox per AnnotationTagInfo, checks it when a tag of the same name is in
     * selectList, and adds or removes entries from selectList as boxes are toggled.
     */
    public static class AnnotationTagAdapter extends RecyclerView.Adapter<AnnotationTagAdapter.AnnotationTagViewHolder> {
        private List<AnnotationTagInfo> tagList;
        /**
         * A value of -1 means no position is set; the adapter only stores this value and never
         * uses it when binding.
         */
        private int currentPosition = -1;
        private onItemClickListener itemClickListener;
        private Context context;
        /**
         * Entries are matched by name, not by object identity, so a different instance with the
         * same name counts as selected.
         */
        private List<AnnotationTagInfo> selectList;

        public int getCurrentPosition() {
            return currentPosition;
        }

        public onItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public AnnotationTagAdapter(List<AnnotationTagInfo> tagList, Context context) {
            this.tagList = tagList;
            this.context = context;
            selectList = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            // A null or empty tag list yields zero rows, so onBindViewHolder is never asked for an
            // index into it.
            if (tagList != null && tagList.size() > 0) {
                return tagList.size();
            }
            return 0;
        }

        public List<AnnotationTagInfo> getSelectList() {
            return selectList;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setSelectList(List<AnnotationTagInfo> selectList) {
            // A null or empty argument is ignored and the previous list is kept. A non-empty list
            // is stored by reference, so later taps add to and remove from the caller's own list.
            if (selectList != null && selectList.size() > 0) {
                this.selectList = selectList;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final AnnotationTagViewHolder holder, int position) {
            final AnnotationTagInfo info = tagList.get(position);
            if (info == null) {
                return;
            }
            holder.getTagView().setText(info.getName());
            boolean isCheckItem = false;
            // The checked state is recomputed on every bind because row views are recycled. For
            // example, the row for "Work" is checked if any selected entry is named "Work".
            if (selectList != null && selectList.size() > 0) {
                for (AnnotationTagInfo select : selectList
                ) {
                    if (select.getName().equals(info.getName())) {
                        isCheckItem = true;
                        break;
                    }
                }
            }
            holder.getTagView().setChecked(isCheckItem);
            holder.getTagView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // addInfo starts as this row's item but is replaced by the stored entry with
                    // the same name, so remove deletes the element actually held in selectList
                    // even when it is a different instance.
                    AnnotationTagInfo addInfo = info;
                    boolean isExist = false;
                    for (AnnotationTagInfo one : selectList
                    ) {
                        if (one.getName().equals(info.getName())) {
                            isExist = true;
                            addInfo = one;
                            break;
                        }
                    }
                    // CheckBox toggles itself before onClick runs, so isChecked here is the state
                    // after the tap.
                    if (holder.getTagView().isChecked()) {
                        // The existence check keeps names unique in selectList, so repeated taps
                        // never add duplicates.
                        if (!isExist) {
                            selectList.add(info);
                            LogTool.d("添加 " + selectList.size());

                        }
                    } else {
                        if (isExist) {
                            selectList.remove(addInfo);
                            LogTool.d("移除 " + selectList.size());
                        }
                    }
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at click time instead of using the bound
                        // position, which may be stale once items move after binding.
                        itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                    }
                }
            });
        }

        @NonNull
        @Override
        public AnnotationTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout parameters from XML are
            // not applied by the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annotation_tag, null);
            AnnotationTagViewHolder holder = new AnnotationTagViewHolder(itemView);
            return holder;
        }


        /**
         * This is an inner, non-static class, so each holder keeps a reference to its adapter
         * instance.
         */
        public class AnnotationTagViewHolder extends RecyclerView.ViewHolder {
            private CheckBox checkBox;

            public AnnotationTagViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.item_annotation_tag_ck);
            }

            public CheckBox getTagView() {
                return checkBox;
            }
        }


        /**
         * Called after selectList has been updated, so listeners see the new selection.
         */
        public interface onItemClickListener {
            void onItemClick(AnnotationTagViewHolder viewHolder, int position);
        }
    }
}
