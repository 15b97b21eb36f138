/*
 * Builds the bottom-sheet panel for text annotations, where the user picks a text size and a color
 * and each choice is pushed to the shared text annotation tools. The constructor stores the
 * starting color and width. Then initView inflates the layout and wires the size slider, the color
 * grid and the custom color picker, in that order. The grid holds seven palette colors plus a last
 * custom slot. Tapping that slot slides a color picker in over the panel, and picker changes are
 * written back into that slot. Every applied color goes through setColorCustom, which also records
 * it as the panel's current color.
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
import com.lannorel.pdf.tools.drawtool.annotation.DrawTextTool;
import com.lannorel.pdf.tools.task.annotation.TextAnnotateTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.view.PDFView;
import com.mine.tools.LogTool;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.util.ArrayList;
import java.util.List;

public class AnnotationTextView extends RelativeLayout {

	private Context context;
	private RecyclerView colorRecyclerView;
	private AppCompatSeekBar pencilWidthSeekBar;
	private TextView pencilNameView;
	private TextView pencilWidthText;
	/**
	 * Starting text size from the annotation info, or -1 when none was given; initPencilInfo turns
	 * -1 into a progress of -5, which the seek bar clamps to its range.
	 */
	private float width = -1;
	private LinearLayout colorControlLayout;
	private LinearLayout infoCheckLayout;
	private ColorPickerView colorPicker;
	/**
	 * Time of the last picker color the user applied, used to apply drags at most once per 200 ms;
	 * it is reset to 0 when the finger lifts.
	 */
	private long lastColorChangeTime;
	/**
	 * Size in points last chosen on the seek bar, equal to progress plus 4; it is sent to the text
	 * tool only when a drag ends.
	 */
	private float textSize;
	private AnnotationMode mode;
	/**
	 * Currently applied color, white unless annotation info supplies one; it also fills the custom
	 * slot and preselects the picker.
	 */
	private int color = Color.WHITE;
	private AnnotateCommonInfo commonInfo;
	private List<AnnotateColor> annotateColors;
	private PDFView pdfView;
	private CheckImageViewAdapter colorAdapter;
	private AnnotationMenu annotationMenu;
	/**
	 * When true, setColorCustom also recolors the draw tool's paint and redraws the page.
	 */
	private boolean pointAnnotation;

	/**
	 * Used by layout inflation. No PDF view, mode or info is set, so width stays -1, color stays
	 * white and setColorCustom skips the redraw.
	 */
	public AnnotationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AnnotationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Fields are set before initView because the init steps read width and color as they build the
	 * controls.
	 */
	public AnnotationTextView(Context context, PDFView pdfView, AnnotationMode annotationMode,
							  AnnotateCommonInfo annotateCommonInfo, boolean isPointAnnotation) {
		super(context);
		mode = annotationMode;
		commonInfo = annotateCommonInfo;
		this.pdfView = pdfView;
		if (annotateCommonInfo != null) {
			color = annotateCommonInfo.getColor();
			width = commonInfo.getWidth();
		}
		this.pointAnnotation = isPointAnnotation;
		initView(context);
	}

	/**
	 * Builds the color grid as one row with one column per entry and preselects the entry matching
	 * the current color. Palette entries hold color resource ids. The last, custom entry holds a
	 * raw color int and -1 as its background tint, and that -1 is how both this code and the
	 * adapter tell it apart.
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
		annotateColors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, color, R.drawable.thumbnail_custom_none_fill_color_bg, -1));
		colorAdapter = new CheckImageViewAdapter(annotateColors, getContext());
		GridLayoutManager annotateColorLayout = new GridLayoutManager(context, annotateColors.size());
		colorRecyclerView.setLayoutManager(annotateColorLayout);
		colorRecyclerView.setAdapter(colorAdapter);

		int r0 = Color.red(color);
		int g0 = Color.green(color);
		int b0 = Color.blue(color);
		// The custom slot holds the current color itself, so the loop always finds a match, at
		// worst the last index. Example: current (255, 0, 0) against a palette color (254, 1, 0)
		// differs by at most 1 per channel and selects that entry; alpha is not compared.
		for (int i = 0; i < annotateColors.size(); i++) {
			int srcTint = annotateColors.get(i).getSrcTint();
			if (annotateColors.get(i).getBackgroundTint() != -1) {
				srcTint = ContextCompat.getColor(context, srcTint);
			}
			int r = Color.red(srcTint);
			int g = Color.green(srcTint);
			int b = Color.blue(srcTint);
			int rr = Math.abs(r - r0);
			int rg = Math.abs(g - g0);
			int rb = Math.abs(b - b0);
			// Allows up to 2 per channel of difference, so near-equal colors still count as a
			// match. The first match is kept, so a palette entry wins over the custom slot.
			if (rr <= 2 && rg <= 2 && rb <= 2) {
				colorAdapter.setCurrentPosition(i);
				colorAdapter.notifyDataSetChanged();
				break;
			}
		}
		// The position is range-checked because the adapter passes getAdapterPosition, which is -1
		// for a holder that is no longer bound.
		colorAdapter.setItemClickListener((holder, position) -> {
			if (position >= 0 && position < annotateColors.size()) {
				AnnotateColor annotateColor = annotateColors.get(position);

				if (annotateColor != null) {
					if (annotateColor.getBackgroundTint() == -1) {
						// Cần chọn màu tùy chỉnh khác.
						showCustomColor(true);
					} else {
						// Palette entries resolve their resource id to a color int; a tint of -1
						// maps to white.
						int color;
						if (annotateColor.getSrcTint() == -1) {
							color = Color.WHITE;
						} else {
							color = ContextCompat.getColor(context,
									annotateColor.getSrcTint());
						}
						setColorCustom(color);
					}
					// The custom slot is marked selected as soon as it is tapped, before any color
					// is picked.
					colorAdapter.setCurrentPosition(position);
					colorAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Connects the HSV picker and brightness bar, starting from the current color. User changes
	 * update the hex label and preview at once but are applied at most every 200 ms. When applied,
	 * the color is stored into the custom slot, set through setColorCustom, and only that grid
	 * item is redrawn.
	 */
	private void initFontColor(View view) {

		BrightnessSlideBar brightnessSlideBar = view.findViewById(R.id.brightnessSlide);

		colorPicker.attachBrightnessSlider(brightnessSlideBar);
		colorPicker.setInitialColor(color);
		colorPicker.setColorListener(new ColorEnvelopeListener() {
			@Override
			public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
				int color = envelope.getColor();
				setLayoutColor(envelope);
				if (fromUser) {
					if (System.currentTimeMillis()
							- lastColorChangeTime > 200) {
						lastColorChangeTime =
								System.currentTimeMillis();
						annotateColors
								.get(annotateColors.size() - 1)
								.setSrcTint(color);
						setColorCustom(color);
						colorAdapter.notifyItemChanged(annotateColors.size() - 1);
					}
				}
			}
		});
		colorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops enclosing scrolling parents from taking the drag; returning false lets the
				// picker still handle the touch itself.
				colorPicker.requestDisallowInterceptTouchEvent(true);
				// A lifted finger's color is applied even within 200 ms of the last applied one, so
				// the color shown is the one kept.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastColorChangeTime = 0;
				}
				return false;
			}
		});
		brightnessSlideBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same handling as the picker, so brightness drags stay with the slider and the
				// throttle resets on release.
				colorPicker.requestDisallowInterceptTouchEvent(true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastColorChangeTime = 0;
				}
				return false;
			}
		});
	}

	/**
	 * Maps seek bar progress 0..68 to text sizes 4..72 pt. Example: width 12 sets progress 8,
	 * which shows "12.0pt". The listener is attached before setProgress so the starting value
	 * fills the label and textSize. Dragging redraws the page on each step, but the size reaches
	 * the text tool only in onStopTrackingTouch, so a setProgress call from code does not change
	 * it.
	 */
	private void initPencilInfo() {
		pencilWidthSeekBar.setMax(68);
		pencilWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float textSize = progress + 4;
				AnnotationTextView.this.textSize = textSize;
				pencilWidthText.setText(String.format("%spt", textSize));
				if (pdfView != null) {
					pdfView.redraw();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Keeps the parent from intercepting the drag; interception is allowed again when
				// tracking stops.
				seekBar.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				TextAnnotateTaskTool.getInstance().setTextSize(textSize);
				seekBar.getParent().requestDisallowInterceptTouchEvent(false);
			}
		});
		LogTool.d("progress", width);
		pencilWidthSeekBar.setProgress((int) (width - 4));
	}

	/**
	 * Inflates the layout into this view and finds the controls. initPencilInfo and
	 * initColorChoose rely on width and color already set by the constructor. initFontColor must
	 * follow initColorChoose because its listener writes into annotateColors and colorAdapter.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.bottom_sheet_fragment_text, this, true);
		colorRecyclerView = view.findViewById(R.id.annotate_color_choose);
		infoCheckLayout = view.findViewById(R.id.annotation_info_check);
		colorControlLayout = view.findViewById(R.id.annotation_color_control);
		colorPicker = view.findViewById(R.id.colorPickerView);

		// The back button slides the picker out and the grid panel back in.
		view.findViewById(R.id.annotation_color_back).setOnClickListener(v -> {
			showCustomColor(false);
		});
		pencilNameView = view.findViewById(R.id.bottom_sheet_pencil_name);
		pencilWidthSeekBar = view.findViewById(R.id.seek_pencil_wight);
		pencilWidthText = view.findViewById(R.id.tv_pencil_wight);

		pencilNameView.setText(R.string.annotate_type_text);
		initPencilInfo();
		initColorChoose();
		initFontColor(view);
	}

	/**
	 * Shows the picked color as a hex label and in the preview tile; both views are looked up on
	 * each call rather than kept in fields.
	 */
	private void setLayoutColor(ColorEnvelope envelope) {
		((TextView) findViewById(R.id.textView)).setText("#" + envelope.getHexCode());
		((AlphaTileView) findViewById(R.id.alphaTileView)).setPaintColor(envelope.getColor());
	}

	/**
	 * Slides between the grid panel and the picker panel over 300 ms, each moving by this view's
	 * width. Showing the picker first places it just past the right edge; once it arrives, the
	 * grid panel is hidden and the picker is moved to the current color. Hiding does the reverse.
	 * Both branches set a listener because a view's animate() reuses one animator whose listener
	 * stays attached, so each direction must replace the other's end action.
	 */
	private void showCustomColor(boolean isShow) {
		if (isShow) {
			infoCheckLayout.animate().x(-getWidth()).setDuration(300);

			colorControlLayout.setX(getWidth());
			colorControlLayout.setVisibility(VISIBLE);
			colorControlLayout.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					infoCheckLayout.setVisibility(GONE);
					// selectByHsvColor declares IllegalAccessException; a failure is only printed.
					try {
						colorPicker.selectByHsvColor(color);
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
			infoCheckLayout.setVisibility(VISIBLE);
			infoCheckLayout.animate().x(0).setDuration(300);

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

	public AnnotationMenu getAnnotationMenu() {
		return annotationMenu;
	}

	public void setAnnotationMenu(AnnotationMenu annotationMenu) {
		this.annotationMenu = annotationMenu;
	}

	/**
	 * Applies a color to the text tool and records it as current. For point annotations it also
	 * sets the draw tool's paint and redraws, so the change shows at once. The menu, if set,
	 * refreshes the item for this panel's mode.
	 */
	public void setColorCustom(int color) {
		if (pointAnnotation) {
			DrawTextTool drawTextTool = DrawTextTool.getInstance();
			drawTextTool.setSelectPaintColor(color);
			if (pdfView != null) {
				pdfView.redraw();
			}
			TextAnnotateTaskTool.getInstance().setTextColor(color);
		} else {
			TextAnnotateTaskTool.getInstance().setTextColor(color);
		}
		this.color = color;
		if (annotationMenu != null) {
			annotationMenu.refreshSelectItem(mode);
		}
	}

	/**
	 * Shows the colors as checkable tiles and marks currentPosition with a border tint.
	 * currentPosition starts at -1, meaning none is marked; callers set it and then call
	 * notifyDataSetChanged.
	 */
	public static class CheckImageViewAdapter extends RecyclerView.Adapter<CheckImageViewAdapter.CheckImageViewViewHolder> {
		private List<AnnotateColor> colors;
		private Context context;
		private int currentPosition = -1;
		private CheckImageViewAdapter.onItemClickListener itemClickListener;

		public CheckImageViewAdapter(List<AnnotateColor> colorRes, Context context) {
			this.colors = colorRes;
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

		public void setCurrentPosition(int currentPosition) {
			this.currentPosition = currentPosition;
		}

		public void setItemClickListener(onItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public void onBindViewHolder(@NonNull CheckImageViewViewHolder holder, int position) {
			AnnotateColor color = colors.get(position);
			if (color != null) {
				holder.getImageView().setImageResource(color.getSrc());
				// Only the last entry holds a raw color int; the others are resource ids and must
				// be resolved through the context.
				if (position != colors.size() - 1) {
					holder.getImageView().setImageTintList(ContextCompat.getColorStateList(context, color.getSrcTint()));
				} else {
					holder.getImageView().setImageTintList(ColorStateList.valueOf(color.getSrcTint()));
				}
				holder.getImageView().setBackgroundResource(color.getBackground());
				// The custom slot, whose background tint is -1, keeps its own background and gets
				// no selection tint.
				if (color.getBackgroundTint() != -1) {
					holder.getImageView().setBackgroundTintList(ContextCompat.getColorStateList(context,
							currentPosition == position ? color.getBackgroundTint() : R.color.transparent));
				}
				holder.getImageView().setOnClickListener(view -> {
					if (itemClickListener != null) {
						// The position is read at click time, since the bound position may have
						// moved.
						itemClickListener.onItemClick(holder, holder.getAdapterPosition());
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

			public CheckImageViewViewHolder(@NonNull View item) {
				super(item);
				imageView = item.findViewById(R.id.annotate_color_choose);
			}

			public CheckableImageView getImageView() {
				return imageView;
			}
		}

		public interface onItemClickListener {
			void onItemClick(CheckImageViewViewHolder holder, int position);
		}
	}
}
