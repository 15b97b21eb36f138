/*
 * Builds the marker-pen settings panel: a width seek bar, an opacity seek bar, a one-row strip of
 * eight color swatches and a color picker that slides in for the last, custom swatch. initView
 * inflates the layout and then wires, in order, the seek bars, the swatches (preselecting the one
 * nearest the current color) and the picker. While a bar is dragged, width and alpha go live to
 * DrawMarkPenTool and the PDFView is redrawn. On release or color pick, pointAnnotation picks the
 * target: AnnotationTaskTool when true, or saved preferences plus
 * MarkerPenTaskTool.addNewAnnotation when false. The color, width and opacity fields and the
 * shared colorList carry state between these listeners.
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
import com.lannorel.pdf.tools.drawtool.annotation.DrawMarkPenTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.tools.task.annotation.MarkerPenTaskTool;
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

/**
 * @Description 马克笔属性设置面板
 */
public class AnnotationMarkerPenView extends RelativeLayout {
    /**
     * 填充颜色选择View
     */
    private RecyclerView colorChooseView;
    /**
     * 注释信息和确认布局
     */
    private LinearLayout infoCheckLayout;
    /**
     * 注释颜色控制布局
     */
    private LinearLayout colorControlLayout;
    /**
     * 颜色选择View
     */
    private ColorPickerView colorPickerView;
    /**
     * 颜色适配器
     */
    private CheckImageViewAdapter colorAdapter;
    /**
     * 注释名称
     */
    private TextView pencilNameText;
    /**
     * 当前颜色
     */
    private int color = Color.WHITE;
    /**
     * 线宽
     */
    private float width;
    /**
     * 注释颜色列表
     */
    private List<AnnotateColor> colorList;
    /**
     * 注释菜单
     */
    private AnnotationMenu annotationMenu;
    /**
     * 注释宽度
     */
    private AppCompatSeekBar widthSeekBar;
    /**
     * 注释透明度
     */
    private AppCompatSeekBar alphaSeekBar;
    /**
     * 宽度
     */
    private TextView widthText;
    /**
     * Alpha度
     */
    private TextView alphaText;
    /**
     * 初始化注释类型
     */
    private AnnotationMode annotationMode;
    /**
     * 注释属性信息
     */
    private AnnotateCommonInfo annotateCommonInfo;
    /**
     * 初始化宽度
     */
    private float initialWidth = -1;
    /**
     * 不透明度
     */
    private float opacity = -1;
    /**
     * PDF显示View
     */
    private PDFView pdfView;
    /**
     * 上次颜色变化的时间
     */
    private long lastColorChangeTime;
    /**
     * Chooses the commit path for every change: true sends width, alpha and color to
     * AnnotationTaskTool with a false flag, false saves preferences or passes true and calls
     * MarkerPenTaskTool.addNewAnnotation.
     */
    private boolean pointAnnotation;
    private Context context;

    /**
     * Without annotateCommonInfo the color stays white and initialWidth and opacity stay -1, which
     * initPencilInfo maps to the lowest seek bar positions.
     */
    public AnnotationMarkerPenView(Context context, PDFView pdfView, AnnotationMode annotationMode, AnnotateCommonInfo annotateCommonInfo, boolean pointAnnotation) {
        super(context);
        this.annotationMode = annotationMode;
        this.annotateCommonInfo = annotateCommonInfo;
        this.pdfView = pdfView;
        if (annotateCommonInfo != null) {
            this.color = annotateCommonInfo.getColor();
            this.initialWidth = annotateCommonInfo.getWidth();
            this.opacity = annotateCommonInfo.getOpacity();
        }
        this.pointAnnotation = pointAnnotation;
        initView(context);
    }

    /**
     * Swatches 0 to 6 store color resource ids in srcTint and carry a highlight tint. Swatch 7
     * stores the raw ARGB value of the current color and has -1 as its background tint, which the
     * rest of the class treats as the custom-slot marker.
     */
    private void initColorChoose() {
        colorList = new ArrayList<>();
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_1, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_2, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_3, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_4, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_5, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_6, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_7, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, color, R.drawable.thumbnail_custom_none_fill_color_bg, -1));

        colorAdapter = new CheckImageViewAdapter(colorList, getContext());
        // The span count equals the list size, so all eight swatches sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, colorList.size());
        colorChooseView.setLayoutManager(layoutManager);
        colorChooseView.setAdapter(colorAdapter);

        // Because slot 7 holds the current color itself, its channel differences are 0 and the
        // loop always selects some slot; a palette slot only wins when it comes first. Example:
        // current 0xFFFF0000 against a palette color 0xFFFE0101 gives differences of 1, 1, 1, so
        // that palette slot is highlighted.
        int redOrigin = Color.red(color);
        int greenOrigin = Color.green(color);
        int blueOrigin = Color.blue(color);
        for (int i = 0; i < colorList.size(); i++) {
            //当前颜色的ARGB值
            int currentColorInRgb = colorList.get(i).getSrcTint();
            //原始颜色转RGB
            if (colorList.get(i).getBackgroundTint() != -1) {
                currentColorInRgb = ContextCompat.getColor(context, currentColorInRgb);
            }
            int redCurrent = Color.red(currentColorInRgb);
            int greenCurrent = Color.green(currentColorInRgb);
            int blueCurrent = Color.blue(currentColorInRgb);

            //RGB值差
            int red = Math.abs(redCurrent - redOrigin);
            int green = Math.abs(greenCurrent - greenOrigin);
            int blue = Math.abs(blueCurrent - blueOrigin);

            // Matches within 2 per RGB channel and ignores alpha. The loop stops at the first
            // match, so a palette entry wins over the custom slot.
            if (red <= 2 && green <= 2 && blue <= 2) {
                colorAdapter.setCurrentPosition(i);
                colorAdapter.notifyDataSetChanged();
                break;
            }
        }
        colorAdapter.setItemClickListener(new CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CheckImageViewAdapter.CheckImageViewViewHolder viewHolder, int position) {
                // The position comes from getAdapterPosition at click time and can be -1 while the
                // item is not bound, so out-of-range clicks are ignored here.
                if (position < 0 || position >= colorList.size()) {
                    return;
                }
                AnnotateColor color = colorList.get(position);
                if (color != null) {
                    // Tapping the custom slot only opens the picker; nothing is applied until the
                    // user drags in it. A palette slot resolves its resource id and applies it at
                    // once through setColorCustom.
                    if (color.getBackgroundTint() == -1) {
                        showCustomColor(true);
                    } else {
                        int setColor = -1;
                        if (color.getSrcTint() != -1) {
                            setColor = ContextCompat.getColor(AnnotationMarkerPenView.this.context, color.getSrcTint());
                        }
                        setColorCustom(setColor);
                    }
                    // The highlight moves in either case, and every item is rebound so the
                    // previously selected swatch loses its tint.
                    colorAdapter.setCurrentPosition(position);
                    colorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Must run after initColorChoose, because the picker listener writes into colorList and
     * colorAdapter.
     */
    private void initFontColor(View view) {
        BrightnessSlideBar brightnessSlide = view.findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlide);
        colorPickerView.setInitialColor(color);
        //变化监听
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // The hex label and preview tile follow every callback. Only user drags at least
                // 200 ms after the last applied one update the custom slot and commit the color,
                // which limits how often commits run during a drag.
                int color = envelope.getColor();
                setLayoutColor(envelope);
                //防止动画过程频繁回调
                long nowTime = System.currentTimeMillis();
                if (fromUser && nowTime - lastColorChangeTime > 200) {
                    lastColorChangeTime = System.currentTimeMillis();
                    // Stores the raw ARGB value in slot 7, matching how onBindViewHolder tints the
                    // last item with ColorStateList.valueOf.
                    colorList.get(colorList.size() - 1).setSrcTint(color);
                    setColorCustom(color);
                    // Rebinds only the custom swatch so its tint shows the new color.
                    colorAdapter.notifyItemChanged(colorList.size() - 1);
                }
            }
        });
        //防止中间部分的滑动块占用色盘的事件，设置一个按下事件
        colorPickerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parents not to steal the gesture. Returning false leaves the picker's
                // own touch handling in place.
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                // A lifted finger's color is applied even within 200 ms of the last applied one, so
                // the color shown is the one kept.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastColorChangeTime = 0;
                }
                return false;
            }
        });
        //防止滑动条滑动后bottom sheet下滑
        brightnessSlide.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling for the brightness slider: parents may not intercept, and a lifted
                // finger clears the throttle so the final brightness is applied.
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastColorChangeTime = 0;
                }
                return false;
            }
        });
    }

    /**
     * Runs before the swatch strip exists, so its listeners touch only the tools, the PDFView and
     * the fields for width and opacity.
     */
    private void initPencilInfo() {
        // With max 35 and width = progress + 1, the selectable width runs from 1 to 36 pt.
        widthSeekBar.setMax(35);
        alphaSeekBar.setMax(100);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 4 gives width 5.0, the label "5.0pt" and a paint width that
                // Util.toPxValue scales by the device density DPI.
                width = progress + 1;
                widthText.setText(String.format("%spt", width));
                //线宽计算
                float penCalculate = Util.toPxValue(Util.getDensityDPI(context), width);
                DrawMarkPenTool.getInstance().setSelectPaintWidth(penCalculate);
                if (pdfView != null)
                    pdfView.redraw();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //防止滑动条滑动后bottom sheet下滑
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Width is committed only when the drag ends, so intermediate values reach only
                // the live paint and not the stored setting.
                if (pointAnnotation) {
                    AnnotationTaskTool.getInstance().setAnnotateWidth(AnnotationMode.markerPen, width, false);
                } else {
                    PDFViewPreferenceUtil.setAnnotationWidth(AnnotationMode.markerPen.name(), width);
                    // Gives the bottom sheet back its normal gesture handling once the drag is
                    // over.
                    seekBar.getParent().requestDisallowInterceptTouchEvent(false);
                    MarkerPenTaskTool.getInstance().addNewAnnotation();
                }
            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alphaText.setText(String.format("%s%%", progress));
                // Example: progress 40 gives a ratio of 0.4, which is set on both the live paint
                // and MarkerPenTaskTool.
                float ratio = (float) progress / 100;
                DrawMarkPenTool.getInstance().setSelectPaintAlpha(ratio);
                MarkerPenTaskTool.getInstance().setAlpha(ratio);
                if (pdfView != null)
                    pdfView.redraw();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (pointAnnotation) {
                    // Passes the previously committed opacity along with the new one, then records
                    // the new one. This keeps opacity equal to the last released value, not the
                    // value mid-drag.
                    AnnotationTaskTool.getInstance().setAnnotateAlpha(AnnotationMode.markerPen, opacity, (float) seekBar.getProgress() / 100, false);
                    opacity = (float) seekBar.getProgress() / 100;
                } else {
                    // The preference stores the ratio in 0..1, not the 0..100 progress.
                    PDFViewPreferenceUtil.setAnnotationOpacity(AnnotationMode.markerPen.name(), ((float) seekBar.getProgress()) / 100);
                    seekBar.getParent().requestDisallowInterceptTouchEvent(false);
                    MarkerPenTaskTool.getInstance().addNewAnnotation();
                }
            }
        });
        // Both listeners are attached above, so any progress set here that differs from the
        // current one runs onProgressChanged and pushes the width and alpha to DrawMarkPenTool.
        // Without annotation info, width and opacity stay -1. The progress then rounds to -1 and
        // -99, and the seek bars clamp both to 0. The width and labels of progress 0, where the
        // seek bars start, are therefore set here.
        width = 1;
        widthText.setText(String.format("%spt", width));
        alphaText.setText(String.format("%s%%", 0));
        LogTool.d("progress",this.initialWidth);
        // Rounds to the nearest step. Example: initialWidth 5.0 gives (int)(4.5), which is
        // progress 4 and width 5. Opacity 0.334 gives (int)(33.9), which is progress 33.
        widthSeekBar.setProgress((int) (this.initialWidth - 1 + 0.5F));
        int progress = (int) (this.opacity * 100 + 0.5F);
        LogTool.d("progress",progress);
        alphaSeekBar.setProgress(progress);
    }

    /**
     * The context field is set first because the swatch and seek bar code reads it instead of
     * getContext().
     */
    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the returned view is this panel, and the later findViewById
        // calls search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_markerpen, this, true);
        colorChooseView = view.findViewById(R.id.annotate_color_choose);
        infoCheckLayout = view.findViewById(R.id.annotation_info_check);
        colorControlLayout = view.findViewById(R.id.annotation_color_control);
        colorPickerView = view.findViewById(R.id.colorPickerView);
        view.findViewById(R.id.annotation_color_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomColor(false);
            }
        });
        pencilNameText = view.findViewById(R.id.bottom_sheet_pencil_name);
        widthSeekBar = view.findViewById(R.id.seek_marker_pen_wight);
        widthText = view.findViewById(R.id.tv_marker_pen_wight);
        alphaSeekBar = view.findViewById(R.id.seek_marker_pen_alpha);
        alphaText = view.findViewById(R.id.tv_marker_pen_alpha);
        pencilNameText.setText(R.string.annotate_type_marker_pen);
        // Order matters: the seek bars need no list, the swatches build colorList and
        // colorAdapter, and the picker listeners then write into both.
        initPencilInfo();
        initColorChoose();
        initFontColor(view);
    }

    /**
     * Called on every picker callback, including ones that are not from the user, so the hex text
     * and tile always show what the picker displays.
     */
    private void setLayoutColor(ColorEnvelope envelope) {
        TextView textView = findViewById(R.id.textView);
        textView.setText("#" + envelope.getHexCode());

        AlphaTileView alphaTileView = findViewById(R.id.alphaTileView);
        alphaTileView.setPaintColor(envelope.getColor());
    }

    /**
     * Slides the two layouts horizontally by the panel's current width over 300 ms. Opening moves
     * the info layout out to the left and brings the picker in from the right; closing reverses
     * this.
     */
    private void showCustomColor(boolean isOpen) {
        if (isOpen) {
            infoCheckLayout.animate().x(-getWidth()).setDuration(300);
            // The picker layout is placed just off the right edge before it becomes visible, so it
            // slides in rather than appearing at its old position.
            colorControlLayout.setX(getWidth());
            colorControlLayout.setVisibility(View.VISIBLE);
            colorControlLayout.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    infoCheckLayout.setVisibility(View.GONE);
                    try {
                        // Moves the picker's selector to the stored color once it is on screen.
                        // selectByHsvColor declares IllegalAccessException, so it is caught here.
                        colorPickerView.selectByHsvColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

        } else {
            // The info layout is made visible before it slides back in, because opening the picker
            // set it to GONE at the end of that animation.
            infoCheckLayout.setVisibility(View.VISIBLE);
            infoCheckLayout.animate().x(0).setDuration(300);
            colorControlLayout.animate().x(getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hidden only after the slide finishes, so it stays visible while it moves off
                    // to the right.
                    colorControlLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    public AnnotationMenu getAnnotationMenu() {
        return annotationMenu;
    }

    /**
     * When set, setColorCustom asks this menu to refresh the marker-pen entry after each color
     * change.
     */
    public void setAnnotationMenu(AnnotationMenu annotationMenu) {
        this.annotationMenu = annotationMenu;
    }

    /**
     * 设置颜色
     *
     * @param color 颜色
     */
    public void setColorCustom(int color) {
        if (pointAnnotation) {
            DrawMarkPenTool.getInstance().setSelectPaintColor(color);
            if (pdfView != null)
                pdfView.redraw();
            AnnotationTaskTool.getInstance().setAnnotateColor(annotationMode, color, false);
        } else {
            MarkerPenTaskTool.getInstance().addNewAnnotation();
            AnnotationTaskTool.getInstance().setAnnotateColor(annotationMode, color, true);
        }
        this.color = color;
        if (annotationMenu != null)
            annotationMenu.refreshSelectItem(annotationMode);
    }

    /**
     * Binds each AnnotateColor to a CheckableImageView and highlights the item at currentPosition.
     * It stores the list it is given, so edits made by the outer view show up after a notify call.
     */
    public static class CheckImageViewAdapter extends RecyclerView.Adapter<CheckImageViewAdapter.CheckImageViewViewHolder> {

        /**
         * 当前点击的位置
         */
        private int currentPosition;

        /**
         * 颜色资源
         */
        private List<AnnotateColor> colorList;

        /**
         * 上下文数据
         */
        private Context context;

        /**
         * 颜色点击监听事件
         */
        private onItemClickListener itemClickListener;

        public CheckImageViewAdapter(List<AnnotateColor> colorRes, Context context) {
            // -1 means no swatch is highlighted until setCurrentPosition is called.
            currentPosition = -1;
            this.colorList = colorRes;
            this.context = context;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public onItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        @NonNull
        @Override
        public CheckImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_annotate_color,
                    null);
            CheckImageViewViewHolder viewHolder = new CheckImageViewViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CheckImageViewViewHolder viewHolder, final int position) {
            AnnotateColor color = colorList.get(position);
            if (color != null) {
                viewHolder.imageView.setImageResource(color.getSrc());
                // The last item's srcTint is a raw color and the others are resource ids, so each
                // needs its own kind of tint list.
                if (position != colorList.size() - 1) {
                    viewHolder.imageView.setImageTintList(ContextCompat.getColorStateList(context, color.getSrcTint()));
                } else {
                    viewHolder.imageView.setImageTintList(ColorStateList.valueOf(color.getSrcTint()));
                }
                viewHolder.imageView.setBackgroundResource(color.getBackground());
                // Only palette swatches get a highlight: the selected one uses its backgroundTint
                // and the rest become transparent. The custom slot, with -1, keeps its background
                // whether selected or not.
                if (color.getBackgroundTint() != -1) {
                    viewHolder.imageView.setBackgroundTintList(ContextCompat.getColorStateList(context, currentPosition == position ? color.getBackgroundTint() : R.color.transparent));
                }
                viewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it stays correct after items move.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder, viewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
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


        /**
         * 颜色点击事件接口
         */
        public interface onItemClickListener {
            /**
             * 当点击了 item
             *
             * @param position item 位置
             */
            void onItemClick(CheckImageViewViewHolder viewHolder, int position);
        }
    }

    /**
     * Used when inflated from XML: no PDFView, mode or annotation info is given, so
     * pointAnnotation is false and the defaults white, -1 and -1 apply.
     */
    public AnnotationMarkerPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Same defaults as the two-argument XML constructor, with a default style attribute added.
     */
    public AnnotationMarkerPenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
