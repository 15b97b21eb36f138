/*
 * Runs a PDF reader screen. It turns the launching intent into a file path, from a "PDF" extra, a
 * shared stream, a content or file URI, or an http link passed to a downloader. It loads that path
 * into the binding's pdf view at the last page stored in the recent-files database. It then
 * switches the view between reading, annotation and text or image editing, and animates the
 * toolbar, bottom menu and edit bars in and out. Saving and closing share the closeAfterSave field
 * and static Const flags. The static jumpPage, set by other screens, is read once in onResume.
 */
package com.lannorel.amindpdf.module.pdf.pdf;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseMvpActivity;
import com.lannorel.amindpdf.bean.AnnotationInfo;
import com.lannorel.amindpdf.bean.JumpPage;
import com.lannorel.amindpdf.databinding.ActivityPdfBinding;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.module.pdf.pdf.pagemanager.PageManagerActivity;
import com.lannorel.amindpdf.module.pdf.print.PdfDocumentAdapter;
import com.lannorel.amindpdf.module.sign.LoginActivity;
import com.lannorel.amindpdf.module.vip.MemberActivity;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFile;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.BookmarkUtils;
import com.lannorel.amindpdf.utils.DownloadPDFFile;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.view.annotool.AnnotationDialogTool;
import com.lannorel.amindpdf.view.bottommenu.FontBottomView;
import com.lannorel.amindpdf.view.guideview.Guide;
import com.lannorel.amindpdf.view.guideview.GuideBuilder;
import com.lannorel.amindpdf.view.guideview.component.PDFAnnotateComponent;
import com.lannorel.amindpdf.view.guideview.component.PDFEditComponent;
import com.lannorel.amindpdf.view.guideview.component.PDFOtherComponent;
import com.lannorel.amindpdf.widget.SubsOrderDialog;
import com.lannorel.pdf.core.annots.PDFAnnotationTool;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.exception.PasswordErrorException;
import com.lannorel.pdf.manager.PDFLayoutManager;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFFont;
import com.lannorel.pdf.model.Size;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.model.annotate.AnnotateCommonInfo;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.tools.CommonTool;
import com.lannorel.pdf.tools.drawtool.DrawEditTextTool;
import com.lannorel.pdf.tools.task.EditImageTaskTool;
import com.lannorel.pdf.tools.task.EditTextTaskTool;
import com.lannorel.pdf.tools.task.SelectTextTaskTool;
import com.lannorel.pdf.tools.task.annotation.AnnotationTaskTool;
import com.lannorel.pdf.utils.AnnotationMode;
import com.lannorel.pdf.utils.Const;
import com.lannorel.pdf.utils.FontMap;
import com.lannorel.pdf.utils.LoadViewStatus;
import com.lannorel.pdf.utils.PDFMode;
import com.lannorel.pdf.view.listener.OnAnnotationNoteListener;
import com.lannorel.pdf.view.listener.OnAnnotationPropListener;
import com.lannorel.pdf.view.listener.OnDocumentPasswordErrorListener;
import com.lannorel.pdf.view.listener.OnErrorListener;
import com.lannorel.pdf.view.listener.OnLoadCompleteListener;
import com.lannorel.pdf.view.listener.OnPDFClosedListener;
import com.lannorel.pdf.view.listener.OnPageChangeListener;
import com.lannorel.pdf.view.listener.OnPageErrorListener;
import com.lannorel.pdf.view.listener.OnTapListener;
import com.lannorel.pdf.view.listener.OnTrailMarkClickListener;
import com.lannorel.pdf.view.otherview.CustomPopWindow;
import com.lannorel.pdf.view.otherview.searchview.SearchView;
import com.lannorel.pdf.view.otherview.seekbar.PDFSeekBar;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.util.InputInfo;
import com.mine.tools.AppTool;
import com.mine.tools.BarTool;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;
import com.mine.tools.ScreenUtils;
import com.mine.tools.SoftInputUtil;
import com.mine.tools.view.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the listener for every callback of the pdf view. loadPdf registers most of these as
 * method references on the view's builder and passes the activity itself as the load listener, so
 * loadComplete fires once a document opens.
 */
public class PDFActivity extends BaseMvpActivity<ActivityPdfBinding, PDFViewAndModel.PDFView, PDFPresenter>
        implements OnPageChangeListener, OnTapListener, OnPageErrorListener,
        OnErrorListener, OnDocumentPasswordErrorListener, OnLoadCompleteListener, OnAnnotationPropListener,
        OnAnnotationNoteListener, OnPDFClosedListener, PDFViewAndModel.PDFView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, EditTextTaskTool.CursorInfoListener, OnTrailMarkClickListener {
    private static final String TAG = PDFActivity.class.getSimpleName();
    /**
     * Request code given to Matisse in onClick and matched, together with RESULT_OK, in
     * onActivityResult to receive the picked image path.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 23;
    /**
     * Flipped by toggleSystemUi; true after hideSystemUI has been called and false after
     * showSystemUI.
     */
    protected boolean fullScreen = false;
    private PrintManager printManager;
    /**
     * Stays COMMON unless the intent carries a "fileOpenType" extra; openPDFType acts only on
     * EDIT, which opens edit mode once the guide sequence ends or is skipped.
     */
    private PDFOpenType openType = PDFOpenType.COMMON;
    private SearchView searchView;
    private BottomDialog bottomDialog;
    /**
     * Last argument passed to movePdfview, kept so refreshPDFControlView can reapply the same
     * margins after a configuration change.
     */
    private boolean barVisible = false;
    private String filePath;
    private Uri fileUri;
    /**
     * Set only in loadComplete; menu actions that need the layout manager or its document check it
     * first and do nothing before a document is open.
     */
    private boolean documentLoaded = false;
    /**
     * Updated on each page change and written by insertData as the recent-use page, which loadPdf
     * reads back as the default page on the next open.
     */
    private int currentPage;
    /**
     * False for the first password prompt; set true as soon as the user submits a password, so any
     * later prompt shows the "wrong password" message instead of the plain request.
     */
    private boolean passwordError;
    /**
     * Pending 5-second timer that fades the page label; replaced on each page change and disposed
     * in onDestroy so it cannot touch the view afterwards.
     */
    private Disposable pageIndexDisposable;
    private CustomPopWindow fontPopupWindow;
    /**
     * True while the font popup is shown in place of the keyboard; while true the font-family
     * label shows the "show keyboard" text rather than the font name.
     */
    private boolean fontInfoShown = false;
    /**
     * Keyboard height from the most recent soft-input callback, used as the font popup's height so
     * the popup takes the keyboard's space.
     */
    private int fontPopupHeight;
    private FontBottomView fontBottomView;
    /**
     * Label of the form "name,Npt" built by showCurrentFontInfo and edited in place by the font
     * bottom view callbacks.
     */
    private String fontName;
    /**
     * Decides what closePDF does without an error: true disposes the document and finishes, false
     * only dismisses the subscription sheet. loadPdf clears it, loadComplete and the back path set
     * it, and manual saves clear it so the screen stays open.
     */
    private boolean closeAfterSave = false;
    /**
     * Vertical shift applied to the content when the bars are shown; the hide branch of
     * movePdfview applies it in the other direction.
     */
    private float yOffsetDelta;
    /**
     * Static hand-off from other screens; onResume applies it and then resets it to null, so each
     * value is used at most once.
     */
    private static JumpPage jumpPage;

    public static JumpPage getJumpPage() {
        return jumpPage;
    }

    /**
     * Meant to be called by another screen before this one resumes; the value is consumed by the
     * next onResume.
     */
    public static void setJumpPage(JumpPage paramDocument) {
        jumpPage = paramDocument;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public PDFPresenter initPresenter() {
        return new PDFPresenter();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Installs the binding's toolbar as the action bar, so the options menu and the home arrow
        // handled in onOptionsItemSelected appear on it.
        setSupportActionBar(getBinding().pdfviewTool.pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getBinding().menuPdfBookmark.setOnClickListener(this);
        getBinding().menuPdfPage.setOnClickListener(this);
        getBinding().menuPdfSearch.setOnClickListener(this);
        getBinding().menuPdfB.setOnClickListener(this);
        getBinding().menuPdfAnnote.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditBar.ivBack.setOnClickListener(this);
        getBinding().pdfAnnotationMenu.pdfAnnotateCancel.ivBack.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageAdd.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRevoke.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageRollback.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRevoke.setOnClickListener(this);
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextRollback.setOnClickListener(this);
        // The edit-type radio group, text or image, is routed to onCheckedChanged, which switches
        // the view's pdf mode.
        getBinding().pdfEditMenu.pdfEditBar.pdfEditType.setOnCheckedChangeListener(this::onCheckedChanged);
        getBinding().fontControl.fontControlComplete.setOnClickListener(this);
        getBinding().pdfSaveAll.setOnClickListener(this);
        getBinding().fontControl.fontFamilyControl.setOnClickListener(this);

        // The annotation menu needs the pdf view to apply the tools the user picks.
        getBinding().pdfAnnotationMenu.pdfAnnotateMenu.setPdfView(getBinding().pdfView);

        // The margins below keep the pdf view between the status bar plus toolbar and the bottom
        // menu plus navigation bar; for example, a 24 px status bar and a 56 px toolbar give a
        // topMargin of 80. movePdfview recomputes these margins when the bars are shown or hidden.
        int bottomMenuHeight = getBinding().pdfBottomMenu.getHeight();
        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        int topHeight = getBinding().pdfviewTool.pdfAppbarLayout.getHeight();
        ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) getBinding().pdfView.getLayoutParams();
        ll.bottomMargin = bottomMenuHeight + navigationHeight;
        ll.topMargin = statusBarHeight + topHeight;
        getBinding().pdfView.setLayoutParams(ll);

        // Lifts the page index label above the navigation bar from the start, matching the shown
        // state of the bars.
        movePageView(true);

        initSoftInput();

        // EditTextTaskTool is a singleton, so the activity registers itself for cursor and font
        // callbacks here and removes itself in onDestroy.
        EditTextTaskTool.getInstance().setFontInfoListener(this);

        // The intent is read only after every view is wired, because a successful read calls
        // loadPdf and its callbacks use these views.
        initData(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The insets listener hands every insets object back unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().getRoot(), (v, insets) -> {
            return insets;
        });
        // Const.autoSaveEnabled, Const.showGridLines and Const.pageColorMap are static, so they
        // outlive the activity. They are reset on each creation, since the save and close logic
        // reads them.
        Const.autoSaveEnabled = false;
        Const.showGridLines = false;
        Const.pageColorMap.clear();
        // Starts with the system bars visible and installs the listener that shows or hides the
        // app bars whenever the fullscreen flag changes.
        systemUiChange();
    }

    /**
     * A non-empty "PDF" string extra wins; otherwise the intent's action, type and data are
     * examined. Nothing is read until PermissionDialog runs its first callback. The other two
     * callbacks only set closeAfterSave, the denial one also showing a toast, so the next closePDF
     * finishes the screen.
     */
    private void initData(Intent intent) {
        if (null != intent) {
            filePath = intent.getStringExtra("PDF");
            // A missing "fileOpenType" extra leaves openType at COMMON.
            PDFOpenType open = (PDFOpenType) intent.getSerializableExtra("fileOpenType");
            if (null != open) {
                openType = open;
            }
            PermissionDialog.showPermissionDialog(
                    () -> {
                        if (TextUtils.isEmpty(filePath)) {
                            readUriFromIntent(intent);
                        } else {
                            readFromLocalFile();
                        }
                        // The callbacks return null because PermissionDialog expects a
                        // value-returning function.
                        return null;
                    },
                    () -> {
                        closeAfterSave = true;
                        ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                        return null;
                    },
                    () -> {
                        closeAfterSave = true;
                        return null;
                    },
                    this);
        }
    }

    private void initSoftInput() {
        // Called on each keyboard show or hide with the keyboard height and the font bar's offset;
        // the height is stored every time, whatever the branch.
        new SoftInputUtil().attachSoftInput(PDFActivity.this, getBinding().fontControl.fontControl, (isSoftInputShow, height, viewOffset) -> {
            int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
            LogTool.d(TAG, "change navigationHeight " + navigationHeight);
            PDFActivity.this.fontPopupHeight = height;
            float translationY = getBinding().fontControl.fontControl.getTranslationY();
            LogTool.d(TAG, "change isSoftInputShow translationY " + translationY);
            LogTool.d(TAG, "change isSoftInputShow " + isSoftInputShow + " height " + height + " viewOffset " + viewOffset);
            // The font bar is hidden when the keyboard goes away, or when the text tool is neither
            // editing nor adding a paragraph. In that case its translation is undone, the font
            // popup is dismissed and the pdf view's own translation returns to zero.
            if ((!EditTextTaskTool.getInstance().isEditMode() && !EditTextTaskTool.getInstance().isAddMode()) || !isSoftInputShow) {
                getBinding().fontControl.fontControl.animate().translationY(viewOffset).start();
                EditTextTaskTool.getInstance().cleanInfoNoControlInput();
                getBinding().fontControl.fontControl.setVisibility(View.INVISIBLE);
                // Restores the default icon on the font-family label, since the popup toggle in
                // onClick may have swapped it for the keyboard icon.
                Drawable value = ContextCompat.getDrawable(PDFActivity.this, R.drawable.ic_pdf_bookmark_bottom);
                value.setBounds(0, 0, value.getMinimumWidth(), value.getMinimumHeight());
                getBinding().fontControl.fontFamily.setCompoundDrawables(value, null, null, null);
                // Keeps the popup flag in step with the dismissal two lines below.
                fontInfoShown = false;
                getBinding().pdfView.animate().translationY(0).start();
                if (fontPopupWindow != null) fontPopupWindow.dissmiss();
            } else {
                // Otherwise the bar is shown above the keyboard. The text tool gets the keyboard
                // height, the bar's height plus DrawEditTextTool's getWaterHeight value, and the
                // bottom menu height, to place the text being edited.
                getBinding().fontControl.fontControl.setVisibility(View.VISIBLE);
                float heightDP = DrawEditTextTool.getInstance().getWaterHeight();
                int heightPX = (int) (getBinding().fontControl.fontControl.getHeight() + heightDP);
                getBinding().fontControl.fontControl.animate().translationY(-viewOffset).start();
                EditTextTaskTool.getInstance().transformInputMethod(height, heightPX, getBinding().pdfBottomMenu.getHeight());
            }
        });
    }

    /**
     * Each call starts a fresh load with the given password: an empty string on the first try, the
     * typed text on a retry. closeAfterSave is cleared, so a plain close during loading only
     * dismisses the subscription sheet, while an error close still finishes.
     */
    private void loadPdf(String password) {
        WaitDialog.show(R.string.loading);
        closeAfterSave = false;
        // The recent-file row is looked up synchronously by path; a stored page of 0 or more
        // becomes the default page, and a missing row or a negative page starts at page 0.
        RecentFile recentFile = PDFDocumentDatabase.getInstance(APPApplication.getInstance()).recentFileDao().get(filePath);
        getBinding().pdfView.fromPath(filePath)
                .onTrailMark(this::click)
                .onAnnotateProp(this::PropListener)
                .onAnnotateNote(this::noteListener)
                .onPDFClosed(this::pdfClosedSuccess)
                .onTap(this::onTap)
                .onPageError(this::onPageError)
                .onError(this::onError)
                .defaultPage((recentFile != null && recentFile.getRecentUsePage() >= 0) ? recentFile.getRecentUsePage() : 0)
                .onPageChange(this::onPageChanged)
                .enableAnnotationRendering(true)
                .enableDoubleTap(true)
                .swipeHorizontal(false)
                .fitEachPage(false)
                .spacing(4)
                .password(password)
                .onErrorPassword(this::onError)
                .removeTrailMark(Utils.hasRight())
                .scrollHandle(new PDFSeekBar(this))
                .autoSpacing(false)
                .pageSnap(false)
                .onLoad(this).load();
    }

    /**
     * Three outcomes. An existing file sets the title and loads with an empty password. A missing
     * file shows a toast and closes as an error, finishing the screen. An empty path only shows
     * the toast and leaves the screen open.
     */
    private void readFromLocalFile() {
        if (!TextUtils.isEmpty(filePath)) {
            String fileName = FileTool.getFileName(filePath);
            LogTool.d(TAG, "onInit: " + filePath);
            File f = new File(filePath);
            if (f.exists()) {
                // The print manager is fetched only for a file that exists, so printDocument does
                // nothing when this point was never reached.
                printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                setTitle(fileName);
                LogTool.d(TAG, "onCreate: pdf存在 路径：" + f.getAbsolutePath());
                loadPdf("");
            } else {
                ToastUtil.showToast(getString(R.string.pdf_main_no_file));
                closePDF(true);
            }
        } else {
            ToastUtil.showToast(getString(R.string.pdf_main_no_file));
        }
    }

    private void readUriFromIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        // A send action with type "application/pdf" supplies the file through EXTRA_STREAM; every
        // other intent supplies it through its data URI.
        if (Intent.ACTION_SEND.equals(action) && "application/pdf".equals(type)) {
            Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            filePath = PathUtils.getFilePathByUri(u);
            readFromLocalFile();
        } else {
            Uri uri = intent.getData();
            if (null == uri) {
                return;
            }

            // Content URIs the app lacks read permission for are logged and skipped, leaving the
            // screen without a document.
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
                    checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_DENIED) {
                LogTool.w(TAG, "No read permission for URI " + uri);
                return;
            }

            LogTool.d("intent:" + uri);

            String schemeType = uri.getScheme();
            // A scheme containing "http", which covers both http and https, is handed to
            // DownloadPDFFile with the full URI text. Any other scheme is turned into a local
            // path.
            if (null != schemeType && schemeType.contains("http")) {
                new DownloadPDFFile(this).execute(uri.toString());
            } else {
                filePath = PathUtils.getFilePathByUri(uri);
                readFromLocalFile();
            }
        }
    }

    private void closePDF(boolean error) {
        // With closeAfterSave or an error, the document is disposed and the activity ends. When the
        // layout manager exists, finish is not called here; pdfClosedSuccess, the onPDFClosed
        // callback set in loadPdf, calls it. Otherwise closing only dismisses the subscription sheet and the
        // activity stays open.
        if (closeAfterSave || error) {
            WaitDialog.show(this, getString(R.string.closing));
            // dispose receives the view, false and the file path; finishing happens in
            // pdfClosedSuccess once the layout manager reports the close.
            if (getBinding().pdfView != null && getBinding().pdfView.layoutManager != null) {
                getBinding().pdfView.layoutManager.dispose(getBinding().pdfView, false, filePath);
            } else finish();
        } else {
            if (bottomDialog != null && bottomDialog.isShow()) {
                bottomDialog.dismiss();
            }
        }
    }

    @Override
    public void pdfClosedSuccess() {
        LogTool.d(TAG, "关闭pdf成功1");
        WaitDialog.dismiss();
        finish();
    }

    @Override
    public void loadComplete(int nbPages) {
        WaitDialog.dismiss();
        closeAfterSave = true;
        // The font bottom view is created only now, so showCurrentFontInfo skips updating it
        // before a document has loaded.
        fontBottomView = new FontBottomView(PDFActivity.this);
        documentLoaded = true;
        // Records the file in recent files right away, with the page known at this moment.
        insertData();
        getBinding().pdfView.scanLocalFont();
        hideOrShowAppbar(true);
        hideOrShowBottomMenu(true);

        // The guide starts 500 ms later on the pdf view's message queue. The chain annotate, edit,
        // other ends in openPDFType, or goes there directly when the guide was already seen.
        getBinding().pdfView.postDelayed(() -> showGuideViewAnnotate(), 500);
    }

    @Override
    public void loadCompleteBookmark(List<PDFDocument.Bookmark> items) {

    }

    @Override
    public void onError(PasswordErrorException t) {
        InputDialog.build()
                .setTitle(getString(R.string.tip))
                .setMessage(getString(passwordError ? R.string.pdf_main_show_password_error : R.string.pdf_main_show_password_input))
                .setOkButton(getString(R.string.btn_ok), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // Marked before reloading, so if this password also fails the next prompt
                        // says the password was wrong.
                        PDFActivity.this.passwordError = true;
                        loadPdf(inputStr);
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.btn_cancel), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // Cancelling treats the document as failed: closePDF(true) disposes any
                        // layout manager and finishes.
                        closePDF(true);
                        return false;
                    }
                })
                .setInputHintText(getString(R.string.input_password))
                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onError(Exception t) {
        LogTool.d(TAG, "onError: " + t.getMessage());
        ToastUtil.showToast(getString(R.string.pdf_main_error_file_toast));
        closePDF(true);
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPreparePanel(int featureId, @Nullable @org.jetbrains.annotations.Nullable View view, @NonNull @NotNull Menu menu) {
        if (menu != null) {
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //防止菜单或菜单项在短时间内重复点击
        if (AntiShakeUtils.isFastClick()) return false;

        // Every branch returns false after acting. Home goes through autoSaveAndFinish, the same
        // path as the back key, so edit or annotation mode is left before any close.
        switch (item.getItemId()) {
            case android.R.id.home:
                autoSaveAndFinish();
                break;
            case R.id.vertical_cont:
                // The four layout items switch between vertical or horizontal and continuous or
                // single-page scrolling on the view.
                getBinding().pdfView.setLoadViewMode(LoadViewStatus.VERTICAL_CONT);
                break;
            case R.id.vertical_slide:
                getBinding().pdfView.setLoadViewMode(LoadViewStatus.VERTICAL_SINGLE);
                break;
            case R.id.horizontal_cont:
                getBinding().pdfView.setLoadViewMode(LoadViewStatus.HORIZONTAL_CONT);
                break;
            case R.id.horizontal_slide:
                getBinding().pdfView.setLoadViewMode(LoadViewStatus.HORIZONTAL_SINGLE);
                break;
            case R.id.print:
                if (documentLoaded) printDocument();
                break;
            case R.id.save_pdf:
                savePdfALL();
                break;
            case R.id.bookmark_pdf:
                // Bookmarks the page currently shown for this file path, passing null for the last
                // argument.
                BookmarkUtils.addBookmark(this, getBinding().pdfView.getCurrentPage(), filePath, null);
                break;
            case R.id.share:
                if (!TextUtils.isEmpty(filePath)) {
                    // The share URI comes from FileProvider with the authority built as the
                    // package name plus ".fileProvider"; the file is shared only when a path is
                    // set.
                    Uri uri = FileProvider.getUriForFile(this, AppTool.getAppPackageName(APPApplication.getInstance()) + ".fileProvider", new File(filePath));
                    shareFile(uri, filePath);
                }
                break;
            case R.id.read_mode:
                AnnotationDialogTool.showPDFColorDialog(this, getBinding().pdfView);
                break;
            case R.id.search_pdf:
                searchPDF();
                break;
        }
        return false;
    }

    /**
     * Prints the file through PdfDocumentAdapter with a job named after the file without its
     * extension. A RuntimeException is caught and its message shown as a toast.
     */
    private void printDocument() {
        try {
            Uri uri = Uri.fromFile(new File(filePath));
            String fileName = FileTool.getFileNameNoExtension(filePath);
            if (printManager != null) {
                printManager.print(fileName, new PdfDocumentAdapter(this, uri), null);
            }
        } catch (RuntimeException e) {
            ToastUtil.showToast(e.getMessage());
        }
    }

    /**
     * Sends the file as "application/pdf" through a chooser, using the full path as the subject
     * and an empty body text.
     */
    private void shareFile(Uri uri, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    /**
     * Acts only in Common mode with no annotation origin rect. If a pointed annotation is active,
     * the tap just clears that state instead of toggling. Otherwise the system bars are toggled,
     * and the listener installed in systemUiChange animates the app bars to match.
     */
    protected void toggleSystemUi() {
        if (getBinding().pdfView.getPdfMode() == PDFMode.Common && AnnotationTaskTool.getInstance().getOriginRect() == null) {
            if (!AnnotationTaskTool.getInstance().isPointAnnotation()) {

                if (!fullScreen) {
                    BarTool.hideSystemUI(this);
                } else {
                    BarTool.showSystemUI(this);
                }
                fullScreen = !fullScreen;
            } else AnnotationTaskTool.getInstance().setPointAnnotation(false);
        }
    }

    /**
     * Does nothing before loading; each call creates a new SearchView and keeps it in the field so
     * onDestroy can dismiss it.
     */
    private void searchPDF() {
        if (documentLoaded) {
            AddPointTool.getInstance().clickPDFMenu(this, "search", Utils.getUserID());
            searchView = new com.lannorel.pdf.view.otherview.searchview.SearchView(this);
            searchView.show(this, getBinding().pdfView);
        }
    }

    private void systemUiChange() {
        BarTool.showSystemUI(this);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Outside Common mode, system bar changes leave the app bars alone, so the
                        // edit and annotation bars are not disturbed.
                        if (getBinding().pdfView.getPdfMode() == PDFMode.Common) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                // 状态栏未隐藏
                                hideOrShowAppbar(true);
                                hideOrShowBottomMenu(true);
                                movePageView(true);
                            } else {
                                // 状态栏隐藏
                                hideOrShowAppbar(false);
                                hideOrShowBottomMenu(false);
                                movePageView(false);
                            }
                        }
                    }
                });
    }

    /**
     * view动画隐藏与显示
     */
    private void movePageView(boolean show) {
        // Shown moves the page label up by the navigation bar height and hidden moves it down by
        // the same amount; with a 48 px bar the values are -48 and +48.
        int navigationHeight = BarTool.getNavigationHeight(this);
        getBinding().pdfPageIndex.animate().translationY(show ? -navigationHeight : navigationHeight).setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    /**
     * Showing makes the bar visible before it animates in. Hiding only fades it to alpha 0 and
     * slides it up by its own height plus the status bar; with a 56 px bar and a 24 px status bar
     * it moves to -80, and shown it sits at +24. Margins change at the start of a hide and at the
     * end of a show, so the content resizes while the bar is fully out of the way.
     */
    private void hideOrShowAppbar(boolean show) {
        if (show) {
            getBinding().pdfSaveAll.show();
            getBinding().pdfviewTool.pdfAppbarLayout.setVisibility(View.VISIBLE);
        } else {
            getBinding().pdfSaveAll.hide();
        }

        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        getBinding().pdfviewTool.pdfAppbarLayout
                .animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .alpha(show ? 1 : 0)
                .translationY(show ? statusBarHeight : -getBinding().pdfviewTool.pdfAppbarLayout.getHeight() - statusBarHeight)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!show) movePdfview(false);
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (show) movePdfview(true);
                    }
                })
                .start();
    }

    /**
     * Works like the app bar: visible before showing, while hiding only fades it and slides it
     * down by its height plus the navigation bar, leaving its visibility as is.
     */
    private void hideOrShowBottomMenu(boolean show) {
        if (show) {
            getBinding().pdfBottomMenu.setVisibility(View.VISIBLE);
        }
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        getBinding().pdfBottomMenu
                .animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .alpha(show ? 1 : 0)
                .translationY(show ? -navigationHeight : getBinding().pdfBottomMenu.getHeight() + navigationHeight)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Picks what the save button does, in this order. Pending page colours (autoSaveEnabled with a
     * non-empty pageColorMap) need rights and otherwise open the subscription sheet. Shown grid
     * lines or an existing watermark, with rights, go to savePdf(true). An editing flag with a
     * layout manager falls through to the annotation save below. Anything else shows "no changes".
     * closeAfterSave is cleared first, so the later closePDF keeps the screen open.
     */
    private void savePdfALL() {
        if (documentLoaded && Const.autoSaveEnabled && Const.pageColorMap.size() > 0) {
            closeAfterSave = false;
            if (!Utils.hasRight()) {
                showSubsDialog();
            } else {
                savePdf(true);
            }
            return;
        } else if (Utils.hasRight() && getBinding().pdfView != null && getBinding().pdfView.layoutManager != null && getBinding().pdfView.layoutManager.getPdfDocument() != null && Const.showGridLines) {
            closeAfterSave = false;
            savePdf(true);
            return;
        } else if (Utils.hasRight() && getBinding().pdfView != null && getBinding().pdfView.layoutManager != null && getBinding().pdfView.layoutManager.getPdfDocument() != null && PDFCoreTool.getInstance().hasWaterMark(getBinding().pdfView.layoutManager.getPdfDocument())) {
            closeAfterSave = false;
            savePdf(true);
            return;
        } else if (Const.isEditing && getBinding().pdfView != null && getBinding().pdfView.layoutManager != null) {
        } else {
            ToastUtil.showToast(getString(R.string.content_no_changed));
            return;
        }

        // Annotations are saved on BackgroundThread; the boolean result is captured and reported
        // through RxUtil.RxMessageQUE, which this file uses to run UI work after background work.
        WaitDialog.show(getString(R.string.pdf_main_save));
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                boolean result = getBinding().pdfView.layoutManager.saveAnnotate(getBinding().pdfView, filePath);
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        WaitDialog.dismiss();
                        if (result) ToastUtil.showToast(getString(R.string.pdf_main_save_success));
                        else ToastUtil.showToast(getString(R.string.pdf_main_save_failed));
                    }
                });
            }
        });
    }

    /**
     * Writes the native document back to filePath on BackgroundThread. With remove set, all
     * watermarks are stripped first and the grid-line flag is cleared on the UI queue. With remove
     * false, a watermark just added by onClick is kept. Every outcome ends in closePDF(false),
     * which finishes only when closeAfterSave is true, as it is on the back path.
     */
    private void savePdf(boolean remove) {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                if (remove) {
                    PDFCoreTool.getInstance().removeAllWaterMark(getBinding().pdfView.layoutManager.getPdfDocument());
                    RxUtil.RxMessageQUE(b -> {
                        Const.showGridLines = false;
                        WaitDialog.show(getString(R.string.pdf_main_save));
                    });
                }
                boolean result = PDFCoreTool.getInstance().saveDocument(getBinding().pdfView.layoutManager.getPdfDocument().getNativeDocInstance(), filePath);
                RxUtil.RxMessageQUE(b -> {
                    if (result) {
                        WaitDialog.show(getString(R.string.pdf_main_save_success));
                        ToastUtil.showToast(getString(R.string.pdf_main_save_success));
                        // Const.autoSaveEnabled and Const.pageColorMap are reset only on success, so a
                        // failed save still counts as unsaved at the next close.
                        Const.autoSaveEnabled = false;
                        Const.pageColorMap.clear();
                    } else {
                        WaitDialog.show(getString(R.string.pdf_main_save_failed));
                        ToastUtil.showToast(getString(R.string.pdf_main_save_failed));
                    }
                    WaitDialog.dismiss();
                    // The DialogX implementation mode is set to VIEW after each save attempt,
                    // before closePDF may show its "closing" dialog.
                    DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
                    closePDF(false);
                });
            }
        });
    }

    /**
     * The order matters. Edit and annotation modes are left first, so back steps out of a mode
     * instead of closing. Next, pending page colours with auto-save enabled ask for a subscription
     * or a confirmation. Then, with rights, grid lines or a watermark trigger a save and close.
     * Otherwise the screen closes with no save. Every closing branch sets closeAfterSave so
     * closePDF finishes.
     */
    private void autoSaveAndFinish() {
        if (getBinding().pdfView != null && (getBinding().pdfView.getPdfMode() == PDFMode.EditImage ||
                getBinding().pdfView.getPdfMode() == PDFMode.EditText)) {
            closeEdit();
        } else if (getBinding().pdfView != null && getBinding().pdfView.getPdfMode() == PDFMode.Anno) {
            closeAnnotate();
        } else if (PreferenceUtil.getAutoSave() && Const.autoSaveEnabled && Const.pageColorMap.size() > 0) {
            closeAfterSave = true;
            if (!Utils.hasRight()) {
                showSubsDialog();
            } else {
                showConfirmDialog();
            }
        } else if (Utils.hasRight() && getBinding().pdfView != null && getBinding().pdfView.layoutManager != null
                && getBinding().pdfView.layoutManager.getPdfDocument() != null && Const.showGridLines) {
            closeAfterSave = true;
            savePdf(true);
        } else if (Utils.hasRight() && getBinding().pdfView != null && getBinding().pdfView.layoutManager != null
                && getBinding().pdfView.layoutManager.getPdfDocument() != null
                && PDFCoreTool.getInstance().hasWaterMark(getBinding().pdfView.layoutManager.getPdfDocument())) {
            closeAfterSave = true;
            savePdf(true);
        } else {
            closeAfterSave = true;
            closePDF(false);
        }
    }

    private void showConfirmDialog() {
        // Save saves, removing watermarks, and then closes. The "don't save" button closes at
        // once. The cancel button gets no listener here. Outside taps cannot dismiss the dialog.
        MessageDialog.show(R.string.tip, R.string.tips_save_pdf
                        , R.string.save, R.string.cancel, R.string.no_save)
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        savePdf(true);
                        return false;
                    }
                })
                .setOtherButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        closePDF(false);
                        return false;
                    }
                })
                .setCancelable(false);
    }

    /**
     * Returns to Common mode, unchecks the add-paragraph toggle, turns off add mode, clears both
     * edit tools' state and animates the reading bars back in.
     */
    private void closeEdit() {
        if (getBinding().pdfView != null) {
            getBinding().pdfView.setPdfMode(PDFMode.Common);
        }
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setChecked(false);
        getBinding().pdfviewTool.pdfAppbarLayout.setVisibility(View.VISIBLE);
        getBinding().pdfBottomMenu.setVisibility(View.VISIBLE);
        hideOrShowEditTool(false);
        getBinding().pdfEditMenu.getRoot().setVisibility(View.INVISIBLE);
        EditTextTaskTool.getInstance().changeAddMode(false);
        EditImageTaskTool.getInstance().cleanInfo();
        EditTextTaskTool.getInstance().clean();
        hideOrShowBottomMenu(true);
        hideOrShowAppbar(true);
    }

    /**
     * Returns to Common mode, closes every open annotation tool item and clears the annotation
     * task state before restoring the reading bars.
     */
    private void closeAnnotate() {
        if (getBinding().pdfView != null) {
            getBinding().pdfView.setPdfMode(PDFMode.Common);
        }
        getBinding().pdfAnnotationMenu.pdfAnnotateMenu.closeAllItem();
        getBinding().pdfviewTool.pdfAppbarLayout.setVisibility(View.VISIBLE);
        getBinding().pdfBottomMenu.setVisibility(View.VISIBLE);
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setChecked(false);
        hideOrShowAnnotationMenu(false);
        getBinding().pdfAnnotationMenu.getRoot().setVisibility(View.INVISIBLE);
        AnnotationTaskTool.getInstance().clean();
        hideOrShowBottomMenu(true);
        hideOrShowAppbar(true);
    }

    @Override
    public void onBackPressed() {
        // Uses the same path as the toolbar home arrow.
        autoSaveAndFinish();
    }

    @Override
    public void finish() {
        super.finish();
        LogTool.d(TAG, "finish");
    }

    /**
     * Records the file again so the last page shown is stored. It also cancels the page-label fade
     * and removes this activity from the singleton text tool, so callbacks do not reach a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTool.d("pdfview", "pdf onDestroy");
        insertData();
        if (pageIndexDisposable != null) {
            pageIndexDisposable.dispose();
        }
        EditTextTaskTool.getInstance().setFontInfoListener(null);
        if (searchView != null && searchView.isShowing()) {
            searchView.dismiss();
        }
    }

    /**
     * Does nothing before loading. Selected text is cleared, the edit bars are shown and the
     * reading bars are hidden. Common or EditText mode enters text editing with the edit box
     * shown; EditImage shows the image menu instead. In any other mode the edit bars appear but
     * the mode is left unchanged.
     */
    private void openEdit() {
        if (getBinding().pdfView != null && documentLoaded) {
            PDFMode mode = getBinding().pdfView.getPdfMode();
            LogTool.d(mode.name());
            hideOrShowEditTool(true);
            getBinding().pdfEditMenu.getRoot().setVisibility(View.VISIBLE);
            getBinding().pdfBottomMenu.setVisibility(View.INVISIBLE);
            getBinding().pdfviewTool.pdfAppbarLayout.setVisibility(View.INVISIBLE);
            SelectTextTaskTool.getInstance().clean();
            if (mode == PDFMode.Common || mode == PDFMode.EditText) {
                getBinding().pdfView.setPdfMode(PDFMode.EditText);
                getBinding().pdfView.showTextEditBox();
                EditImageTaskTool.getInstance().cleanInfo();
                getBinding().pdfEditMenu.pdfEditBar.pdfEditText.setChecked(true);
            } else if (mode == PDFMode.EditImage) {
                EditTextTaskTool.getInstance().clean();
                getBinding().pdfEditMenu.pdfEditBar.pdfEditImage.setChecked(true);
                hideOrShowBottomEditTextBottom(false);
                getBinding().pdfEditMenu.pdfEditMenuText.getRoot().setVisibility(View.INVISIBLE);
                hideOrShowBottomEditImageBottom(true);
                getBinding().pdfEditMenu.pdfEditMenuImage.getRoot().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏显示批注菜单
     */
    private void hideOrShowAnnotationMenu(boolean show) {
        // The bottom annotation menu slides by the navigation bar height and the top bar by the
        // status bar height, over the long animation time: decelerating when shown, linear when
        // hidden.
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        getBinding().pdfAnnotationMenu.pdfAnnotateMenu.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                .translationY(show ? -navigationHeight : getBinding().pdfAnnotationMenu.pdfAnnotateMenu.getHeight() + navigationHeight)
                .setInterpolator(show ? new DecelerateInterpolator(2.0f) : new LinearInterpolator())
                .start();
        getBinding().pdfAnnotationMenu.pdfAnnotateBar.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                .translationY(show ? statusBarHeight : -getBinding().pdfAnnotationMenu.pdfAnnotateBar.getHeight() - statusBarHeight)
                .setInterpolator(show ? new DecelerateInterpolator(2.0f) : new LinearInterpolator())
                .start();
    }

    /**
     * The top bar and both bottom edit menus always move together; which bottom menu the user sees
     * depends on the visibility set by openEdit and onCheckedChanged.
     */
    private void hideOrShowEditTool(boolean show) {
        hideOrShowTopEditBar(show);
        hideOrShowBottomEditImageBottom(show);
        hideOrShowBottomEditTextBottom(show);
    }

    private void hideOrShowTopEditBar(boolean show) {
        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        getBinding().pdfEditMenu.pdfEditBar.pdfEditTop.animate()
                .translationY(show ? statusBarHeight : -getBinding().pdfEditMenu.pdfEditBar.pdfEditTop.getHeight() - statusBarHeight)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    private void hideOrShowBottomEditImageBottom(boolean show) {
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageBottom.animate()
                .translationY(show ? -navigationHeight : getBinding().pdfEditMenu.pdfEditMenuImage.pdfEditImageBottom.getHeight() + navigationHeight)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    private void hideOrShowBottomEditTextBottom(boolean show) {
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextBottom.animate()
                .translationY(show ? -navigationHeight : getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextBottom.getHeight() + navigationHeight)
                .setInterpolator(new DecelerateInterpolator(2.0f)).start();
    }

    /**
     * Only EDIT does anything here; other open types leave the reader in Common mode.
     */
    private void openPDFType() {
        switch (openType) {
            case EDIT:
                openEdit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_pdf_annote:
                // Entering annotation mode needs a loaded document; it swaps the reading bars for
                // the annotation menu and top bar.
                if (getBinding().pdfView != null && documentLoaded) {
                    AddPointTool.getInstance().clickPDFMenu(this, "annotate", Utils.getUserID());
                    getBinding().pdfView.setPdfMode(PDFMode.Anno);
                    getBinding().pdfBottomMenu.setVisibility(View.INVISIBLE);
                    getBinding().pdfviewTool.pdfAppbarLayout.setVisibility(View.INVISIBLE);
                    getBinding().pdfAnnotationMenu.getRoot().setVisibility(View.VISIBLE);
                    hideOrShowAnnotationMenu(true);
                }
                break;
            case R.id.pdf_annotate_cancel:
                closeAnnotate();
                break;
            case R.id.menu_pdf_b:
                openEdit();
                break;
            case R.id.pdf_edit_text_add_:
                AddPointTool.getInstance().clickPDFMenu(this, "addText", Utils.getUserID());
                // Toggles paragraph adding. When off, it turns add mode on with a listener that
                // unchecks the toggle once a paragraph is placed, posted through the UI queue.
                // When on, it turns add mode off.
                if (!getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.isChecked()) {
                    ToastUtil.showToast(getString(R.string.tap_to_add_new_paragraph));
                    getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setChecked(true);
                    EditTextTaskTool.getInstance().changeAddMode(true, new EditTextTaskTool.AddModeListener() {
                        @Override
                        public void addParagraphComplete() {
                            RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setChecked(false);
                                }
                            });
                        }
                    });
                } else {
                    EditTextTaskTool.getInstance().changeAddMode(false);
                    getBinding().pdfEditMenu.pdfEditMenuText.pdfEditTextAdd.setChecked(false);
                }
                break;
            case R.id.pdf_edit_text_revoke:
                EditTextTaskTool.getInstance().undoParaGraph();
                break;
            case R.id.pdf_edit_text_rollback:
                EditTextTaskTool.getInstance().redoParaGraph();
                break;
            case R.id.pdf_edit_image_add:
                AddPointTool.getInstance().clickPDFMenu(this, "addImage", Utils.getUserID());
                // Opens a single-choice JPEG or PNG picker; the chosen path arrives in
                // onActivityResult under REQUEST_CODE_CHOOSE_IMAGE.
                Matisse.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(false)
                        .theme(R.style.Matisse_custom)
                        .maxSelectable(1)
                        .originalEnable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .showPreview(false)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                break;
            case R.id.pdf_edit_image_revoke:
                EditImageTaskTool.getInstance().undo();
                break;
            case R.id.pdf_edit_image_rollback:
                EditImageTaskTool.getInstance().redo();
                break;
            case R.id.iv_back:
                closeEdit();
                break;
            // OutlineActivity receives the document and path through static setters before it
            // starts, so both must be non-null and the path non-empty.
            case R.id.menu_pdf_bookmark:
                if (documentLoaded) {
                    AddPointTool.getInstance().clickPDFMenu(this, "bookmark", Utils.getUserID());
                    PDFLayoutManager layoutManager = getBinding().pdfView.layoutManager;
                    if (null != layoutManager) {
                        PDFDocument document = layoutManager.getPdfDocument();

                        if (null != document && !TextUtils.isEmpty(filePath)) {
                            OutlineActivity.setDocument(document);
                            OutlineActivity.setPath(filePath);
                            startActivity(new Intent(PDFActivity.this, OutlineActivity.class));
                        }
                    }
                }
                break;
            case R.id.menu_pdf_page:
                if (documentLoaded) {
                    AddPointTool.getInstance().clickPDFMenu(this, "pageManager", Utils.getUserID());
                    // Sends the document and current page to the page manager with request code
                    // 10010; the changed document returns through the resultCode 10000 branch of
                    // onActivityResult.
                    Intent pageIntent = new Intent(this, PageManagerActivity.class);
                    pageIntent.putExtra("doc", getBinding().pdfView.layoutManager.getPdfDocument());
                    pageIntent.putExtra("page", getBinding().pdfView.getCurrentPage());
                    startActivityForResult(pageIntent, 10010);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
                break;
            case R.id.menu_pdf_search:
                searchPDF();
                break;
            // This button exists only inside the subscription sheet, so bottomDialog has already
            // been set when it is clicked.
            case R.id.upgrade_subs:
                AddPointTool.getInstance().clickPDFMenu(this, "pdfGoSub", Utils.getUserID());
                SubsOrderDialog dialog = new SubsOrderDialog();
                dialog.showSubOrderDialog(this);
                bottomDialog.dismiss();
                break;
            // Saves without rights by adding the trail-mark text as a watermark, using the view's
            // font folder, on BackgroundThread. It then drops cached page bitmaps and reloads
            // pages so the mark is drawn, and saves with remove false so the mark stays in the
            // file.
            case R.id.no_subs_save:
                AddPointTool.getInstance().clickPDFMenu(this, "pdfNoSubSave", Utils.getUserID());
                if (bottomDialog != null && bottomDialog.isShow()) bottomDialog.dismiss();
                WaitDialog.show(R.string.please_wait);
                BackgroundThread.post(new Runnable() {
                    @Override
                    public void run() {
                        String watermarkText = getString(R.string.trailmark);
                        PDFCoreTool.getInstance().addWaterMark(getBinding().pdfView.layoutManager.getPdfDocument(), getBinding().pdfView.getPdfFolderFonts(), watermarkText);
                        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                getBinding().pdfView.bitmapCacheManager.recycle();
                                getBinding().pdfView.loadPages();
                                savePdf(false);
                            }
                        });
                    }
                });
                break;
            // Closes without saving; whether the screen finishes depends on closeAfterSave, as set
            // by the path that opened the sheet.
            case R.id.no_save:
                AddPointTool.getInstance().clickPDFMenu(this, "pdfNoSave", Utils.getUserID());
                closePDF(false);
                break;
            case R.id.pdf_save_all:
                savePdfALL();
                break;
            case R.id.refresh_authorization:
                // Opens the login screen with the same request code as the page manager.
                startActivityForResult(new Intent(this, LoginActivity.class), 10010);
                break;
            case R.id.font_control_complete:
                // Stamps the shared modification time and clears the text tool's current info,
                // which ends the font control session.
                Const.lastModifiedTime = System.currentTimeMillis();
                EditTextTaskTool.getInstance().cleanInfo();
                break;
            case R.id.font_family_control:
                // The popup is built once, sized to the pdf view's width and the keyboard height
                // known at that moment; later shows resize it to the current fontPopupHeight.
                if (fontPopupWindow == null) {
                    fontPopupWindow = new CustomPopWindow.PopupWindowBuilder(PDFActivity.this)
                            .setView(fontBottomView)
                            .setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
                            .enableOutsideTouchableDissmiss(true)
                            .enableBackgroundDark(false)
                            .size(getBinding().pdfView.getWidth(), fontPopupHeight).create();
                }
                LogTool.d(TAG, "showFontInfo font_family_control" + fontInfoShown);
                // Toggles between the keyboard and the font popup. Hiding the popup restores the
                // font label and its icon. Showing it switches the label to "show keyboard" with
                // the keyboard icon and opens the popup at the bottom of the pdf view.
                if (fontInfoShown) {
                    LogTool.d(TAG, "showFontInfo " + fontPopupHeight);
                    getBinding().fontControl.fontFamily.setText(fontName);
                    Drawable value = ContextCompat.getDrawable(PDFActivity.this, R.drawable.ic_pdf_bookmark_bottom);
                    value.setBounds(0, 0, value.getMinimumWidth(), value.getMinimumHeight());
                    getBinding().fontControl.fontFamily.setCompoundDrawables(value, null, null, null);
                    fontPopupWindow.dissmiss();
                    fontInfoShown = false;
                } else {
                    LogTool.d(TAG, "no showFontInfo " + fontPopupHeight);
                    getBinding().fontControl.fontFamily.setText(R.string.Show_keyboard);
                    Drawable value = ContextCompat.getDrawable(PDFActivity.this, R.drawable.ic_show_keybord);
                    value.setBounds(0, 0, value.getMinimumWidth(), value.getMinimumHeight());
                    getBinding().fontControl.fontFamily.setCompoundDrawables(value, null, null, null);
                    fontPopupWindow.showAtLocation(getBinding().pdfView, Gravity.BOTTOM, 0, 0);
                    LogTool.d(TAG, "no showFontInfo translationY " + getBinding().fontControl.fontControl.getTranslationY());
                    fontPopupWindow.getPopupWindow().update(getBinding().pdfView.getWidth(), fontPopupHeight);
                    fontInfoShown = true;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.pdf_edit_image:
                if (getBinding().pdfView != null) {
                    getBinding().pdfView.setPdfMode(PDFMode.EditImage);
                }
                getBinding().pdfEditMenu.pdfEditMenuImage.getRoot().setVisibility(View.VISIBLE);
                getBinding().pdfEditMenu.pdfEditMenuText.getRoot().setVisibility(View.INVISIBLE);
                EditTextTaskTool.getInstance().clean();
                break;
            case R.id.pdf_edit_text:
                if (getBinding().pdfView != null) {
                    getBinding().pdfView.setPdfMode(PDFMode.EditText);
                }
                getBinding().pdfEditMenu.pdfEditMenuText.getRoot().setVisibility(View.VISIBLE);
                getBinding().pdfEditMenu.pdfEditMenuImage.getRoot().setVisibility(View.INVISIBLE);
                EditImageTaskTool.getInstance().cleanInfo();
                getBinding().pdfView.showTextEditBox();
                break;
        }
    }

    /**
     * Does nothing before a document loads. barVisible is recorded even when the layout manager is
     * missing, but margins and offsets change only when it exists.
     */
    private void movePdfview(boolean isShow) {
        if (!documentLoaded) {
            return;
        }
        barVisible = isShow;
        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        int topHeight = getBinding().pdfviewTool.pdfAppbarLayout.getHeight();
        int bottomMenuHeight = getBinding().pdfBottomMenu.getHeight();
        if (getBinding().pdfView != null && getBinding().pdfView.layoutManager != null) {
            bottomMenuHeight = bottomMenuHeight + navigationHeight;
            topHeight = statusBarHeight + topHeight;
            ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) getBinding().pdfView.getLayoutParams();
            if (isShow) {
                // The delta is the top height minus half of top plus bottom. With top 80 (24 + 56)
                // and bottom 104 (56 + 48) it is 80 - 92 = -12, so moveTo shifts the content
                // offset by +12 when shown; hiding later adds -12, returning it.
                yOffsetDelta = topHeight - (bottomMenuHeight + topHeight) * 0.5f;
                ll.bottomMargin = bottomMenuHeight;
                ll.topMargin = topHeight;
                getBinding().pdfView.setLayoutParams(ll);
                LogTool.d(TAG, "moveInstance 显示 " + yOffsetDelta);
                LogTool.d(TAG, "currentYOffset 显示 " + getBinding().pdfView.getCurrentYOffset());
                LogTool.d(TAG, "bottom 显示 " + bottomMenuHeight);
                LogTool.d(TAG, "top 显示 " + topHeight);
                getBinding().pdfView.moveTo(getBinding().pdfView.getCurrentXOffset(), getBinding().pdfView.getCurrentYOffset() - yOffsetDelta);
            } else {
                // Hidden bars give the view the full screen; the shift uses the delta stored by
                // the last show.
                ll.bottomMargin = 0;
                ll.topMargin = 0;
                getBinding().pdfView.setLayoutParams(ll);
                getBinding().pdfView.moveTo(getBinding().pdfView.getCurrentXOffset(), getBinding().pdfView.getCurrentYOffset() + yOffsetDelta);
                LogTool.d(TAG, "moveInstance 不显示 " + yOffsetDelta);
                LogTool.d(TAG, "currentYOffset 不显示 " + getBinding().pdfView.getCurrentYOffset());
                LogTool.d(TAG, "bottom 不显示 " + bottomMenuHeight);
                LogTool.d(TAG, "top 不显示 " + topHeight);
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first two branches are chosen by result code alone, whatever the request code, and
        // read extras from data without a null check.
        if (resultCode == 10086) {// 选择书签
            PDFDocument.Bookmark bookmark = (PDFDocument.Bookmark) data.getSerializableExtra("bookmark");
            if (bookmark != null) {
                bookmark.getZoomMode();
                int pageIndex = bookmark.getPageIdx();
                // Jumps to the bookmark's page index, passing false as the second argument.
                getBinding().pdfView.jumpTo(pageIndex, false);
            }
        } else if (resultCode == 10000) {// pdf页面管理
            // Adopts the document returned by the page manager. Page info is recomputed for the
            // view's current size, cached bitmaps are dropped, and the view jumps to the returned
            // page, 0 when absent.
            int currentPage = data.getIntExtra("page", 0);
            PDFDocument pdfDocument = (PDFDocument) data.getSerializableExtra("pdf");
            if (getBinding().pdfView != null && getBinding().pdfView.layoutManager != null && pdfDocument != null) {
                getBinding().pdfView.layoutManager.setPdfDocument(pdfDocument);
                getBinding().pdfView.layoutManager.loadPagesInfo(new Size(getBinding().pdfView.getWidth(), getBinding().pdfView.getHeight()));
                getBinding().pdfView.bitmapCacheManager.recycle();
                getBinding().pdfView.jumpTo(currentPage);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == RESULT_OK) {
            // Only the first picked path is used; an empty result adds nothing.
            List<String> path = Matisse.obtainPathResult(data);
            if (path.size() > 0) {
                EditImageTaskTool.getInstance().addImage(getBinding().pdfView, path.get(0));
            }
        }
    }

    @Override
    public boolean onTap(MotionEvent e) {
        toggleSystemUi();
        return true;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The label shows a 1-based page; page 0 of 12 is formatted as 1 and 12.
        getBinding().pdfPageIndex.setText(String.format(getString(R.string.pdf_main_page_index), page + 1, pageCount));
        // Each change cancels the pending fade and restores full alpha. A new 5000 ms timer then
        // fades the label over 1000 ms, so it stays visible while pages keep changing.
        if (this.pageIndexDisposable != null) {
            this.pageIndexDisposable.dispose();
            getBinding().pdfPageIndex.setAlpha(1f);
        }
        this.pageIndexDisposable = RxUtil.RxMessageQUE(5000, new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                getBinding().pdfPageIndex.animate().alpha(0f).setDuration(1000).setInterpolator(new DecelerateInterpolator(2.0f)).start();
            }
        });
        currentPage = page;
    }

    @Override
    protected void onPause() {
        // Pauses the view, then saves annotations on BackgroundThread. The layout manager is
        // captured before posting, so the save uses the instance present at pause time.
        if (getBinding().pdfView != null) {
            getBinding().pdfView.onPauseView();
        }

        if (getBinding().pdfView != null && getBinding().pdfView.layoutManager != null) {
            PDFLayoutManager layoutManager = getBinding().pdfView.layoutManager;
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    layoutManager.saveAnnotate(getBinding().pdfView, filePath);
                }
            });
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清理缓存
        if (null != PDFActivity.jumpPage) {
            if (PDFActivity.jumpPage.isNeedCleanCache()) {
                getBinding().pdfView.bitmapCacheManager.recycle();
            }

            if (PDFActivity.jumpPage.isNeedJump()) {
                int setPage = PDFActivity.jumpPage.getPage();
                if (setPage < 0) {
                    getBinding().pdfView.jumpTo(getBinding().pdfView.getCurrentPage());
                } else {
                    getBinding().pdfView.jumpTo(setPage);
                }
            }

            // Points at an annotation. Its rect comes in PDF coordinates, is mapped through the
            // page render matrix into page pixels, then into screen space. The current scroll
            // offsets are added before it is passed to pointAnnotation.
            if (null != PDFActivity.jumpPage.getAnnotationInfo()) {
                AnnotationInfo annotationInfo = PDFActivity.jumpPage.getAnnotationInfo();
                int page = annotationInfo.getPage();
                //原始坐标为PDF坐标
                RectF annotationListRect = PDFAnnotationTool.getInstance().getAnnotationRect(annotationInfo.getAnnotation());
                //把PDF坐标转为当前屏幕上的坐标
                PDFLayoutManager layoutManager = getBinding().pdfView.layoutManager;
                // Returning here skips the reset of jumpPage below, so the same hand-off is tried
                // again on the next resume.
                if (null == layoutManager || null == layoutManager.getPdfDocument()) return;
                SizeF size = getBinding().pdfView.layoutManager.pageSizes.get(page);
                // The page size is rounded to whole pixels by adding 0.5 and truncating; 595.3
                // becomes 595 and 841.9 becomes 842.
                long matrix = PDFCoreTool.getInstance().
                        getRenderMatrix(layoutManager.getPdfDocument(), page, 0, 0, (int) (size.getWidth() + 0.5f), (int) (size.getHeight() + 0.5f));
                RectF rectF = PDFCoreTool.getInstance().transformCoordinateRectF(matrix, annotationListRect, false);
                rectF = CommonTool.getInstance().getScreenRect(rectF, getBinding().pdfView, page);
                AnnotationTaskTool.getInstance().pointAnnotation(getBinding().pdfView, rectF.centerX() + getBinding().pdfView.getCurrentXOffset(), rectF.centerY() + getBinding().pdfView.getCurrentYOffset());
            }
            PDFActivity.jumpPage = null;
        }
    }

    /**
     * Stores the file as a recent entry with status 0, the current time, its size and the last
     * page shown. It also sets the file's last-modified time to the same timestamp. Nothing is
     * written for an empty path or a missing file.
     */
    public void insertData() {
        if (!TextUtils.isEmpty(filePath) && FileTool.isFileExists(filePath)) {
            String fileName = FileTool.getFileName(filePath);
            RecentFile recentFile = new RecentFile();
            recentFile.setFileName(fileName);
            recentFile.setFilePath(filePath);
            recentFile.setFileStatus(0);
            long time = System.currentTimeMillis();
            recentFile.setUpdateTime(time);
            recentFile.setFileSize(FileTool.getFileSize(filePath));
            recentFile.setRecentUsePage(currentPage);
            new File(filePath).setLastModified(time);
            PDFDocumentDatabase.getInstance(APPApplication.getInstance()).recentFileDao().save(recentFile);
        }
    }


    @Override
    public void PropListener(AnnotationMode mode, AnnotateCommonInfo commonInfo) {
        LogTool.d(TAG, "PropListener");
        switch (mode) {
            case Highlight:
            case underline:
            case strikeout:
                if (null != commonInfo) {
                    AnnotationDialogTool.showMarkUpDialog(this, mode, getBinding().pdfAnnotationMenu.pdfAnnotateMenu, commonInfo.getColor());
                }
                break;
            case markerPen:
                AnnotationDialogTool.showAnnotationMarkerPenDialog(this, getBinding().pdfView, mode, getBinding().pdfAnnotationMenu.pdfAnnotateMenu, commonInfo, true);
                break;
            case pencil:
                AnnotationDialogTool.showAnnotationPencilDialog(this, getBinding().pdfView, mode, getBinding().pdfAnnotationMenu.pdfAnnotateMenu, commonInfo, true);
                break;
        }
    }

    @Override
    public void noteListener(AnnotationMode mode, String txt, int color, long annotationList, long annot) {
        AnnotationDialogTool.showNoteDialog(this, mode, txt, color, annotationList, annot);
    }

    @Override
    public void showCursorInScreen(List<PointF> pointFList) {
        // Lists of any size other than two are ignored.
        if (pointFList.size() == 2) {
            PointF top = pointFList.get(0);
            PointF balance = pointFList.get(1);
            if (getBinding().pdfView != null) {
                getBinding().pdfView.getCurrentXOffset();
                getBinding().pdfView.getCurrentYOffset();
                getBinding().pdfView.getWidth();
                getBinding().pdfView.getHeight();
            }
        }
    }

    @Override
    public void showCurrentFontInfo(PDFFont font) {
        if (null != font) {
            String familyName = font.getFamilyName();
            String faceName = font.getFaceName();
            String baseFontName = font.getBaseFontName();
            LogTool.d(TAG, "currentFontInfo " + font.toString());
            //如果有支持的FontFace直接用FontFace，字体大小四舍五入取整数
            int fontIndex = FontMap.getLocalCharName(font);
            if (fontIndex >= 0) {
                String fontFaceName = FontMap.getLocalFontName(fontIndex);
                fontName = String.format(Locale.getDefault(), "%s,%dpt", fontFaceName, Math.round(font.getFontSize()));
            } else if (!TextUtils.isEmpty(baseFontName)) {
                if (baseFontName.contains("+")) {
                    String[] nameValue = baseFontName.split("\\+");
                    baseFontName = nameValue[nameValue.length - 1];
                }
                fontName = String.format(Locale.getDefault(), "%s,%dpt", baseFontName, Math.round(font.getFontSize()));
            } else if (!TextUtils.isEmpty(faceName)) {
                fontName = String.format(Locale.getDefault(), "%s,%dpt", faceName, Math.round(font.getFontSize()));
            } else {
                fontName = String.format(Locale.getDefault(), "%s,%dpt", familyName, Math.round(font.getFontSize()));
            }
            // While the popup is open the label shows "show keyboard", so the new name is only
            // stored and is applied when the popup closes.
            if (!fontInfoShown) {
                getBinding().fontControl.fontFamily.setText(fontName);
            }
            if (null != fontBottomView) {
                fontBottomView.updatePDFFontInfo(font);
                // The callbacks edit the label around its last comma. A new font replaces the text
                // before it, and a new size replaces the text after it, so "Arial,12pt" with size
                // "14pt" becomes "Arial,14pt".
                fontBottomView.setFontSelectListener(new FontBottomView.FontSelectListener() {
                    @Override
                    public void fontSelectCallBack(String selectedFontName) {
                        int lastIndex = PDFActivity.this.fontName.lastIndexOf(",");
                        String result = PDFActivity.this.fontName.substring(0, lastIndex);
                        PDFActivity.this.fontName = PDFActivity.this.fontName.replace(result, selectedFontName);
                    }

                    @Override
                    public void fontSizeChangeCallBack(String fontSize) {
                        int lastIndex = PDFActivity.this.fontName.lastIndexOf(",");
                        String result = PDFActivity.this.fontName.substring(lastIndex + 1);
                        PDFActivity.this.fontName = PDFActivity.this.fontName.replace(result, fontSize);
                    }
                });
            }
        }
    }

    @SuppressLint("ResourceType")
    public void showGuideViewAnnotate() {
        if (!PreferenceUtil.isFirstStartPDF()) {
            openPDFType();
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(getBinding().menuPdfAnnote)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewEdit();
            }
        });
        builder.addComponent(new PDFAnnotateComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    @SuppressLint("ResourceType")
    public void showGuideViewEdit() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(getBinding().menuPdfB)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideViewOther();
            }
        });
        builder.addComponent(new PDFEditComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    @SuppressLint("ResourceType")
    public void showGuideViewOther() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(getBinding().pdfviewTool.pdfToolbar.getActionMenuView())
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            // After the last guide the open type is applied and the first-start flag is saved, so
            // the chain never shows again.
            @Override
            public void onDismiss() {
                openPDFType();
                PreferenceUtil.putFirstStartPDF();
            }
        });
        builder.addComponent(new PDFOtherComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    @Override
    public void click(MotionEvent e) {
        MessageDialog.show(getString(R.string.tip), getString(R.string.subs_tip), getString(R.string.ok), getString(R.string.cancel))
                .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        startActivity(new Intent(PDFActivity.this, MemberActivity.class));
                        return false;
                    }
                }).show();
    }

    public void showSubsDialog() {
        // The sheet's width is capped at the smaller of the real screen width and the screen
        // height, so in landscape it is no wider than the portrait width. The three buttons go to
        // onClick, and the dialog is kept for closePDF and onClick to dismiss.
        int min = Math.min(ScreenUtils.getRealScreenWidth(this), ScreenUtils.getScreenHeight(this));
        bottomDialog = BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_full_subs) {
            @Override
            public void onBind(BottomDialog dialog, View v) {
                v.findViewById(R.id.upgrade_subs).setOnClickListener(PDFActivity.this::onClick);
                v.findViewById(R.id.no_subs_save).setOnClickListener(PDFActivity.this::onClick);
                v.findViewById(R.id.no_save).setOnClickListener(PDFActivity.this::onClick);
            }
        }).setMaxWidth(min).setAllowInterceptTouch(false);
    }

    /**
     * Re-runs every bar animation from the current visibility, and the edit bars from the current
     * pdf mode. It then reapplies the view margins for barVisible, so positions match the new
     * screen sizes after a configuration change.
     */
    public void refreshPDFControlView() {
        int navigationHeight = BarTool.getNavigationHeight(PDFActivity.this);
        getBinding().pdfBottomMenu
                .animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .translationY(getBinding().pdfBottomMenu.getVisibility() == View.VISIBLE ? -navigationHeight : getBinding().pdfBottomMenu.getHeight() + navigationHeight)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
        int statusBarHeight = BarTool.getStatusBarHeight(PDFActivity.this);
        getBinding().pdfviewTool.pdfAppbarLayout
                .animate()
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .translationY(getBinding().pdfviewTool.pdfAppbarLayout.getVisibility() == View.VISIBLE ? statusBarHeight : -getBinding().pdfviewTool.pdfAppbarLayout.getHeight() - statusBarHeight)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

        hideOrShowEditTool(getBinding().pdfView.getPdfMode() == PDFMode.EditImage ||
                getBinding().pdfView.getPdfMode() == PDFMode.EditText);
        movePdfview(barVisible);
        hideOrShowAnnotationMenu(getBinding().pdfAnnotationMenu.pdfAnnotateMenu.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change, edit paragraphs are refreshed and annotation selection and
        // translation state are cleared, since their screen positions no longer hold. Then the
        // controls are laid out again.
        super.onConfigurationChanged(newConfig);
        PDFLayoutManager layoutManager = getBinding().pdfView.layoutManager;
        if (null != layoutManager) {
            layoutManager.refreshEditPara();
        }
        AnnotationTaskTool.getInstance().clean();
        AnnotationTaskTool.getInstance().cleanTranslateAnnotation();
        refreshPDFControlView();
    }
}
