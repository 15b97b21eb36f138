/*
 * Shows a bottom sheet for choosing the color of one annotation mode. It has a row of seven preset
 * swatches plus a custom slot, and a sliding panel that holds a color picker with a brightness
 * bar. initView wires the layout, sets the title from the mode, builds the swatch list, preselects
 * the swatch nearest the current color and then hooks up the picker. Picking a preset or dragging
 * the picker sends the color to the AnnotationTaskTool singleton for the mode and asks the
 * attached AnnotationMenu, if any, to refresh. The nested adapter draws the swatches and reports
 * taps, and both the adapter and the view treat the last list entry as the custom slot.
 */
package com.lannorel.amindpdf.view.annotool.markup.annote;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.lannorel.amindpdf.view.annotool.menu.AnnotationMenu;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.ArrayList;
import java.util.List;

public class AnnotateMarkUpView extends RelativeLayout {
    private Context context;
    /**
     * Seven preset swatches followed by one custom slot; the adapter and the picker listener both
     * treat the last index as the custom slot, so new presets must go before it.
     */
    private List<AnnotateColor> colors;
    private CheckImageViewAdapter adapter;
    private RecyclerView colorRecycler;
    private ColorPickerView colorPicker;
    private LinearLayout infoCheckLayout, colorControlLayout;
    private AnnotationMenu annotationMenu;
    /**
     * The current custom color; it seeds the custom slot and the picker, and setColorCustom
     * updates it so the picker reopens on the last choice.
     */
    private int color = Color.WHITE;
    private AnnotationMode mode;
    private TextView titleView;
    /**
     * Time of the last applied picker color, used to throttle drags; the touch listeners reset it
     * to 0 when the finger lifts.
     */
    private long lastCustomTime;

    public AnnotateMarkUpView(Context context, AnnotationMode mode, int color) {
        super(context);
        this.mode = mode;
        this.color = color;
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initColorChoose() {
        // Must run after colorRecycler is found and before initFontColor, whose listener writes
        // into this list.
        colors = new ArrayList<>();

        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_1, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_2, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_3, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_4, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_5, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_6, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_7, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        // Custom slot: srcTint holds the raw color int rather than a resource id, and a
        // backgroundTint of -1 marks the slot, so its border is never tinted and a tap on it opens
        // the picker.
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, color, R.drawable.thumbnail_custom_none_fill_color_bg, -1));
        adapter = new CheckImageViewAdapter(colors, getContext());
        // Setting the span count to the number of swatches puts all eight in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, colors.size());
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setAdapter(adapter);

        // Preselects the swatch whose RGB is within 2 of the current color on every channel,
        // ignoring alpha. For example, rgb(200,100,50) matches a preset of rgb(201,99,52). The
        // first match is kept, so a palette entry wins over the custom slot.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        for (int i = 0; i < colors.size(); i++) {
            int srcColor = colors.get(i).getSrcTint();
            // Preset tints are resource ids and must be resolved; the custom slot's raw color is
            // compared as is. Because that slot holds the starting color itself, it always matches
            // when no preset does.
            if (colors.get(i).getBackgroundTint() != -1) {
                srcColor = ContextCompat.getColor(context, srcColor);
            }
            int srcRed, srcGreen, srcBlue;
            srcRed = Color.red(srcColor);
            srcGreen = Color.green(srcColor);
            srcBlue = Color.blue(srcColor);

            int dRed = Math.abs(srcRed - red);
            int dGreen = Math.abs(srcGreen - green);
            int dBlue = Math.abs(srcBlue - blue);

            if (dRed <= 2 && dGreen <= 2 && dBlue <= 2) {
                adapter.setCurrentPosition(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        adapter.setItemClickListener(new CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CheckImageViewAdapter.CheckImageViewViewHolder holder, int position) {
                // getAdapterPosition can report NO_POSITION (-1) while the list is being rebuilt,
                // so out-of-range positions are ignored.
                if (position >= 0 && position < colors.size()) {
                    AnnotateColor annotateColor = colors.get(position);
                    if (annotateColor != null) {
                        // The custom slot only opens the picker; the picker listener applies the
                        // color later.
                        if (annotateColor.getBackgroundTint() == -1) {
                            showCustomColor(true);
                        } else {
                            // Resolves the preset's resource to a color int before sending it for
                            // the current mode; a srcTint of -1 falls back to white.
                            AnnotationTaskTool.getInstance().setAnnotateColor(mode, annotateColor.getSrcTint() != -1 ? ContextCompat.getColor(context, annotateColor.getSrcTint()) : Color.WHITE, true);
                            if (annotationMenu != null) {
                                annotationMenu.refreshSelectItem(mode);
                            }
                        }
                        // Moves the highlight to the tapped swatch, the custom slot included;
                        // setCurrentPosition rebinds every item, which clears the old border.
                        adapter.setCurrentPosition(position);
                    }
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFontColor(View view) {
        // The brightness bar is attached first, and the picker opens on the current custom color.
        BrightnessSlideBar brightnessSlide = view.findViewById(R.id.brightnessSlide);
        colorPicker.attachBrightnessSlider(brightnessSlide);
        colorPicker.setInitialColor(color);

        colorPicker.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                int color = envelope.getColor();
                setLayoutColor(envelope);
                if (fromUser) {
                    // Throttles drags to one applied color per 200 ms: with lastCustomTime at 0,
                    // moves at 1000, 1150 and 1250 ms apply only the first and the last.
                    // setLayoutColor above runs on every event, so the preview stays live.
                    if (System.currentTimeMillis() - lastCustomTime > 200) {
                        lastCustomTime = System.currentTimeMillis();
                        // Stores the color in the custom slot and redraws only that swatch, whose
                        // tint the adapter reads as a raw color.
                        colors.get(colors.size() - 1).setSrcTint(color);
                        setColorCustom(color);
                        adapter.notifyItemChanged(colors.size() - 1);
                    }
                }
            }
        });
        colorPicker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //disable parent scroll while user changing the color :)
                colorPicker.requestDisallowInterceptTouchEvent(true);
                // A lifted finger's color is applied even within 200 ms of the last applied one, so
                // the color shown is the one kept.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastCustomTime = 0;
                }
                // Returning false leaves the event to the picker's own touch handling.
                return false;
            }
        });

        // Works the same as the picker's listener: it blocks parent interception and lets a lifted
        // finger bypass the throttle.
        brightnessSlide.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                colorPicker.requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastCustomTime = 0;
                }
                return false;
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_color, this, true);
        colorRecycler = view.findViewById(R.id.annotate_color_choose);
        infoCheckLayout = view.findViewById(R.id.annotation_info_check);
        colorControlLayout = view.findViewById(R.id.annotation_color_control);
        colorPicker = view.findViewById(R.id.colorPickerView);

        // The back control slides the picker panel out and the swatch list back in.
        view.findViewById(R.id.annotation_color_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomColor(false);
            }
        });
        titleView = view.findViewById(R.id.bottom_sheet_color_name);
        initPropInfo();
        initColorChoose();
        initFontColor(view);
    }

    /**
     * Shows the picked color as a hex string and in a preview tile, finding both views by id on
     * each call.
     */
    private void setLayoutColor(ColorEnvelope envelope) {
        TextView textView = findViewById(R.id.textView);
        textView.setText("#" + envelope.getHexCode());

        AlphaTileView alphaTileView = findViewById(R.id.alphaTileView);
        alphaTileView.setPaintColor(envelope.getColor());
    }

    /**
     * Slides between the swatch list and the picker panel over 300 ms, using the view's width as
     * the offscreen offset; the panel starts just past the right edge.
     */
    private void showCustomColor(boolean isCustom) {
        if (isCustom) {
            infoCheckLayout.animate().x(-getWidth()).setDuration(300);
            colorControlLayout.setX(getWidth());
            colorControlLayout.setVisibility(View.VISIBLE);
            colorControlLayout.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Moves the picker's selector to the current custom color once the panel
                        // is in place; an IllegalAccessException from the library is only logged.
                        colorPicker.selectByHsvColor(color);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // The swatch list is hidden only after the slide ends, so it stays visible
                    // while it moves out.
                    infoCheckLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // The list is made visible before it slides back, or it would stay hidden during the
            // animation.
            infoCheckLayout.setVisibility(View.VISIBLE);
            infoCheckLayout.animate().x(0).setDuration(300);
            colorControlLayout.animate().x(getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is hidden once it has slid past the right edge.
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

    private void initPropInfo() {
        // Modes not listed here, and a view built from XML without a mode, keep the title set in
        // the layout.
        if (mode == null) {
            return;
        }
        // Each listed mode sets its own title string; markerPen uses the highlighter title.
        switch (mode) {
            case Highlight:
                titleView.setText(R.string.annotate_type_highlight);
                break;
            case underline:
                titleView.setText(R.string.annotate_type_underline);
                break;
            case strikeout:
                titleView.setText(R.string.annotate_type_strikeout);
                break;
            case note:
                titleView.setText(R.string.annotate_type_note);
                break;
            case eraser:
                titleView.setText(R.string.annotate_type_eraser);
                break;
            case pencil:
                titleView.setText(R.string.annotate_type_pencil);
                break;
            case markerPen:
                titleView.setText(R.string.annotate_type_highlighter);
                break;
            case areaHighlight:
                titleView.setText(R.string.annotate_type_area_highlight);
                break;
            case text:
                titleView.setText(R.string.annotate_type_text);
                break;
        }
    }

    public AnnotationMenu getAnnotationMenu() {
        return annotationMenu;
    }

    public void setAnnotationMenu(AnnotationMenu annotationMenu) {
        this.annotationMenu = annotationMenu;
    }

    /**
     * Applies a picker color for the current mode and keeps it in color, so the next time the
     * picker opens it moves to this color.
     */
    public void setColorCustom(int color) {
        AnnotationTaskTool.getInstance().setAnnotateColor(mode, color, true);
        this.color = color;
        if (annotationMenu != null) {
            annotationMenu.refreshSelectItem(mode);
        }
    }

    /**
     * When built from XML, mode stays null and color stays white, so the title keeps the layout's
     * text and colors are sent with a null mode.
     */
    public AnnotateMarkUpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public AnnotateMarkUpView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    /**
     * Draws each AnnotateColor as a checkable image and reports taps. It holds the caller's list,
     * so changes the host makes to entries show after a notify.
     */
    public static class CheckImageViewAdapter extends RecyclerView.Adapter<CheckImageViewAdapter.CheckImageViewViewHolder> {
        private List<AnnotateColor> colors;
        private Context context;
        private onItemClickListener itemClickListener;
        /**
         * -1 means no swatch is highlighted; initColorChoose always replaces it, because the
         * custom slot always matches the starting color.
         */
        private int currentPosition = -1;

        public CheckImageViewAdapter(List<AnnotateColor> colors, Context context) {
            this.colors = colors;
            this.context = context;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public onItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        /**
         * notifyDataSetChanged rebinds every item, which is what clears the previous highlight
         * border.
         */
        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }

        public void setItemClickListener(onItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull CheckImageViewAdapter.CheckImageViewViewHolder holder, int position) {
            AnnotateColor color = colors.get(position);
            if (color != null) {
                holder.colorImage.setImageResource(color.getSrc());
                // Position decides how the tint is read: every item except the last holds a color
                // resource id, and the last holds a raw color int.
                if (position != colors.size() - 1) {
                    holder.colorImage.setImageTintList(ContextCompat.getColorStateList(context, color.getSrcTint()));
                } else {
                    holder.colorImage.setImageTintList(ColorStateList.valueOf(color.getSrcTint()));
                }
                holder.colorImage.setBackgroundResource(color.getBackground());
                // Presets get the border color when selected and a transparent tint otherwise; the
                // custom slot keeps its drawable's own background.
                if (color.getBackgroundTint() != -1) {
                    holder.colorImage.setBackgroundTintList(ContextCompat.getColorStateList(context, currentPosition == position ? color.getBackgroundTint() : R.color.transparent));
                }
                // A new listener is set on each bind, and the tap reads getAdapterPosition at that
                // moment, so a recycled holder reports its current position.
                holder.colorImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public AnnotateMarkUpView.CheckImageViewAdapter.CheckImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params on the item's root are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annotate_color, null);
            return new AnnotateMarkUpView.CheckImageViewAdapter.CheckImageViewViewHolder(view);
        }

        public class CheckImageViewViewHolder extends RecyclerView.ViewHolder {
            private CheckableImageView colorImage;

            public CheckImageViewViewHolder(@NonNull View itemView) {
                super(itemView);
                // The item layout reuses the id annotate_color_choose for its image.
                colorImage = itemView.findViewById(R.id.annotate_color_choose);
            }

            public CheckableImageView getImageView() {
                return colorImage;
            }
        }

        /**
         * Callback for swatch taps; the position may be NO_POSITION, which the host checks.
         */
        public interface onItemClickListener {
            void onItemClick(CheckImageViewViewHolder holder, int position);
        }
    }
}
