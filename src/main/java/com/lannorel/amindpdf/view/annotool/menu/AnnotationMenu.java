/*
 * Builds a horizontal annotation toolbar in which each tool is a tree node with one child row that
 * opens that tool's settings dialog, and taps on the nodes switch the attached PDFView between
 * annotation modes. init creates the nodes with colors read from preferences and puts a
 * TreeViewAdapter into a snapping RecyclerView. Row taps arrive through the adapter listener, and
 * taps on the buttons and on the popup entries arrive at onClick. The selectMode flag, the select
 * button's checked state and the PDFView's mode are kept in step by the paths that change the
 * mode. AnnotationTaskTool is cleaned when a tool is picked or select mode is toggled. setPdfView
 * must be called before the select or undo buttons are used, because those paths call the view
 * without a null check.
 */
package com.lannorel.amindpdf.view.annotool.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.view.CheckableImageView;
import com.lannorel.amindpdf.view.annotool.AnnotationDialogTool;
import com.lannorel.amindpdf.view.annotool.menu.bean.AnnotationProp;
import com.lannorel.amindpdf.view.annotool.menu.bean.AnnotationType;
import com.lannorel.amindpdf.view.annotool.menu.viewbinder.AnnotationPropNodeBinder;
import com.lannorel.amindpdf.view.annotool.menu.viewbinder.AnnotationTypeNodeBinder;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewAdapter;
import com.lannorel.pdf.model.Annotation;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.PDFViewPreferenceUtil;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.otherview.CustomPopWindow;
import com.mine.tools.BarTool;
import com.mine.tools.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnnotationMenu extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives every mode change and every undo and redo call. It stays null until setPdfView is
     * called, and only the node-tap handler and closeAllItem check it for null.
     */
    private PDFView pdfView;
    private CheckableImageView selectAnnotationView;
    private ImageView redoUndoView;
    /**
     * Top-level tool nodes in display order. Each one holds an AnnotationType and exactly one
     * AnnotationProp child, and refreshSelectItem depends on that shape.
     */
    private List<TreeNode> nodes = new ArrayList<>();
    /**
     * Mirrors the checked state of selectAnnotationView. It is true while this menu has put the
     * PDFView into select mode.
     */
    private boolean selectMode = false;
    /**
     * Built on first use by showRedoUndoWindow and reused afterwards.
     */
    private CustomPopWindow redoUndoWindow;
    /**
     * Kept for the dialogs and the popup. showRedoUndoWindow casts it to Activity, so the menu
     * must be created with an Activity context.
     */
    private Context context;
    private TreeViewAdapter adapter;

    public AnnotationMenu(Context context) {
        this(context, null);
    }

    public AnnotationMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and fills nodes before the adapter is created, because
     * TreeViewAdapter receives the filled list. Each tool's color is the saved preference for its
     * mode name, falling back to a default for that mode. The type node and its prop child get
     * separate Annotation objects with the same color, so both must be updated together, as
     * refreshSelectItem does.
     */
    private void init(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_annotate_menu, this, true);
        // The fallback colors used here must match the ones in refreshSelectItem's switch, which
        // restores colors with the same defaults.
        int highlightColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.Highlight.name(), Const.COLOR_YELLOW);
        TreeNode highlightNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.Highlight, highlightColor, R.drawable.annotation_tool_highlight_src, R.drawable.annotation_tool_highlight_bg)));
        highlightNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.Highlight, highlightColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(highlightNode);
        int underlineColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.underline.name(), Const.COLOR_GREEN);
        TreeNode underlineNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.underline, underlineColor, R.drawable.annotation_tool_underline_src, R.drawable.annotation_tool_underline_bg)));
        underlineNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.underline, underlineColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(underlineNode);
        int strikeoutColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.strikeout.name(), Const.COLOR_RED);
        TreeNode strikeoutNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.strikeout, strikeoutColor, R.drawable.annotation_tool_strikeout_src, R.drawable.annotation_tool_strikeout_bg)));
        strikeoutNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.strikeout, strikeoutColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(strikeoutNode);
        int noteColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.note.name(), Const.COLOR_ORANGE);
        TreeNode noteNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.note, noteColor, R.drawable.annotation_tool_note_src, R.drawable.annotation_tool_note_bg)));
        noteNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.note, noteColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(noteNode);
        int pencilColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.pencil.name(), Const.COLOR_NOTE);
        TreeNode pencilNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.pencil, pencilColor, R.drawable.annotation_tool_pencil_src, R.drawable.annotation_tool_pencil_bg)));
        pencilNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.pencil, pencilColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(pencilNode);
        int markerPenColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.markerPen.name(), Const.COLOR_HIGHLIGHT);
        TreeNode markerPenNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.markerPen, markerPenColor, R.drawable.annotation_tool_markerpen_src, R.drawable.annotation_tool_markerpen_bg)));
        markerPenNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.markerPen, markerPenColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(markerPenNode);
        int areaHighlightColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.areaHighlight.name(), Const.COLOR_UNDERLINE);
        TreeNode areaHighlightNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.areaHighlight, areaHighlightColor, R.drawable.tab_areahighlight_src, R.drawable.tab_areahighlight_bg)));
        areaHighlightNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.areaHighlight, areaHighlightColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(areaHighlightNode);
        int textColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.text.name(), Const.COLOR_BLUE);
        TreeNode textNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.text, textColor, R.drawable.tab_text_src, R.drawable.tab_text_bg)));
        textNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.text, textColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(textNode);
        int eraserColor = PDFViewPreferenceUtil.getAnnotationColor(AnnotationMode.eraser.name(), Const.COLOR_GRAY);
        TreeNode eraserNode = new TreeNode<>(new AnnotationType(new Annotation(AnnotationMode.eraser, eraserColor, R.drawable.annotation_tool_eraser, R.drawable.annotation_tool_eraser)));
        eraserNode.addChild(new TreeNode<>(new AnnotationProp(new Annotation(AnnotationMode.eraser, eraserColor, R.drawable.thumbnail_custom_fill_color_bg, R.drawable.thumbnail_custom_border_color_bg))));
        nodes.add(eraserNode);

        selectAnnotationView = rootView.findViewById(R.id.select_annotation);
        redoUndoView = rootView.findViewById(R.id.redo_undo_annotation);
        selectAnnotationView.setOnClickListener(this);
        redoUndoView.setOnClickListener(this);
        redoUndoView.setOnLongClickListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.rl);
        // A horizontal list; the LinearSnapHelper makes a fling settle with an item centered.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new NoAlphaItemAnimator());
        // The listener below tells rows apart by comparing view types against layout ids. So the
        // binders must keep item_annotation_prop and item_annotation_type as their layouts, or no
        // tap is recognised.
        adapter = new TreeViewAdapter(nodes, Arrays.asList(new AnnotationPropNodeBinder(), new AnnotationTypeNodeBinder()));
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(int position, TreeNode node, RecyclerView.ViewHolder holder) {
                // Only prop rows react here. A tap opens the settings dialog for that tool's
                // Annotation, which carries its current color.
                int viewType = holder.getItemViewType();
                if (viewType == R.layout.item_annotation_prop) {
                    LogTool.d("点击了详情");
                    AnnotationProp prop = (AnnotationProp) node.getContent();
                    Annotation annotation = prop.getAnnotation();
                    openSelectAnnotationProp(annotation);
                }
                return false;
            }

            @Override
            public boolean onClickImage(TreeNode node, RecyclerView.ViewHolder holder) {
                // The node's expand state is read as it is before this tap is handled. A node that
                // is not yet expanded means the tool is being turned on: select mode ends, task
                // state is cleaned, and the PDFView takes the tool's mode.
                int viewType = holder.getItemViewType();
                if (viewType == R.layout.item_annotation_type) {
                    if (!node.isExpand()) {
                        AnnotationType type = (AnnotationType) node.getContent();
                        if (pdfView != null) {
                            selectAnnotationView.setChecked(false);
                            selectMode = false;
                            AnnotationTaskTool.getInstance().clean();
                            pdfView.setAnnotationMode(type.getAnnotation().getAnnotationMode());
                        }
                        if (node.isLeaf()) {
                            ((AnnotationTypeNodeBinder.ViewHolder) holder).setBackground(R.drawable.bg_annotation_tool);
                        } else {
                            ((AnnotationTypeNodeBinder.ViewHolder) holder).setBackground(R.drawable.bg_annotation_tool_left);
                        }
                    } else {
                        // Tapping an expanded tool turns it off. The mode goes back to none and
                        // the row background is cleared. The background is cleared even when no
                        // PDFView is attached.
                        if (pdfView != null) {
                            selectAnnotationView.setChecked(false);
                            selectMode = false;
                            pdfView.setAnnotationMode(AnnotationMode.none);
                            AnnotationTaskTool.getInstance().clean();
                        }
                        ((AnnotationTypeNodeBinder.ViewHolder) holder).setBackground(R.color.transparent);
                    }
                }
                // Opening a tool collapses the other tool nodes, so their prop rows close.
                if (!node.isExpand()) {
                    adapter.collapseBrotherNode(node);
                }
                // Scrolls to the row after this one, which is the prop child when the node is
                // open. For example, a type row at position 3 scrolls to 4, which brings its
                // settings entry into view.
                recyclerView.scrollToPosition(holder.getAdapterPosition() + 1);
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {

            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Opens the dialog for the tool's mode and passes this menu to it. The markup-style modes need
     * only the color. Pencil and markerPen also read the saved line width and opacity, falling
     * back to LINE_WIDTH_SMALL and OPACITY_DEFAULT. Text reads its color from preferences again
     * instead of from the annotation, puts the saved size (default TEXT_SIZE_DEFAULT) in the
     * second slot, and fixes the third at 1.0. The eraser dialog gets no style values. Other
     * modes, such as none or select, open nothing.
     */
    private void openSelectAnnotationProp(Annotation annotation) {
        if (annotation == null) {
            return;
        }
        AnnotationMode mode = annotation.getAnnotationMode();
        switch (mode) {
            case Highlight:
            case underline:
            case strikeout:
            case areaHighlight:
            case note:
                AnnotationDialogTool.showMarkUpDialog(context, mode, this, annotation.getColor());
                break;
            case pencil:
                AnnotationMode modePencil = AnnotationMode.pencil;
                float linePencilValue = PDFViewPreferenceUtil.getAnnotationWidth(modePencil.name(), Const.LINE_WIDTH_SMALL);
                float scalePncilValue = PDFViewPreferenceUtil.getAnnotationOpacity(modePencil.name(), Const.OPACITY_DEFAULT);
                AnnotationDialogTool.showAnnotationPencilDialog(context, pdfView, mode, this, new AnnotateCommonInfo(annotation.getColor(), linePencilValue, scalePncilValue), false);
                break;
            case markerPen:
                AnnotationMode markerPenMode = AnnotationMode.markerPen;
                float lineMarkerPenValue = PDFViewPreferenceUtil.getAnnotationWidth(markerPenMode.name(), Const.LINE_WIDTH_SMALL);
                float scaleMarkerPenValue = PDFViewPreferenceUtil.getAnnotationOpacity(markerPenMode.name(), Const.OPACITY_DEFAULT);
                AnnotationDialogTool.showAnnotationMarkerPenDialog(context, pdfView, mode, this, new AnnotateCommonInfo(annotation.getColor(), lineMarkerPenValue, scaleMarkerPenValue), false);
                break;
            case text:
                AnnotationMode textMode = AnnotationMode.text;
                int lineTextColor = PDFViewPreferenceUtil.getAnnotationColor(textMode.name(), Const.COLOR_BLUE);
                float lineTextValue = PDFViewPreferenceUtil.getAnnotationWidth(textMode.name(), Const.TEXT_SIZE_DEFAULT);
                AnnotationDialogTool.showAnnotationTextDialog(context, pdfView, mode, this, new AnnotateCommonInfo(lineTextColor, lineTextValue, 1.0F), false);
                break;
            case eraser:
                AnnotationDialogTool.showEraserDialog(context, pdfView, mode, this);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the popup once and registers this menu as the click listener for its redo and undo
     * entries, so those taps reach onClick. It then shows the popup only if it is not already
     * visible.
     */
    private void showRedoUndoWindow() {
        if (redoUndoWindow == null) {
            redoUndoWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(R.layout.layout_annotation_redo_undo)
                    .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                    .enableOutsideTouchableDissmiss(true)
                    .enableBackgroundDark(false)
                    .create();
            redoUndoWindow.getmContentView().findViewById(R.id.tv_redo).setOnClickListener(this);
            redoUndoWindow.getmContentView().findViewById(R.id.tv_undo).setOnClickListener(this);
        }

        if (!redoUndoWindow.isShowing()) {
            int height = BarTool.getNavigationHeight((Activity) context);
            // Anchored at the bottom end, 20 px from the edge, and raised by the menu height plus
            // 10 plus the navigation bar height. For example, a 150 px menu and a 48 px bar give a
            // y offset of 208, which puts the popup above both.
            redoUndoWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.END, 20, getHeight() + 10 + height);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the select and undo buttons in the bar and the redo and undo entries in the
        // popup, telling them apart by view id.
        int i = view.getId();
        if (i == R.id.redo_undo_annotation) {//撤销
            // Before undoing, the bar returns to no tool: all nodes collapse, select mode ends and
            // the PDFView mode becomes none.
            if (adapter != null) {
                adapter.collapseAll();
            }
            selectAnnotationView.setChecked(false);
            selectMode = false;
            pdfView.setAnnotationMode(AnnotationMode.none);
            // The undo runs on BackgroundThread. When it returns false, showing the popup is
            // posted through pdfView, because the popup must be shown on the UI thread.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean isCan = AnnotationTaskTool.getInstance().undoAnnotation(pdfView);
                    if (!isCan) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                showRedoUndoWindow();
                            }
                        });
                    }
                }
            });
        } else if (i == R.id.select_annotation) {//选择注释
            toggleSelectAnnotation();
        } else if (i == R.id.tv_redo) {//重做
            // Redo also runs off the UI thread, and its result is not checked.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    AnnotationTaskTool.getInstance().redoAnnotation(pdfView);
                }
            });
        } else if (i == R.id.tv_undo) {//撤销
            // Uses the same undo path as the bar button, but does not reset the tool or select
            // state.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    boolean isCan = AnnotationTaskTool.getInstance().undoAnnotation(pdfView);
                    if (!isCan) {
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                showRedoUndoWindow();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press opens the popup directly. Returning false leaves the long press unconsumed,
        // so Android still delivers a click on release, and that click also runs the undo branch
        // of onClick.
        LogTool.d("长按了");
        showRedoUndoWindow();
        return false;
    }

    /**
     * Flips select mode. Every check uses the old value, and the flag is flipped last. From false,
     * the nodes collapse, the button is checked and the PDFView enters select. From true, the
     * button unchecks and the mode returns to none without collapsing any nodes.
     */
    private void toggleSelectAnnotation() {
        if (adapter != null && !selectMode) {
            adapter.collapseAll();
        }
        selectAnnotationView.setChecked(!selectMode);
        if (!selectMode) {
            AnnotationTaskTool.getInstance().clean();
            pdfView.setAnnotationMode(AnnotationMode.select);
        } else {
            AnnotationTaskTool.getInstance().clean();
            pdfView.setAnnotationMode(AnnotationMode.none);
        }
        selectMode = !selectMode;
    }

    /**
     * Resets the bar to no tool. It works before setPdfView, because the PDFView is null-checked
     * here.
     */
    public void closeAllItem() {
        if (adapter != null) {
            adapter.collapseAll();
        }
        if (pdfView != null) {
            pdfView.setAnnotationMode(AnnotationMode.none);
        }
        selectMode = false;
        selectAnnotationView.setChecked(false);
    }

    public PDFView getPdfView() {
        return pdfView;
    }

    public void setPdfView(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    /**
     * Reloads a tool's saved color into both its type and prop annotations, then redraws. The
     * parameter shadows the selectMode field. For example, underline with no saved color writes
     * COLOR_GREEN to both objects, the same color init gives it. Only the matching node changes,
     * and a mode with no node, such as none, changes nothing.
     */
    public void refreshSelectItem(AnnotationMode selectMode) {
        int color;
        for (TreeNode node : nodes) {
            AnnotationType type = (AnnotationType) node.getContent();
            Annotation annotation = type.getAnnotation();
            AnnotationMode nodeMode = annotation.getAnnotationMode();
            if (selectMode == nodeMode) {
                // The child is read before the switch, and index 0 exists for every node built in
                // init.
                AnnotationProp prop = (AnnotationProp) ((TreeNode) node.getChildList().get(0)).getContent();
                switch (nodeMode) {
                    case Highlight:
                        color = Const.COLOR_YELLOW;
                        break;
                    case underline:
                        color = Const.COLOR_GREEN;
                        break;
                    case strikeout:
                        color = Const.COLOR_RED;
                        break;
                    case pencil:
                        color = Const.COLOR_NOTE;
                        break;
                    case markerPen:
                        color = Const.COLOR_HIGHLIGHT;
                        break;
                    case note:
                        color = Const.COLOR_ORANGE;
                        break;
                    case eraser:
                        color = Const.COLOR_GRAY;
                        break;
                    case areaHighlight:
                        color = Const.COLOR_UNDERLINE;
                        break;
                    case text:
                        color = Const.COLOR_BLUE;
                        break;
                    default:
                        color = Const.COLOR_YELLOW;
                        break;
                }
                color = PDFViewPreferenceUtil.getAnnotationColor(nodeMode.name(), color);
                annotation.setColor(color);
                Annotation propAnnotation = prop.getAnnotation();
                propAnnotation.setColor(color);
                if (adapter != null) {
                    // The full node list is handed back to the adapter after both annotation
                    // objects have been recolored.
                    adapter.refresh(nodes);
                }
            }
        }
    }
}
