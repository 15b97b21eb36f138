/*
 * Shows a grid of page color swatches and applies the one the user picks. initView inflates the
 * layout and finds the RecyclerView, then initColorChoose builds five AnnotateColor entries and
 * attaches CheckImageViewAdapter. It also outlines the swatch whose index equals the saved
 * RenderPDFColor code. A tap goes from the adapter's listener back into this view, which saves the
 * code, moves the outline and, if a PDFView was given, switches its display mode and repaints it.
 * A swatch's list index is its RenderPDFColor code, so the list order is what links the two.
 */
package com.lannorel.amindpdf.view.pdfcolormode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateColor;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.utils.RenderPDFColor;
import com.lannorel.pdf.view.PDFView;
import com.lihang.ShadowLayout;

import java.util.ArrayList;
import java.util.List;

public class PDFColorView extends RelativeLayout {
    /**
     * Only the two-argument constructor sets this; from the XML constructors it stays null, and
     * taps then only save the code and move the outline.
     */
    private PDFView pdfView;
    /**
     * Set in initView before initColorChoose runs, because initColorChoose reads it for the grid
     * and for preferences.
     */
    private Context context;
    private RecyclerView recyclerView;
    private List<AnnotateColor> colors;
    private CheckImageViewAdapter adapter;

    /**
     * Needs recyclerView to be found first. The order of the adds sets each color's code: white is
     * 0, black 1, green 2, gray 3, light yellow 4.
     */
    private void initColorChoose() {
        colors = new ArrayList<>();
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.white90, R.drawable.thumbnail_custom_border_color_bg, R.color.pdf_color_select));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.black, R.drawable.thumbnail_custom_border_color_bg, R.color.pdf_color_select));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.green_388e3c, R.drawable.thumbnail_custom_border_color_bg, R.color.pdf_color_select));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.gray, R.drawable.thumbnail_custom_border_color_bg, R.color.pdf_color_select));
        colors.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg, R.color.light_yellow, R.drawable.thumbnail_custom_border_color_bg, R.color.pdf_color_select));

        adapter = new CheckImageViewAdapter(colors, getContext());
        // Eight columns for five swatches keeps them all on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 8);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        RenderPDFColor pdfColor = PDFViewPreferenceUtil.getPDFColor(context);

        int colorCode = pdfColor.getCode();
        // A saved code at or past the list size leaves currentPosition at -1, so no swatch is
        // outlined; a saved code of 2 outlines the green swatch.
        if (colorCode < colors.size()) {
            adapter.setCurrentPosition(colorCode);
            adapter.notifyDataSetChanged();
        }

        adapter.setItemClickListener(new CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(CheckImageViewAdapter.CheckImageViewViewHolder viewHolder, int position) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
                // current position, and this check drops that case.
                if (position >= 0 && position < colors.size()) {
                    // The tapped index is used as the code directly: tapping index 1 (black) saves
                    // and applies code 1.
                    RenderPDFColor code = RenderPDFColor.lookupByCode(position);
                    PDFViewPreferenceUtil.putPDFColor(context, code);
                    adapter.setCurrentPosition(position);
                    // A full rebind clears the outline from the old swatch and draws it on the new
                    // one.
                    adapter.notifyDataSetChanged();
                    if (pdfView != null) {
                        pdfView.changeDisplayMode(code);
                        pdfView.refreshPDFViewColor();
                    }
                }
            }
        });
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true the layout is added into this view, and the returned root is this
        // PDFColorView itself.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_pdf_color, PDFColorView.this, true);
        recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.pdf_color_choose);

        initColorChoose();
    }

    public PDFColorView(Context context, PDFView view) {
        super(context);
        this.pdfView = view;
        initView(context);
    }


    public PDFColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PDFColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Keeps the caller's list by reference and one selected index, where -1 means nothing is
     * selected; it reports taps but leaves all handling to the listener.
     */
    public static class CheckImageViewAdapter extends RecyclerView.Adapter<CheckImageViewAdapter.CheckImageViewViewHolder> {
        private List<AnnotateColor> colorList;
        private Context context;
        private onItemClickListener itemClickListener;
        private int currentPosition = -1;

        public CheckImageViewAdapter(List<AnnotateColor> colorRes, Context context) {
            colorList = colorRes;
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
            return colorList.size();
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        public void setItemClickListener(onItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class CheckImageViewViewHolder extends RecyclerView.ViewHolder {
            private ShadowLayout shadowLayout;

            public CheckImageViewViewHolder(@NonNull View itemView) {
                super(itemView);
                shadowLayout = (ShadowLayout) itemView.findViewById(R.id.annotate_color_choose);
            }

            public ShadowLayout getImageView() {
                return shadowLayout;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CheckImageViewViewHolder viewHolder, int position) {
            AnnotateColor annotateColor = colorList.get(position);
            if (annotateColor != null) {
                // The first swatch keeps a gray border when unselected; the others get a transparent one
                if (position == 0) {
                    // A selected swatch takes its item's background tint as its border color.
                    viewHolder.getImageView().setStrokeColor(ContextCompat.getColor(context, currentPosition == position ? annotateColor.getBackgroundTint() : R.color.gray));
                } else {
                    viewHolder.getImageView().setStrokeColor(ContextCompat.getColor(context, currentPosition == position ? annotateColor.getBackgroundTint() : R.color.transparent));
                }
                // The fill comes from the item's src tint and does not change with selection; only
                // the border shows which swatch is chosen.
                viewHolder.getImageView().setLayoutBackground(ContextCompat.getColor(context, annotateColor.getSrcTint()));
            }

            // A new listener is set on each bind. It reads the holder's position at click time, so
            // a reused holder reports its current index.
            viewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(viewHolder, viewHolder.getAdapterPosition());
                    }
                }
            });
        }

        @NonNull
        @Override
        public CheckImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pdf_color, null);
            return new CheckImageViewViewHolder(view);
        }

        public interface onItemClickListener {
            void onItemClick(CheckImageViewViewHolder view, int position);
        }
    }
}
