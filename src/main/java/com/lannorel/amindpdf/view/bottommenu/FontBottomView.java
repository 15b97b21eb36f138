/*
 * Bottom panel for editing PDF text fonts. It inflates one layout holding a base page (family
 * name, bold and italic toggles, a size bar with plus and minus buttons) and two side pages, a
 * font family list and a color picker, which slide in over the base page. Each user choice is
 * pushed straight into the EditTextTaskTool singleton. updatePDFFontInfo goes the other way,
 * copying a PDFFont's color, style, name and size into the controls without re-sending the size. A
 * row of nine color swatches works with the picker: the last swatch is a custom slot that both the
 * picker and refreshSelectColor write into, and an optional FontSelectListener hears the chosen
 * family name and every size text.
 */
package com.lannorel.amindpdf.view.bottommenu;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.BuildConfig;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateColor;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateMarkUpView;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.utils.FontMap;
import com.mine.tools.LogTool;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own seek bar and click listener, so onClick must tell the sources apart by view id.
 */
public class FontBottomView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private TextView fontFamilyNameText;

    private CheckableImageView boldToggle;

    private CheckableImageView italicToggle;

    private TextView fontSizeText;

    private SeekBar fontSizeSeek;

    private ImageView fontSizeAddButton;

    private ImageView fontSizeCutButton;

    private LinearLayout fontControl;

    private LinearLayout fontFamilyContainer;

    private SuperRecyclerView fontListView;

    private FontFamilyAdapter fontFamilyAdapter;

    private LinearLayout fontFamilyBackButton;

    private LinearLayout fontColorContainer;

    private LinearLayout fontColorBackButton;

    private ColorPickerView colorPickerView;

    private RecyclerView colorChooseList;


    /**
     * May be null; every use checks for null first.
     */
    private FontSelectListener fontSelectCallback;

    /**
     * Font color from the last updatePDFFontInfo call, 0 before any call; the picker is reset to
     * it each time it opens, and picker drags do not change it.
     */
    private int currentColor;

    private Context context;

    /**
     * Nine swatches built in initColorChoose: the first eight hold color resource ids, and the
     * last is the custom slot, marked by a background tint of -1, whose src tint is a raw color
     * int.
     */
    private List<AnnotateColor> annotateColors;

    private AnnotateMarkUpView.CheckImageViewAdapter colorAdapter;

    private NestedScrollView baseInfoScroll;

    private LinearLayout fontColorPanel;

    private LinearLayout fontFamilyPanel;

    /**
     * When true, the next onProgressChanged call is sent to EditTextTaskTool as if it came from
     * the user; the plus and minus buttons set it.
     */
    private boolean suppressProgressCallback;

    /**
     * Size in points that seek progress 0 stands for, so progress 6 shows 12.0pt.
     */
    private float baseFontSize = 6f;

    private AppCompatRadioButton radioButton;

    /**
     * Builds the swatch row and wires its clicks; it creates colorAdapter, which
     * refreshSelectColor uses, so it must run before any refreshSelectColor call.
     */
    private void initColorChoose() {
        annotateColors = new ArrayList<>();
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_1, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_2, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_3, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_4, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_5, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_6, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.annotate_color_7, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.black, R.drawable.thumbnail_custom_border_color_bg, R.color.mainColorBlueDark));
        // The custom slot starts with currentColor as a raw color and a background tint of -1,
        // which click handling and refreshSelectColor both test for.
        annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, currentColor, R.drawable.thumbnail_custom_none_fill_color_bg, -1));

        colorAdapter = new AnnotateMarkUpView.CheckImageViewAdapter(annotateColors, getContext());
        // One grid column per swatch puts all nine in a single row.
        GridLayoutManager manager = new GridLayoutManager(context, annotateColors.size());
        colorChooseList.setLayoutManager(manager);
        colorChooseList.setAdapter(colorAdapter);
        // At construction currentColor is still 0, so the custom slot, holding 0, matches itself
        // and ends up selected; refreshSelectColor then replaces its tint with
        // R.color.transparent.
        refreshSelectColor(currentColor);
        colorAdapter.setItemClickListener(new AnnotateMarkUpView.CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(AnnotateMarkUpView.CheckImageViewAdapter.CheckImageViewViewHolder holder, int position) {
                if (position >= 0 && position < annotateColors.size()) {
                    AnnotateColor color = annotateColors.get(position);
                    if (color != null) {
                        // A background tint of -1 marks the custom slot, which opens the picker
                        // instead of applying a color; the picked color is applied later by the
                        // picker listener.
                        if (color.getBackgroundTint() == -1) {
                            // 自定义颜色，打开拾色器
                            showCustomColor(true);
                        } else {
                            // Preset src tints are resource ids, so they are resolved to a color
                            // int before being sent.
                            EditTextTaskTool.getInstance().setCurrentSelectFontColor(color.getSrcTint() != -1 ? ContextCompat.getColor(context, color.getSrcTint()) : -1);
                        }
                        // The tapped swatch is marked selected in both branches, the custom one
                        // included.
                        colorAdapter.setCurrentPosition(position);
                    }
                }
            }
        });
    }

    /**
     * Time the last picker color was applied; 0 lets the next one through at once.
     */
    private long lastColorTime = 0;
    /**
     * Minimum gap in milliseconds between picker colors applied during a drag.
     */
    private long colorDebounceMillis = 200;


    /**
     * Hooks the brightness bar and color listener to the picker; the listener writes into
     * annotateColors and colorAdapter, which exist once initColorChoose has run, before any user
     * drag can occur.
     */
    private void initFontColor(View view) {
        BrightnessSlideBar brightnessSlideBar = view.findViewById(R.id.brightnessSlide);
        colorPickerView.attachBrightnessSlider(brightnessSlideBar);
        colorPickerView.setInitialColor(currentColor);

        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                // This fires for programmatic and user changes alike; the hex label and tile
                // always follow, but only user changes reach the custom swatch and
                // EditTextTaskTool.
                int color = envelope.getColor();
                setLayoutColor(envelope);
                // Drags report many colors, so at most one per 200 ms is applied: one applied at
                // 1000 ms blocks one at 1150 ms, and one at 1210 ms passes.
                if (fromUser) {
                    // 检查时间间隔
                    if (System.currentTimeMillis() - lastColorTime > colorDebounceMillis) {
                        lastColorTime = System.currentTimeMillis();
                        // The picked color replaces the custom swatch's tint as a raw color int,
                        // which is how refreshSelectColor reads that slot.
                        annotateColors.get(annotateColors.size() - 1).setSrcTint(color);
                        colorAdapter.notifyItemChanged(annotateColors.size() - 1);
                        EditTextTaskTool.getInstance().setCurrentSelectFontColor(color);
                    }
                }
            }
        });

        // 拖动拾色器时禁止拦截触摸事件
        colorPickerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps ancestor scroll containers from taking over the drag; returning false
                // below lets the picker still handle the event itself.
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                // A lifted finger's color is applied even within 200 ms of the last applied one, so
                // the color shown is the one kept.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An OnTouchListener runs before the view's own touch handling, so the reset
                    // is in place by the time the picker reports the release color.
                    lastColorTime = 0;
                }
                return false;
            }
        });
        // 拖动亮度滑块时禁止拦截触摸事件
        brightnessSlideBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The brightness bar gets the same handling, so its final value on release is
                // applied regardless of the throttle.
                colorPickerView.requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastColorTime = 0;
                }
                return false;
            }
        });
    }

    /**
     * Fills the family list. names are what rows and the name label show, fontStrings are what is
     * sent to EditTextTaskTool, and both are read at the same index.
     */
    private void initFontFamilyList(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        fontListView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are turned off because the list is a fixed set.
        fontListView.setRefreshEnabled(false);
        fontListView.setLoadMoreEnabled(false);
        List<String> names;
        // When BUILD_NUMBER is 2, separate name and string arrays are used; otherwise one array
        // serves as both display name and font string.
        if (BuildConfig.BUILD_NUMBER == 2) {
            names = Arrays.asList(FontMap.allFontNames);
        } else {
            names = Arrays.asList(FontMap.staFontStrings);
        }
        List<String> fontStrings = BuildConfig.BUILD_NUMBER == 2 ? Arrays.asList(FontMap.allFontStrings) : Arrays.asList(FontMap.staFontStrings);
        fontFamilyAdapter = new FontFamilyAdapter(context, names);
        fontFamilyAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                Log.d("TAG", "onClick: position" + position);
                // The position is reduced by one before indexing, so a reported position of 1
                // selects entry 0 of names and fontStrings.
                position -= 1;
                String fontPath = fontStrings.get(position);
                EditTextTaskTool.getInstance().setCurrentSelectFont(fontPath);
                if (adapter != null) {
                    // The highlight uses the same reduced index as the lists.
                    fontFamilyAdapter.setSelectPosition(position);
                    fontFamilyAdapter.notifyDataSetChanged();
                }
                String fontName = names.get(position);
                fontFamilyNameText.setText(fontName);
                if (fontSelectCallback != null) {
                    fontSelectCallback.fontSelectCallBack(fontName);
                }
                // Style toggles are inferred from the chosen name: a name containing both Bold and
                // Oblique checks both. Only the checked state changes here; the toggle backgrounds
                // and EditTextTaskTool's bold and italic flags are not updated.
                boolean bold = fontName.contains("Bold");
                boolean italic = fontName.contains("Oblique");
                boldToggle.setChecked(bold);
                italicToggle.setChecked(italic);
            }
        });

        fontListView.setAdapter(fontFamilyAdapter);
    }

    /**
     * Every click goes to onClick, and bar changes go to onProgressChanged.
     */
    private void initListener() {
        fontSizeSeek.setOnSeekBarChangeListener(this);
        fontSizeAddButton.setOnClickListener(this);
        fontSizeCutButton.setOnClickListener(this);
        fontFamilyNameText.setOnClickListener(this);
        fontFamilyBackButton.setOnClickListener(this);
        fontColorBackButton.setOnClickListener(this);
        italicToggle.setOnClickListener(this);
        boldToggle.setOnClickListener(this);
    }

    public FontBottomView(Context context) {
        super(context);
        initView(context);
    }

    public FontBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as root and attaching returns this view, so each lookup below
     * searches the whole inflated tree. The init calls must come after the lookups, and
     * initColorChoose runs last because it needs the adapter it creates for its own
     * refreshSelectColor call.
     */
    private void initView(Context context) {

        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_menu_font, this, true);
        fontFamilyNameText = contentView.findViewById(R.id.font_family_name);
        boldToggle = contentView.findViewById(R.id.font_type_bold);
        italicToggle = contentView.findViewById(R.id.font_type_italic);
        fontSizeText = contentView.findViewById(R.id.font_size_text);
        fontSizeSeek = contentView.findViewById(R.id.font_size_seek);
        fontSizeAddButton = contentView.findViewById(R.id.font_size_add);
        fontSizeCutButton = contentView.findViewById(R.id.font_size_cut);
        fontControl = contentView.findViewById(R.id.font_control);
        fontFamilyContainer = contentView.findViewById(R.id.font_family_control);
        fontListView = contentView.findViewById(R.id.font_list);
        fontFamilyBackButton = contentView.findViewById(R.id.font_family_back);
        fontColorContainer = contentView.findViewById(R.id.font_color_control);
        fontColorBackButton = contentView.findViewById(R.id.font_color_back);
        colorPickerView = contentView.findViewById(R.id.colorPickerView);
        colorChooseList = contentView.findViewById(R.id.font_color_choose);
        baseInfoScroll = contentView.findViewById(R.id.font_base_info);
        // This uses the same id as fontColorContainer, so both fields hold one view; the
        // visibility checks and slides use this field.
        fontColorPanel = contentView.findViewById(R.id.font_color_control);
        // This uses the same id as fontFamilyContainer, so both fields hold one view.
        fontFamilyPanel = contentView.findViewById(R.id.font_family_control);


        initListener();
        initFontFamilyList(context);
        initFontColor(contentView);
        initColorChoose();
    }


    /**
     * 检查是否与之前使用过的颜色相同，如果相同则标记当前的颜色
     *
     */
    private void refreshSelectColor(int color) {
        // Only RGB is compared, so alpha is ignored when matching against each swatch's resolved
        // color.
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        // Each channel may differ by up to 2: red 100 matches 102 but not 103.
        int diff = 2;

        boolean hasHadSimilarColor = false;

        final int LAST_INDEX = annotateColors.size() - 1;
        // All swatches are checked, including the custom one, and each match moves the selection,
        // so the last match wins.
        for (int i = 0; i < annotateColors.size(); i++) {
            int srcTint = annotateColors.get(i).getSrcTint();
            // Preset tints are resource ids and must be resolved, while the custom slot already
            // holds a raw color int.
            if (annotateColors.get(i).getBackgroundTint() != -1) {
                srcTint = ContextCompat.getColor(context, srcTint);
            }
            int temRed = Color.red(srcTint);
            int temGreen = Color.green(srcTint);
            int temBlue = Color.blue(srcTint);

            // 判断颜色是否接近

            if (Math.abs(temRed - red) <= diff && Math.abs(temGreen - green) <= diff && Math.abs(temBlue - blue) <= diff) {
                //标记当前选择的颜色所在的位置
                // 有相同的颜色
                // 标注当前的位置
                colorAdapter.setCurrentPosition(i);
                hasHadSimilarColor = true;
            }
        }

        // setCurrentPosition is not called on the no-match path, so the selection stays where it
        // was; only the custom swatch takes the new color.
        if (!hasHadSimilarColor) {
            // 最后一个的位置
            // 如果使用的是其他颜色，将当前颜色转换为自定义颜色. 使用最后一个
            annotateColors.get(LAST_INDEX).setSrcTint(color);
            colorAdapter.notifyItemChanged(LAST_INDEX);
        } else {
            // 颜色跟某一种颜色接近.
            annotateColors.get(LAST_INDEX).setSrcTint(R.color.transparent);
            colorAdapter.notifyItemChanged(LAST_INDEX);
        }
    }

    public void loadLocalFontFile() {

    }

    /**
     * Looks up the hex label and alpha tile on each call and shows the color as # followed by the
     * envelope's hex code.
     */
    private void setLayoutColor(ColorEnvelope envelope) {
        TextView textView = findViewById(R.id.textView);
        textView.setText("#" + envelope.getHexCode());

        AlphaTileView alphaTileView = findViewById(R.id.alphaTileView);
        alphaTileView.setPaintColor(envelope.getColor());
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float addition formatted with %s gives text such as 12.0pt for progress 6.
        fontSizeText.setText(String.format("%spt", baseFontSize + progress));

        // The listener hears every change, including the programmatic ones from updatePDFFontInfo.
        if (fontSelectCallback != null) {
            fontSelectCallback.fontSizeChangeCallBack(String.format("%spt", baseFontSize + progress));
        }

        // Only user drags and the plus and minus buttons, which raise the flag first, reach
        // EditTextTaskTool; the flag is cleared once it has been used.
        if (fromUser || suppressProgressCallback) {
            suppressProgressCallback = false;
            EditTextTaskTool.getInstance().setCurrentSelectFontSize(baseFontSize + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setFontSelectListener(FontSelectListener fontSelectListener) {
        this.fontSelectCallback = fontSelectListener;
    }

    public FontSelectListener getFontSelectListener() {
        return fontSelectCallback;
    }


    /**
     * Copies a loaded PDFFont into the controls. A null font leaves everything unchanged.
     */
    public void updatePDFFontInfo(PDFFont pdfFont) {
        if (pdfFont != null) {
            currentColor = pdfFont.getFontColor();
            refreshSelectColor(currentColor);
            // Caret values above 0 count as on.
            boldToggle.setChecked(pdfFont.getCaretBold() > 0);
            italicToggle.setChecked(pdfFont.getCaretItalic() > 0);
            LogTool.d("updatePDFFontInfo pdfFont.getCaretBold()", pdfFont.getCaretBold());
            LogTool.d("updatePDFFontInfo pdfFont.getCaretItalic()", pdfFont.getCaretItalic());

            // Backgrounds are set to match the state, the same way onClick does.
            if (pdfFont.getCaretBold() > 0) {
                boldToggle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_font_type_bold));
            } else {
                boldToggle.setBackground(ContextCompat.getDrawable(context, R.color.transparent)); // 或其他适当的颜色
            }

            if (pdfFont.getCaretItalic() > 0) {
                italicToggle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_font_type_italic));
            } else {
                italicToggle.setBackground(ContextCompat.getDrawable(context, R.color.transparent)); // 或其他适当的颜色
            }

            String fontName = "";
            String familyName = pdfFont.getFamilyName();
            String faceName = pdfFont.getFaceName();
            String baseFontName = pdfFont.getBaseFontName();
            // A non-negative result is passed to getLocalFontName, and the label then also shows
            // the rounded size, so 11.6pt appears as ,12pt after the name.
            int res = FontMap.getLocalCharName(pdfFont);
            if (res >= 0) {
                fontName = FontMap.getLocalFontName(res);
                fontName = String.format(Locale.getDefault(), "%s,%dpt", fontName, Math.round(pdfFont.getFontSize()));
            } else {
                if (!TextUtils.isEmpty(baseFontName)) {
                    // A name with a prefix before a plus sign keeps only the text after the last
                    // plus, so ABCDEF+Arial becomes Arial.
                    if (baseFontName.contains("+")) {
                        String[] substrings = baseFontName.split("\\+");
                        baseFontName = substrings[substrings.length - 1];
                    }
                    fontName = String.format(Locale.getDefault(), "%s", baseFontName);
                } else if (!TextUtils.isEmpty(faceName)) {
                    fontName = String.format(Locale.getDefault(), "%s", faceName);
                } else {
                    fontName = String.format(Locale.getDefault(), "%s", familyName);
                }
            }
            fontFamilyNameText.setText(String.format(Locale.getDefault(), "%s", fontName));
            // Progress is the size minus 6, truncated: 12.7pt gives progress 6, shown as 12.0pt,
            // and sizes below 6 clamp to 0. This change is not fromUser, so it is not sent back to
            // EditTextTaskTool.
            fontSizeSeek.setProgress((int) (pdfFont.getFontSize() - baseFontSize));
            colorPickerView.setInitialColor(currentColor);
            // The list highlight is cleared by writing the adapter field directly and redrawing.
            fontFamilyAdapter.selectPosition = -1;
            fontFamilyAdapter.notifyDataSetChanged();
            // Any open side page slides back so the base page shows the new values.
            if (fontColorPanel.getVisibility() == VISIBLE) {
                //拾色器
                showCustomColor(false);
            } else if (fontFamilyPanel.getVisibility() == VISIBLE) {
                showFontFamily(false);
            }
        }

    }

    /**
     * Slides the color page in from the right while the base page slides out to the left, or the
     * reverse. Each slide lasts 300 ms, and the page that ends off-screen is hidden only when its
     * animation ends.
     */
    private void showCustomColor(boolean show) {
        if (show) {
            baseInfoScroll.animate().x(-getWidth()).setDuration(300);
            // The page is placed one width to the right before it becomes visible, so it enters
            // from off-screen.
            fontColorPanel.setX(getWidth());
            fontColorPanel.setVisibility(VISIBLE);
            fontColorPanel.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    baseInfoScroll.setVisibility(GONE);
                    try {
                        // Once the page is in place, the picker is moved to currentColor, the last
                        // loaded font color. selectByHsvColor declares IllegalAccessException,
                        // which is only printed here.
                        colorPickerView.selectByHsvColor(currentColor);
                    } catch (IllegalAccessException e) {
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
            // The base page is made visible before it slides back, because the opening slide left
            // it GONE.
            baseInfoScroll.setVisibility(VISIBLE);
            baseInfoScroll.animate().x(0).setDuration(300);
            // setListener replaces the listener set by the opening slide; a ViewPropertyAnimator
            // keeps its listener for later animations of the same view, so each branch sets its
            // own.
            fontColorPanel.animate().x(getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fontColorPanel.setVisibility(GONE);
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
     * Uses the same slide pattern as showCustomColor for the font family page, without touching
     * the picker.
     */
    private void showFontFamily(boolean show) {
        if (show) {
            baseInfoScroll.animate().x(-getWidth()).setDuration(300);
            fontFamilyPanel.setX(getWidth());
            fontFamilyPanel.setVisibility(VISIBLE);
            fontFamilyPanel.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    baseInfoScroll.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            baseInfoScroll.setVisibility(VISIBLE);
            baseInfoScroll.animate().x(0).setDuration(300);
            fontFamilyPanel.animate().x(getWidth()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fontFamilyPanel.setVisibility(GONE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font_type_bold:
                // toggle flips the checked state, and the background and the 1 or 0 sent to
                // EditTextTaskTool follow the new state.
                boldToggle.toggle();
                // 根据 toggle 的状态更改背景色
                if (boldToggle.isChecked()) {
                    boldToggle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_font_type_bold));
                } else {
                    boldToggle.setBackground(ContextCompat.getDrawable(context, R.color.transparent)); // 或其他适当的颜色
                }
                EditTextTaskTool.getInstance().setCurrentSelectFontBold(boldToggle.isChecked() ? 1 : 0);
                break;
            case R.id.font_type_italic:
                italicToggle.toggle();
                // 根据 toggle 的状态更改背景色
                if (italicToggle.isChecked()) {
                    italicToggle.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_font_type_italic));
                } else {
                    italicToggle.setBackground(ContextCompat.getDrawable(context, R.color.transparent)); // 或其他适当的颜色
                }
                EditTextTaskTool.getInstance().setCurrentSelectFontItalic(italicToggle.isChecked() ? 1 : 0);
                break;
            case R.id.font_size_add:
                // Plus and minus move the bar one step, which is 1pt because progress adds
                // directly to baseFontSize. The flag makes onProgressChanged send the new size,
                // and a step below 0 clamps to 0.
                int progress = fontSizeSeek.getProgress();
                progress++;
                suppressProgressCallback = true;
                fontSizeSeek.setProgress(progress);
                break;
            case R.id.font_size_cut:
                progress = fontSizeSeek.getProgress();
                progress--;
                suppressProgressCallback = true;
                fontSizeSeek.setProgress(progress);
                break;
            // Tapping the family name opens the list page, and the back buttons slide their pages
            // away.
            case R.id.font_family_name:
                showFontFamily(true);
                break;
            case R.id.font_family_back:
                showFontFamily(false);
                break;
            case R.id.font_color_back:
                showCustomColor(false);
                break;
            default:
                break;
        }
    }

    /**
     * Tells a host about display changes: fontSelectCallBack gets the name of a family picked from
     * the list, and fontSizeChangeCallBack gets the size text, such as 12.0pt, on every bar
     * change.
     */
    public interface FontSelectListener {
        void fontSelectCallBack(String fontName);

        void fontSizeChangeCallBack(String sizeStr);

    }
}
