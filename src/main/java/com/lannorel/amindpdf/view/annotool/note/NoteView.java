/*
 * Builds a note-editing panel: a text field over a tinted background, and a one-row picker of
 * seven colours plus a clear-text entry. The constructor stores the mode, colour and two
 * annotation handles before inflating, because the picker preselects the entry matching the stored
 * colour while it is built. Picking a colour recolours the FullScreenDialog passed in through
 * setDialog. When that colour actually changes, the new colour is reported to AnnotationTaskTool
 * for the current mode. Picking the last entry empties the text instead.
 */
package com.lannorel.amindpdf.view.annotool.note;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateColor;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateMarkUpView;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.kongzue.dialogx.dialogs.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

public class NoteView extends RelativeLayout {
    /**
     * Kept from init and used to resolve colour resources in the picker and in setBackground.
     */
    private Context context;
    private AppCompatEditText noteText;
    private LinearLayout noteBg;
    private AnnotationMode mode;
    /**
     * Stored from the constructor; ClickDone takes its own pair as arguments rather than reading
     * these fields.
     */
    private long annotation;
    private long annotationList;
    private RecyclerView colorRecycler;
    /**
     * Packed ARGB colour that is read only while the picker is built; changing it later through
     * setAnnotateColor does not reselect an entry.
     */
    private int annotateColor;
    private AnnotateMarkUpView.CheckImageViewAdapter colorAdapter;
    private List<AnnotateColor> colorList;
    private FullScreenDialog dialog;

    private void init(Context context) {
        this.context = context;
        // Attaches the inflated layout to this view, so the findViewById lookups below search this
        // view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_annotate_note, this, true);
        noteText = view.findViewById(R.id.annotate_note_text);
        noteBg = view.findViewById(R.id.annotate_note_bg);
        colorRecycler = view.findViewById(R.id.annotate_color_choose);
        initColorChoose();
    }

    private void initColorChoose() {
        colorList = new ArrayList<>();
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_1, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_2, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_3, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_4, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_5, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_6, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        colorList.add(new AnnotateColor(R.drawable.thumbnail_custom_fill_color_bg,
                R.color.annotate_color_7, R.drawable.thumbnail_custom_border_color_bg,
                R.color.white));
        // Eighth entry: its src drawable note_delete is what the click handler checks to clear the
        // text instead of picking a colour.
        colorList.add(new AnnotateColor(R.drawable.note_delete,
                R.color.red, R.drawable.note_delete,
                R.color.transparent));
        colorAdapter = new AnnotateMarkUpView.CheckImageViewAdapter(colorList, getContext());
        // One column per entry puts all eight entries in a single row.
        GridLayoutManager manager = new GridLayoutManager(context, colorList.size());
        colorRecycler.setLayoutManager(manager);

        colorRecycler.setAdapter(colorAdapter);

        // 选中当前color
        for (int i = 0; i < colorList.size(); i++) {
            // Compares each entry's colour with annotateColor channel by channel, ignoring alpha.
            // For example, an entry of RGB (200, 100, 50) matches a stored (201, 98, 50), since
            // the differences 1, 2 and 0 are all within 2. A later match overwrites an earlier
            // one, and with no match the adapter's current position is left unchanged.
            int src = colorList.get(i).getSrcTint();
            int currentColor = ContextCompat.getColor(context, src);

            int r = Color.red(currentColor);
            int g = Color.green(currentColor);
            int b = Color.blue(currentColor);

            int r1 = Color.red(annotateColor);
            int g1 = Color.green(annotateColor);
            int b1 = Color.blue(annotateColor);

            int dr = Math.abs(r - r1);
            int dg = Math.abs(g - g1);
            int db = Math.abs(b - b1);

            int thr = 2;
            if (dr <= thr && dg <= thr && db <= thr) {
                colorAdapter.setCurrentPosition(i);
                colorAdapter.notifyDataSetChanged();
            }
        }

        colorAdapter.setItemClickListener(new AnnotateMarkUpView.CheckImageViewAdapter.onItemClickListener() {
            @Override
            public void onItemClick(AnnotateMarkUpView.CheckImageViewAdapter.CheckImageViewViewHolder viewHolder,
                                    int position) {
                AnnotateColor selectedColor = colorList.get(position);
                // The clear entry never becomes the current position, so the previously chosen
                // colour stays highlighted.
                if (selectedColor.getSrc() == R.drawable.note_delete) {
                    noteText.setText("");
                } else {
                    // Captured before the change, so picking the colour that is already shown does
                    // not notify AnnotationTaskTool.
                    int oldColor = dialog.getBackgroundColor();
                    colorAdapter.setCurrentPosition(position);
                    colorAdapter.notifyDataSetChanged();
                    // getSrcTint is a colour resource id, so it goes through
                    // setBackgroundColorRes, and the resolved colour is then read back from the
                    // dialog for the comparison.
                    int newColor = selectedColor.getSrcTint();
                    if (dialog != null) {
                        dialog.setBackgroundColorRes(newColor);
                        if (dialog.getBackgroundColor() != oldColor) {
                            AnnotationTaskTool.getInstance().setAnnotateColor(mode, dialog.getBackgroundColor(), true);
                        }
                    }
                }
            }
        });
    }

    public NoteView(Context context, AnnotationMode mode, int annotateColor, long annotation, long annotationList) {
        super(context);
        this.mode = mode;
        this.annotateColor = annotateColor;
        this.annotation = annotation;
        this.annotationList = annotationList;
        init(context);
    }

    /**
     * Returns at once if either handle is 0; in none mode it also returns when the note text is
     * null or empty.
     */
    public void ClickDone(long annotationList, long annotation) {
        if ((annotationList == 0)
                || (annotation == 0)) {
            return;
        }
        switch (mode) {
            case none:
                if (noteText != null) {
                    if (noteText.getText() == null) {
                        return;
                    }
                    if ("".equals(noteText.getText().toString())) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    public FullScreenDialog getDialog() {
        return dialog;
    }

    public void setDialog(FullScreenDialog dialog) {
        this.dialog = dialog;
    }

    public int getAnnotateColor() {
        return annotateColor;
    }

    public void setAnnotateColor(int annotateColor) {
        this.annotateColor = annotateColor;
    }

    public void setAnnotationMode(AnnotationMode mode) {
        this.mode = mode;
    }

    public AppCompatEditText getEditText() {
        return noteText;
    }

    public LinearLayout getBg() {
        return noteBg;
    }

    /**
     * Calls toString on getText() without the null check that ClickDone makes.
     */
    public String getInputText() {
        return noteText.getText().toString();
    }

    public void setText(String text) {
        noteText.setText(text);
    }

    /**
     * Tints noteBg through a colour state list instead of replacing its drawable, so the
     * background's shape is kept; id must be a colour resource.
     */
    public void setBackground(@ColorRes int id) {
        noteBg.setBackgroundTintList(ContextCompat.getColorStateList(context, id));
    }
}
