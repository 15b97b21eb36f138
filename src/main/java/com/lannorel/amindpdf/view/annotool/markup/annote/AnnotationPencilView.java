/*
 * Builds the pencil tool's settings panel: a width seek bar, a row of preset color swatches ending
 * in a custom-color slot, and a color picker that slides in over the swatches. initView inflates
 * the layout and then sets up width, swatches and picker in that order; the colors list and
 * adapter are shared between the swatch clicks and the picker listener, which rewrites the last
 * swatch. Every width or color change goes through one of two branches chosen by pointAnnotation:
 * DrawPenTool plus AnnotationTaskTool, or preferences plus PencilTaskTool starting a new
 * annotation. The color field keeps the last applied color and seeds both the swatch selection and
 * the picker.
 */
package com.lannorel.amindpdf.view.annotool.markup.annote;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.lannorel.amindpdf.view.annotool.menu.AnnotationMenu;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.tools.drawtool.annotation.DrawPenTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.PencilTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.Util;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.ArrayList;
import java.util.List;

public class AnnotationPencilView extends RelativeLayout {

    /**
     * Swatch adapter, created in initColorChoose and used again by the picker listener to redraw
     * the custom slot.
     */
    private CheckImageViewAdapter adapter;
    private Context context;
    private List<AnnotateColor> colors;
    private RecyclerView colorRecyclerView;
    /**
     * Last applied color; stays white when no info is given, and is used to pick the initial
     * swatch and the picker's start color.
     */
    private int color = Color.WHITE;
    private AnnotationMenu annotationMenu;

    private LinearLayout infoCheckLayout;
    private LinearLayout colorControlLayout;
    private ColorPickerView colorPickerView;
    /**
     * Time in ms of the last picker color that was applied; reset to 0 when a finger lifts so the
     * next pick is applied at once.
     */
    private long lastColorChangeTime;

    private AnnotationMode annotationMode;
    /**
     * Stroke width in points from the info, or -1 when there is none; only read once, to place the
     * seek bar.
     */
    private float initialWidth = -1;
    private PDFView pdfView;
    private AnnotateCommonInfo commonInfo;

    /**
     * Chooses which tools receive width and color changes in the seek bar listener and
     * setColorCustom.
     */
    private boolean pointAnnotation;
    private TextView nameText;
    private AppCompatSeekBar widthSeekBar;
    private float pencilWidth;
    private TextView widthText;

    /**
     * Color and width must be set from the info before initView, because the width bar and swatch
     * selection read them during setup.
     */
    public AnnotationPencilView(Context context, PDFView pdfView, AnnotationMode annotationMode, AnnotateCommonInfo info, boolean pointAnnotation) {
        super(context);
        this.annotationMode = annotationMode;
        this.commonInfo = info;
        this.pdfView = pdfView;
        if (info != null) {
            color = info.getColor();
            initialWidth = commonInfo.getWidth();
        }
        this.pointAnnotation = pointAnnotation;
        initView(context);
    }

    public AnnotationMenu getAnnotationMenu() {
        return annotationMenu;
    }

    public void setAnnotationMenu(AnnotationMenu annotationMenu) {
        this.annotationMenu = annotationMenu;
    }

    /**
     * Layout constructors leave pdfView, annotationMode and commonInfo null, so the view starts
     * white with the width bar at its first step.
     */
    public AnnotationPencilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnnotationPencilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initColorChoose() {
        colors = new ArrayList<>();
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_1,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_2,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_3,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_4,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_5,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_6,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_7,R.drawable.thumbnail_custom_border_color_bg,R.color.mainColorBlueDark));
        // Last entry is the custom color slot: it holds a raw color value and a background tint of -1
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, this.color, R.drawable.thumbnail_custom_none_fill_color_bg,-1));
        adapter = new CheckImageViewAdapter(colors, getContext());
        // One grid column per entry keeps all eight swatches on a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, colors.size());
        colorRecyclerView.setLayoutManager(layoutManager);
        colorRecyclerView.setAdapter(adapter);
        int selectRed = Color.red(color);
        int selectGreen = Color.green(color);
        int selectBlue = Color.blue(color);
        // Select the entry whose color is closest to the current color
        for (int i = 0; i < colors.size(); i++) {
            AnnotateColor annotateColor = colors.get(i);
            int tint = annotateColor.getSrcTint();
            // Preset tints are color resource ids and must be resolved; the custom slot's tint is
            // already a color value.
            if (annotateColor.getBackgroundTint() != -1) {
                tint = ContextCompat.getColor(context, tint);
            }
            int svgRed = Color.red(tint);
            int svgGreen = Color.green(tint);
            int svgBlue = Color.blue(tint);
            int reduceRed = Math.abs(svgRed - selectRed);
            int reduceGreen = Math.abs(svgGreen - selectGreen);
            int reduceBlue = Math.abs(svgBlue - selectBlue);
            if (reduceRed <= 2 && reduceGreen <= 2 && reduceBlue <= 2) {
                adapter.setCurrentPosition(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        adapter.setItemClickListener(new CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CheckImageViewAdapter.CheckImageViewViewHolder holder, int position) {
                // The position comes from getAdapterPosition at click time and can be outside the
                // list, hence the range check.
                if (position >= 0 && position < colors.size()) {
                    AnnotateColor annotateColor = colors.get(position);
                    if (annotateColor != null) {
                        // The custom slot opens the picker instead of applying a color; the picker
                        // applies it later.
                        if (annotateColor.getBackgroundTint() == -1) {
                            showCustomColor(true);
                        } else {
                            setColorCustom(annotateColor.getSrcTint() != -1 ?
                                    ContextCompat.getColor(context, annotateColor.getSrcTint()) : -1);
                        }
                        // The tapped swatch is marked even for the custom slot, and the full
                        // rebind moves the highlight off the old one.
                        adapter.setCurrentPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initFontColor(View bottomSheet) {
        // The brightness slider must be attached before the initial color is set so both show the
        // same color.
        BrightnessSlideBar brightnessSlideBar = bottomSheet.findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        colorPickerView.setInitialColor(color);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                int selectColor = envelope.getColor();
                // The hex label and preview tile follow every change, including ones not made by
                // the user; only user changes are applied.
                setLayoutColor(envelope);
                // Applies at most one user color per 200 ms while dragging: after one is applied
                // at 1000 ms, a change at 1150 ms is skipped and one at 1250 ms is applied.
                if (fromUser && System.currentTimeMillis() - lastColorChangeTime > 200) {
                    lastColorChangeTime = System.currentTimeMillis();
                    // Stores the raw color in the custom slot and rebinds only that swatch so it
                    // shows the new color.
                    colors.get(colors.size() - 1).setSrcTint(selectColor);
                    setColorCustom(selectColor);
                    adapter.notifyItemChanged(colors.size() - 1);
                }
            }
        });

        colorPickerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops a parent from taking over the drag as a scroll; returning false still lets
                // the picker handle the event.
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                // A lifted finger's color is applied even within 200 ms of the last applied one, so
                // the color shown is the one kept.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastColorChangeTime = 0;
                }
                return false;
            }
        });
        // Same handling as the picker, so a lifted finger on the brightness slider also resets the
        // 200 ms limit.
        brightnessSlideBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastColorChangeTime = 0;
                }
                return false;
            }
        });
    }

    private void initPencilInfo() {
        // Progress 0 to 11 maps to widths of 1 to 12 pt.
        widthSeekBar.setMax(11);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example progress 4 gives 5.0, shown as "5.0pt" because a float is formatted
                // with %s.
                pencilWidth = progress + 1;
                String sizeStr = String.format("%spt", pencilWidth);
                widthText.setText(sizeStr);
                float selectWidth = pencilWidth;
                // The paint width is in pixels, converted from points with the screen density.
                selectWidth = Util.toPxValue(Util.getDensityDPI(context), selectWidth);
                DrawPenTool.getInstance().setSelectPaintWidth(selectWidth);
                if(pdfView!=null){
                    pdfView.redraw();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the parent from intercepting touches while the thumb is dragged.
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is saved when the drag ends rather than on every step.
                if(pointAnnotation){
                    AnnotationTaskTool.getInstance().setAnnotateWidth(AnnotationMode.pencil, pencilWidth, false);
                }else {
                    PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.pencil.name(), pencilWidth);
                    seekBar.getParent().requestDisallowInterceptTouchEvent(false);
                    PencilTaskTool.getInstance().addNewAnnotation();
                }
            }
        });
        LogTool.d("progress",initialWidth);
        // The listener only fires when the progress actually changes, so the width and label of
        // progress 0, where the seek bar starts, are set here.
        pencilWidth = 1;
        widthText.setText(String.format("%spt", pencilWidth));
        // Rounds to the nearest step: a width of 3.6 gives progress 3, which is 4 pt. With no info
        // the width is -1, which gives -1, and SeekBar clamps it to 0.
        widthSeekBar.setProgress((int) (initialWidth-1+0.5f));
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view, so the returned view is this layout and the lookups below
        // search it.
        View bottomSheet = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_pencil, this, true);
        colorRecyclerView = bottomSheet.findViewById(R.id.annotate_color_choose);
        infoCheckLayout = bottomSheet.findViewById(R.id.annotation_info_check);
        colorControlLayout = bottomSheet.findViewById(R.id.annotation_color_control);
        colorPickerView = bottomSheet.findViewById(R.id.colorPickerView);
        View back = bottomSheet.findViewById(R.id.annotation_color_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomColor(false);
            }
        });
        nameText = bottomSheet.findViewById(R.id.bottom_sheet_pencil_name);
        widthSeekBar = bottomSheet.findViewById(R.id.seek_pencil_wight);
        widthText=bottomSheet.findViewById(R.id.tv_pencil_wight);
        nameText.setText(R.string.annotate_type_pencil);
        // initFontColor must come after initColorChoose, because the picker listener uses the
        // colors list and adapter created there.
        initPencilInfo();
        initColorChoose();
        initFontColor(bottomSheet);
    }

    /**
     * Looks the label and tile up by id each call and fills them with the envelope's hex code and
     * color.
     */
    private void setLayoutColor(ColorEnvelope envelope) {
        TextView textView = (TextView) (this.findViewById(R.id.textView));
        textView.setText("#" + envelope.getHexCode());
        AlphaTileView alphaTileView = (AlphaTileView) (this.findViewById(R.id.alphaTileView));
        alphaTileView.setPaintColor(envelope.getColor());
    }

    /**
     * The slides use getWidth, so they only move the panels once the view has been laid out.
     */
    private void showCustomColor(boolean show) {
        if (show) {
            // Slides the swatch panel off to the left while the picker panel starts off the right
            // edge and slides to 0.
            infoCheckLayout.animate().x(-getWidth()).setDuration(300);
            colorControlLayout.setX(getWidth());
            colorControlLayout.setVisibility(VISIBLE);
            colorControlLayout.animate().x(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The picker is moved to the current color after the slide, once the swatch
                    // panel is hidden.
                    infoCheckLayout.setVisibility(GONE);
                    try {
                        colorPickerView.selectByHsvColor(color);
                    } catch (IllegalAccessException e) {
                        // selectByHsvColor declares IllegalAccessException; it is only printed,
                        // leaving the picker where it was.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // The swatch panel is made visible before it slides back, and the picker panel is
            // hidden only after it has left the screen.
            infoCheckLayout.setVisibility(VISIBLE);
            infoCheckLayout.animate().x(0f).setDuration(300);
            colorControlLayout.animate().x(getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    colorControlLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }


    /**
     * Shows AnnotateColor entries as tinted swatches; the last entry is treated as the custom slot
     * whose tint is a raw color.
     */
    public static class CheckImageViewAdapter extends RecyclerView.Adapter<CheckImageViewAdapter.CheckImageViewViewHolder> {
        /**
         * Index of the highlighted swatch; -1 means none, so no swatch gets the highlight border.
         */
        private int currentPosition = -1;
        private List<AnnotateColor> colorList;
        private Context context;
        private onItemClickListener itemClickListener;

        public CheckImageViewAdapter(List<AnnotateColor> colorRes, Context context) {
            this.colorList = colorRes;
            this.context = context;
        }


        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public onItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CheckImageViewViewHolder holder, int position) {
            AnnotateColor color = colorList.get(position);
            if (color != null) {
                holder.imageView.setImageResource(color.getSrc());
                // Only the last position takes its tint as a color value; every other position
                // resolves it as a resource id.
                if (position != colorList.size() - 1) {
                    holder.imageView.setImageTintList(ContextCompat.getColorStateList(context, color.getSrcTint()));
                } else {
                    // The custom slot stores a raw color value, not a resource id
                    holder.imageView.setImageTintList(ColorStateList.valueOf(color.getSrcTint()));
                }
                holder.imageView.setBackgroundResource(color.getBackground());
                // The custom slot has a background tint of -1 and gets no border tint; others get
                // the border color when selected and transparent otherwise.
                if (color.getBackgroundTint() != -1) {
                    holder.imageView.setBackgroundTintList(ContextCompat.getColorStateList(context, currentPosition == position ?
                            color.getBackgroundTint() : R.color.transparent));
                }
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Passes the position current at click time, since the bound position
                            // can change after binding.
                            itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public CheckImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annotate_color, null);
            return new CheckImageViewViewHolder(item);
        }

        public class CheckImageViewViewHolder extends RecyclerView.ViewHolder {
            private CheckableImageView imageView;

            public CheckImageViewViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.annotate_color_choose);
            }

            public CheckableImageView getImageView() {
                return imageView;
            }
        }

        public interface onItemClickListener {
            void onItemClick(CheckImageViewViewHolder holder, int position);
        }


    }

    public void setColorCustom(int color) {
        // In point mode the paint color is changed and the page redrawn before the color is saved
        // with false; otherwise a new annotation is started and the color is saved with true.
        if(pointAnnotation){
            DrawPenTool.getInstance().setSelectPaintColor(color);
            if(pdfView!=null){
                pdfView.redraw();
            }
            AnnotationTaskTool.getInstance().setAnnotateColor(annotationMode, color, false);
        }else {
            PencilTaskTool.getInstance().addNewAnnotation();
            AnnotationTaskTool.getInstance().setAnnotateColor(annotationMode, color, true);

        }
        // Stored after the tools are updated, so the next opening of the picker starts from this
        // color.
        this.color = color;
        if (annotationMenu != null) {
            annotationMenu.refreshSelectItem(annotationMode);
        }
    }
}
