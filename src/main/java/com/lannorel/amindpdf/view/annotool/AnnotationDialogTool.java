/*
 * Opens the annotation editing dialogs for a PDF view: full-screen editors for a note or a tag,
 * which bring up the soft keyboard, and bottom sheets for the pencil, marker, text, markup, eraser
 * and colour-mode settings. Each show method builds its content view, wraps it in a DialogX dialog
 * no wider than the smaller screen measure, and shows it at once. Both editors follow one flow.
 * They show the keyboard after a delay. On dismiss they compare the edited text with the starting
 * text, write it through AnnotationTaskTool only when it differs, hide the keyboard, then run an
 * optional callback. The note and markup dialogs also call AnnotationTaskTool's clean when they
 * close.
 */
package com.lannorel.amindpdf.view.annotool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.bean.AnnotationInfo;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateEraserView;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotateMarkUpView;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotationMarkerPenView;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotationPencilView;
import com.lannorel.amindpdf.view.annotool.markup.annote.AnnotationTextView;
import com.lannorel.amindpdf.view.annotool.menu.AnnotationMenu;
import com.lannorel.amindpdf.view.annotool.note.NoteView;
import com.lannorel.amindpdf.view.pdfcolormode.PDFColorView;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.view.PDFView;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mine.tools.KeyboardTool;
import com.mine.tools.LogTool;
import com.mine.tools.ScreenUtils;

import java.util.concurrent.Callable;

/**
 * Keeps no state except the log tag. Every method is static, and the show methods return as soon
 * as the dialog is shown, so edited text is applied later, inside the dismiss callbacks.
 */
public class AnnotationDialogTool {
    /**
     * Every dialog here logs under the simple name of AnnotationTaskTool, not this class, and
     * getTag hands out the same value.
     */
    private static final String TAG = AnnotationTaskTool.class.getSimpleName();

    /**
     * 显示Note
     *
     * @param activity        Activity
     * @param annotationMode  标注模式
     * @param content         内容
     * @param backgroundColor 背景颜色
     * @param annotationList  批注列表
     * @param annotation      批注
     * @return FullScreenDialog
     */
    public static FullScreenDialog showNoteDialog(Activity activity, AnnotationMode annotationMode, String content, int backgroundColor, long annotationList, long annotation) {
        NoteView view = new NoteView(activity, annotationMode, backgroundColor, annotation, annotationList);
        // The starting text fills the editor and is also kept as the baseline for the change check
        // on dismiss, so content must not be null: equals is called on it there.
        view.setText(content);
        // The width is capped at the smaller of the two screen measures. On a 1080 by 2400 screen
        // held upright this gives 1080, and turned sideways the height becomes the smaller side,
        // so the cap stays at most about 1080.
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        FullScreenDialog dialog = FullScreenDialog.build(new OnBindView<FullScreenDialog>(view) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        view.setDialog(dialog);
                        TextView noteComplete = v.findViewById(R.id.note_complete);
                        noteComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ClickDone runs before dismiss, so its work on the annotation is
                                // done before onDismiss reads the text and decides whether to
                                // write it.
                                view.ClickDone(annotationList, annotation);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                    @Override
                    public void onDismiss(FullScreenDialog dialog) {
                        // The text is read in the dismiss callback rather than in the done
                        // handler, so the change check applies to whichever path closes the
                        // dialog.
                        String currentContent = view.getInputText();
                        LogTool.d(TAG, "note " + currentContent);
                        LogTool.d(TAG, "note " + content);
                        // The write is skipped when nothing changed. Opened with "Hi" and closed
                        // with "Hi", no call is made; closed with "Hi!", "Hi!" is stored for this
                        // annotationMode.
                        if (!content.equals(currentContent)) {
                            AnnotationTaskTool.getInstance().setAnnotateContent(annotationMode, currentContent);
                        }
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        // The keyboard is hidden before clean is queued, while the edit text still
                        // belongs to a showing dialog.
                        KeyboardTool.hideSoftInput(activity, view.getEditText());
                        // clean() runs on every dismiss, whether the text changed or not, and
                        // always after any content write: queued behind it, as the page refresh
                        // in clean() drops the tasks still waiting.
                        BackgroundThread.post(() -> AnnotationTaskTool.getInstance().clean());
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(FullScreenDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        // The keyboard request waits the platform's long-animation duration, so it
                        // is made once the dialog has had that long to animate in and the edit
                        // text can take focus.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardTool.showSoftInput(activity, view.getEditText());
                            }
                        }, activity.getResources().getInteger(android.R.integer.config_longAnimTime));

                        super.onShow(dialog);
                    }
                }).setBackgroundColor(backgroundColor)
                .setMaxWidth(maxWidth)
                .setHideZoomBackground(true)
                .show();
        // The returned dialog is already showing. A caller that dismisses it goes through the same
        // onDismiss, so the text is saved either way.
        return dialog;
    }

    /**
     * This does the same as the overload above, but also runs the callback after the content is
     * saved and the task clean is queued. A null callback is skipped.
     */
    public static FullScreenDialog showNoteDialog(Activity activity, AnnotationMode annotationMode, String content, int backgroundColor, long annotationList, long annotation, Callable callable) {
        // Setup, width cap, done button and keyboard timing match the overload above. Only the
        // tail of onDismiss differs.
        NoteView view = new NoteView(activity, annotationMode, backgroundColor, annotation, annotationList);
        view.setText(content);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        FullScreenDialog dialog = FullScreenDialog.build(new OnBindView<FullScreenDialog>(view) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        view.setDialog(dialog);
                        TextView noteComplete = v.findViewById(R.id.note_complete);
                        noteComplete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                view.ClickDone(annotationList, annotation);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                    @Override
                    public void onDismiss(FullScreenDialog dialog) {
                        String currentContent = view.getInputText();
                        LogTool.d(TAG, "note " + currentContent);
                        LogTool.d(TAG, "note " + content);
                        // The same rule holds here: content must not be null, and the write
                        // happens only when the text differs.
                        if (!content.equals(currentContent)) {
                            AnnotationTaskTool.getInstance().setAnnotateContent(annotationMode, currentContent);
                        }
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        KeyboardTool.hideSoftInput(activity, view.getEditText());
                        // Clean is only queued at this point. The callable runs next on this
                        // thread, so it may run before clean has finished on the background
                        // thread.
                        BackgroundThread.post(() -> AnnotationTaskTool.getInstance().clean());
                        // Any exception from the callable is caught and not rethrown, so
                        // super.onDismiss still runs and the dialog finishes closing.
                        try {
                            if (callable != null) {
                                callable.call();
                            }
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(FullScreenDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardTool.showSoftInput(activity, view.getEditText());
                            }
                        }, activity.getResources().getInteger(android.R.integer.config_longAnimTime));

                        super.onShow(dialog);
                    }
                }).setBackgroundColor(backgroundColor)
                .setMaxWidth(maxWidth)
                .setHideZoomBackground(true)
                .show();
        return dialog;
    }

    /**
     * 铅笔
     *
     * @param commonInfo         相关参数
     * @param isPointEnteredMode 进入方式
     */
    public static void showAnnotationPencilDialog(Context context, PDFView pdfView, AnnotationMode annotationMode, AnnotationMenu annotationMenu, AnnotateCommonInfo commonInfo, boolean isPointEnteredMode) {
        // The pencil view takes the page view, mode, shared settings and entry flag. The menu is
        // attached after construction, before the sheet is shown.
        AnnotationPencilView view = new AnnotationPencilView(context, pdfView, annotationMode, commonInfo, isPointEnteredMode);
        view.setAnnotationMenu(annotationMenu);
        // Same cap as the note dialog: never wider than the smaller screen measure.
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // No listeners are added in onBind. The view is handed whole to OnBindView.
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        // Closing this sheet only logs. Unlike the markup sheet, no clean runs
                        // here.
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setAllowInterceptTouch(false)
                .setMaxWidth(maxWidth).show();
    }

    /**
     * 荧光笔
     *
     * @param commonInfo         相关参数
     * @param isPointEnteredMode 进入方式
     */
    public static void showAnnotationMarkerPenDialog(Context context, PDFView pdfView, AnnotationMode annotationMode, AnnotationMenu annotationMenu, AnnotateCommonInfo commonInfo, boolean isPointEnteredMode) {
        // Same shape as the pencil sheet, with the marker-pen view built from the same five
        // inputs.
        AnnotationMarkerPenView view = new AnnotationMarkerPenView(context, pdfView, annotationMode, commonInfo, isPointEnteredMode);
        view.setAnnotationMenu(annotationMenu);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setAllowInterceptTouch(false)
                .setMaxWidth(maxWidth).show();
    }

    /**
     * Shows the text-annotation settings sheet the same way as the pencil and marker sheets. The
     * view gets the page view, mode, shared settings and entry flag, and the menu is attached
     * afterwards.
     */
    public static void showAnnotationTextDialog(Context context, PDFView pdfView, AnnotationMode annotationMode, AnnotationMenu annotationMenu, AnnotateCommonInfo commonInfo, boolean isPointEnteredMode) {
        AnnotationTextView view = new AnnotationTextView(context, pdfView, annotationMode, commonInfo, isPointEnteredMode);
        view.setAnnotationMenu(annotationMenu);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setAllowInterceptTouch(false)
                .setMaxWidth(maxWidth).show();
    }

    /**
     * Unlike the pen sheets, the markup view takes only a mode and a colour int, with no page view
     * and no shared settings.
     */
    public static void showMarkUpDialog(Context context, AnnotationMode annotationMode, AnnotationMenu annotationMenu, int annotationColor) {
        AnnotateMarkUpView view = new AnnotateMarkUpView(context, annotationMode, annotationColor);
        view.setAnnotationMenu(annotationMenu);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        // Clean is called directly on the dismissing thread here, not posted to
                        // BackgroundThread as in the note dialogs, so it has finished before
                        // super.onDismiss runs.
                        AnnotationTaskTool.getInstance().clean();
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setMaxWidth(maxWidth)
                .setAllowInterceptTouch(false).show();
    }

    /**
     * Opens the eraser sheet with the same width cap and logging-only callbacks as the pen sheets.
     */
    public static void showEraserDialog(Context context, PDFView pdfView, AnnotationMode annotationMode,
                                        AnnotationMenu annotationMenu) {
        // The eraser view is built from the context and mode alone.
        AnnotateEraserView view = new AnnotateEraserView(context, annotationMode);
        view.setAnnotationMenu(annotationMenu);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setAllowInterceptTouch(false)
                .setMaxWidth(maxWidth).show();
    }

    /**
     * 显示PDF色彩模式
     *
     * @param context Context
     * @param pdfView PDFView
     */
    public static void showPDFColorDialog(Context context, PDFView pdfView) {
        // The colour-mode view takes the page view directly. No annotation menu is attached and no
        // clean runs on close.
        PDFColorView view = new PDFColorView(context, pdfView);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(context), ScreenUtils.getScreenHeight(context));
        BottomDialog.build(new OnBindView<BottomDialog>(view) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {

                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<BottomDialog>() {
                    @Override
                    public void onDismiss(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(BottomDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        super.onShow(dialog);
                    }
                })
                .setAllowInterceptTouch(false)
                .setMaxWidth(maxWidth).show();
    }

    /**
     * Opens a full-screen editor for an existing annotation's text. The annotation handle and list
     * handle both come from annotationInfo, and the optional callable runs after any write.
     */
    public static FullScreenDialog showAddTagDialog(Activity activity, AnnotationInfo annotationInfo, Callable callable) {
        AddTagView view = new AddTagView(activity, annotationInfo);
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        FullScreenDialog dialog = FullScreenDialog.build(new OnBindView<FullScreenDialog>(view) {
                    @Override
                    public void onBind(FullScreenDialog dialog, View v) {
                        // The confirm button only dismisses the dialog. Saving happens in
                        // onDismiss, so closing by any other path saves as well.
                        TextView confirm = v.findViewById(R.id.confirm);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                    @Override
                    public void onDismiss(FullScreenDialog dialog) {
                        String tempStr = view.getInputText();
                        // annotationInfo's content must not be null, since equals is called on it.
                        // Opened with "tag" and closed with "tags", both calls below run; closed
                        // unchanged, neither does.
                        if (!annotationInfo.getContent().equals(tempStr)) {
                            // The private "update" entry is set to "1" before the new text is
                            // written, so the flag is already in place when the content changes.
                            PDFAnnotationTool.getInstance().setAnnotationPrivateData(annotationInfo.getAnnotation(), "update", "1");
                            AnnotationTaskTool.getInstance().setAnnotateContent(tempStr, annotationInfo.getAnnotation(), annotationInfo.getAnnotationList());
                        }
                        LogTool.d(TAG, "LifecycleCallback 关闭");
                        KeyboardTool.hideSoftInput(activity, view.getEditText());
                        // Unlike the note dialogs, no clean is queued here. The callable runs
                        // right after the keyboard is hidden, and its exceptions are caught so
                        // super.onDismiss still runs.
                        try {
                            if (callable != null) {
                                callable.call();
                            }
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(FullScreenDialog dialog) {
                        LogTool.d(TAG, "LifecycleCallback 显示");
                        // Same delay as the note dialog: the keyboard is requested after the
                        // platform's long-animation duration.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardTool.showSoftInput(activity, view.getEditText());
                            }
                        }, activity.getResources().getInteger(android.R.integer.config_longAnimTime));

                        super.onShow(dialog);
                    }
                })
                .setHideZoomBackground(true)
                .setMaxWidth(maxWidth)
                .show();
        // Returns the dialog already showing. The tag dialog keeps the library's default
        // background colour, since none is set.
        return dialog;
    }

    /**
     * Package-visible access to the shared log tag.
     */
    static String getTag() {
        return TAG;
    }
}
