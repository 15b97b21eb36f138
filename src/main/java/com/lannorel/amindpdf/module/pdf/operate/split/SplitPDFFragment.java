/*
 * Splits one or more user-picked PDF files into smaller PDFs, either at bookmark boundaries or
 * into chunks of a fixed page count, and writes each file's pieces into its own folder under a
 * "split" directory. The picker sets splitType and splitPage, and the start button then calls
 * prepareStartSplit. That method runs on BackgroundThread: it loads the SDK, opens and
 * password-checks every file through checkPDF and checkPassword, and only then splits. Dialogs,
 * toasts and progress messages are queued through RxUtil.RxMessageQUE rather than called from the
 * worker directly. The pdfs list, outputDir, waitDialog and splitType are shared between the UI
 * callbacks and the background work.
 */
package com.lannorel.amindpdf.module.pdf.operate.split;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.databinding.FragmentSplitPdfBinding;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.widget.SubsOrderDialog;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.SplitType;
import com.google.android.material.snackbar.Snackbar;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileContent;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.util.InputInfo;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;
import com.mine.tools.view.ToastUtil;
import com.parry.pickerview.builder.OptionsPickerBuilder;
import com.parry.pickerview.listener.OnOptionsSelectListener;
import com.parry.pickerview.view.OptionsPickerView;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected files in pdfs; each entry caches an opened native document handle once
 * checkPassword succeeds, and the split methods reuse that handle.
 */
public class SplitPDFFragment extends BaseFragment<FragmentSplitPdfBinding> {
    private static final String TAG = "SplitPDFFragment";
    /**
     * Starts as NONE, and the start button refuses to run until the type picker has set DIRECTORY
     * or PAGES.
     */
    private SplitType splitType = SplitType.NONE;
    /**
     * Holds the subscription prompt so that onActivityResult and onDestroyView can dismiss it.
     */
    private BottomDialog bottomDialog;

    private FragmentSplitPdfBinding binding;
    private SuperSwipeMenuRecyclerView recyclerView;

    private CommonPDFAdapter adapter;
    private List<PDF> pdfs;
    private WaitDialog waitDialog;
    private Snackbar snackbar;
    /**
     * typeNames and typeOptions are parallel lists for the two-level picker: index 0 is
     * split-by-directory with one sub-option, and index 1 is split-by-page with page counts as
     * strings.
     */
    private List<String> typeNames = new ArrayList<>();
    private List<List<String>> typeOptions = new ArrayList<>();
    /**
     * Overwritten for each file during a split, so after a run with several files it holds the
     * last file's folder, which showSuccess reports.
     */
    private String outputDir;
    /**
     * Only meaningful when splitType is PAGES; it is parsed from the picker text and is always
     * between 1 and 999.
     */
    private int splitPage;

    private void initData() {
        typeNames.add(getString(R.string.operate_split_type_directory));

        typeNames.add(getString(R.string.operate_split_type_page));

        List<String> options1Items = new ArrayList<String>();


        options1Items.add(getString(R.string.operate_split_type_directory_base));
        typeOptions.add(options1Items);

        List<String> options2Items = new ArrayList<String>();
        // Starting at 1 keeps the chunk size positive, so the division and remainder in
        // splitPDFByPage never see zero.
        for (int i = 1; i < 1000; i++) {
            options2Items.add(String.valueOf(i));
        }
        typeOptions.add(options2Items);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Adds 20dp above every list item to space the file cards apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DisplayUtil.dp2px(getActivity(), 20.0f);
            }

        });
        recyclerView.setSwipeDirection(1);

        adapter = new CommonPDFAdapter(getActivity(), pdfs);
        // The empty view replaces the list while pdfs holds no entries.
        recyclerView.setEmptyView(binding.empty.emptyList);
        recyclerView.setAdapter(adapter);

        // File selection needs storage permission; on grant it opens the document picker, whose
        // result returns through onActivityResult.
        getBinding().splitSelectFile.setOnClickListener(view -> {
            PermissionDialog.showPermissionDialog(() -> {
                DocumentActivity.openOrSelectFile((AppCompatActivity) getActivity(), true, PDFOpenType.COMMON);
                return null;
            }, () -> {
                ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                return null;
            }, getContext());
        });
        // Checks run in this order: click debounce, the user's right to the feature (otherwise the
        // subscription dialog), at least one selected file, and a chosen split type.
        getBinding().splitStart.setOnClickListener(view -> {
            if (AntiShakeUtils.isInvalidClick(view)) return;
            if (Utils.hasRight()) {
                if (pdfs.size() >= 1) {
                    if (splitType == SplitType.NONE) {
                        ToastUtil.showToast(getString(R.string.operate_split_choose_tyoe));
                        return;
                    }
                    prepareStartSplit();
                } else {
                    ToastUtil.showToast(getString(R.string.operate_split_select_file_limit));
                }
            } else {
                showSubsDialog();
            }
        });
        getBinding().splitSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        switch (options1) {
                            // Directory mode has a single option, so only the label changes and no
                            // count is stored.
                            case 0:
                                String opt1Tx = typeOptions.get(options1).get(option2);
                                getBinding().splitSelectType
                                        .setText(String.format(getResources().getString(R.string.operate_split_dir_text), typeNames.get(options1), opt1Tx));
                                splitType = SplitType.DIRECTORY;
                                break;
                            case 1:
                                // The sub-option text is the page count itself, e.g. picking the
                                // third entry yields "3", so splitPage becomes 3.
                                splitPage = Integer.parseInt(typeOptions.get(options1).get(option2));
                                getBinding().splitSelectType
                                        .setText(String.format(getResources().getString(R.string.operate_split_page_text), typeNames.get(options1), splitPage));
                                splitType = SplitType.PAGES;
                                break;
                        }
                    }
                }).build();
                pvOptions.setPicker(typeNames, typeOptions);
                pvOptions.show();
            }
        });
    }

    /**
     * For each usable file, cuts the page range between consecutive bookmarks into separate
     * documents named after the bookmark titles. It expects the SDK already loaded and each PDF's
     * native handle already opened by checkPassword. It releases the SDK at the end.
     */
    private void splitPDFByDirectory() {
        for (PDF pdf : pdfs) {
            // Files flagged by checkPDF (missing or failed to open) are skipped without a message
            // here.
            if (pdf.isError()) continue;
            long pdfDocument = pdf.getPdfDocument();
            // Wraps the existing native handle so the bookmark query can take a PDFDocument.
            PDFDocument document = new PDFDocument();
            document.setNativeDocInstance(pdfDocument);
            String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
            outputDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "split" + File.separator + fileName + "-ByDirectory";
            // An existing folder is not reused: the shared PathUtils.fileIndex is reset to 1
            // before asking PathUtils.getNoExitDirect for an alternative path.
            if (FileTool.fileExists(outputDir)) {
                PathUtils.fileIndex = 1;
                outputDir = PathUtils.getNoExitDirect(outputDir).getPath();
            }
            FileTool.createOrExistsDir(outputDir);
            int pageCount = PDFCoreTool.getInstance().getPageCount(pdfDocument);
            List<PDFDocument.Bookmark> bookmarks = PDFCoreTool.getInstance().getBookmarkList(document, 0, true);
            int size = bookmarks.size();
            // With fewer than two bookmarks there is no boundary to split at, so the file gets an
            // info toast and is skipped.
            if (size < 2) {
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        ToastUtil.info(String.format(getString(R.string.operate_split_out_of_limit_dir), fileName));
                    }
                });
                continue;
            }
            for (int i = 0; i < size; i++) {
                // Every bookmark except the last runs up to the next bookmark's page; the last one
                // runs to the end of the document.
                if (i + 1 < size) {
                    PDFDocument.Bookmark bookmark = bookmarks.get(i);
                    int pageIdx = bookmark.getPageIdx();
                    String title = toFileName(bookmark.getTitle());
                    // Example: bookmarks at pages 0, 4 and 9 give pieces of 4 pages (0 to 3) and 5
                    // pages (4 to 8). Equal or descending page indexes would give zero or less, so
                    // the length is forced to at least one page.
                    int pageLength = bookmarks.get(i + 1).getPageIdx() - pageIdx;
                    if (pageLength <= 0) pageLength = 1;
                    int[] pageIndex = new int[pageLength];
                    for (int j = 0; j < pageLength; j++) {
                        pageIndex[j] = pageIdx + j;
                    }
                    // Copies the chosen pages into a fresh native document, saves it as title plus
                    // the PDF extension, and releases the copy straight away. Only the source
                    // handle stays open.
                    long clonePdfDocument = PDFCoreTool.getInstance().exportToEmptyDocument(pdfDocument, pageIndex);
                    PDFCoreTool.getInstance().saveFileDocument(clonePdfDocument, outputDir + File.separator + title + APPApplication.getInstance().getString(R.string.pdf_end));
                    PDFCoreTool.getInstance().releaseDocument(clonePdfDocument);
                    // The progress percentage is piece number over bookmark count. Example: with 4
                    // bookmarks, the first piece shows (1 / 4) * 100 = 25.
                    float progress = i + 1f;
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (waitDialog != null && waitDialog.isShow()) {
                                int progressV = (int) (progress / size * 100);
                                WaitDialog.setMessage(String.format(getString(R.string.operate_split_dir_progress_1), fileName, progressV));
                            }
                        }
                    });
                } else {
                    PDFDocument.Bookmark bookmark = bookmarks.get(i);
                    int pageIdx = bookmark.getPageIdx();
                    String title = toFileName(bookmark.getTitle());
                    // Example: a 12-page file whose last bookmark is at page 9 gets 12 - 9 = 3
                    // pages, indexes 9 to 11.
                    int pageLength = pageCount - pageIdx;
                    if (pageLength <= 0) pageLength = 1;
                    int[] pageIndex = new int[pageLength];
                    for (int j = 0; j < pageLength; j++) {
                        pageIndex[j] = pageIdx + j;
                    }
                    long clonePdfDocument = PDFCoreTool.getInstance().exportToEmptyDocument(pdfDocument, pageIndex);
                    PDFCoreTool.getInstance().saveFileDocument(clonePdfDocument, outputDir + File.separator + title + APPApplication.getInstance().getString(R.string.pdf_end));
                    PDFCoreTool.getInstance().releaseDocument(clonePdfDocument);
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (waitDialog != null && waitDialog.isShow()) {
                                WaitDialog.setMessage(String.format(getString(R.string.operate_split_dir_progress_2), fileName));
                            }
                            // Reached once per file that splits, so several files can each show a
                            // success snackbar in turn.
                            showSuccess();
                        }
                    });
                }
            }
        }
        // Pairs with the loadSDK call in prepareStartSplit.
        PDFCoreTool.getInstance().ReleaseSDK();
    }

    /**
     * Replaces forward and back slashes so a bookmark title cannot add folder levels to the output
     * path. A null title stays null.
     */
    private static String toFileName(String title) {
        if (title == null) return null;
        return title.replace('/', '_').replace('\\', '_');
    }

    /**
     * Cuts each usable file into consecutive pieces of `page` pages, with a shorter last piece for
     * the remainder. The SDK must already be loaded and each handle opened; the SDK is released at
     * the end.
     */
    private void splitPDFByPage(int page) {
        for (PDF pdf : pdfs) {
            if (pdf.isError()) continue;
            long pdfDocument = pdf.getPdfDocument();
            String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
            outputDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "split" + File.separator + fileName + "-ByPage";
            if (FileTool.fileExists(outputDir)) {
                PathUtils.fileIndex = 1;
                outputDir = PathUtils.getNoExitDirect(outputDir).getPath();
            }
            FileTool.createOrExistsDir(outputDir);
            int pageCount = PDFCoreTool.getInstance().getPageCount(pdfDocument);
            // A file with no more pages than the chunk size cannot be split. Example: a 5-page
            // file with page 5 gets an "out of limit" toast and no output.
            if (page < pageCount) {
                // Example: 10 pages with page 3 give loop 3, shengyu 1 and size 4. The pieces are
                // indexes [0,1,2], [3,4,5], [6,7,8] and [9], saved with suffixes _1, _4, _7 and
                // _10.
                int loop = pageCount / page;
                int shengyu = pageCount % page;
                int extra = (shengyu == 0) ? 0 : 1;
                int size = loop + extra;
                for (int i = 0; i < loop; i++) {
                    int[] pageIndex = new int[page];
                    int begin = i * page;

                    for (int j = 0; j < page; j++) {
                        int index = begin + j;
                        LogTool.d(TAG, "splitPDFByPage: " + index);
                        pageIndex[j] = index;
                    }
                    long clonePdfDocument = PDFCoreTool.getInstance().exportToEmptyDocument(pdfDocument, pageIndex);
                    // files are numbered by their first page (1-based)
                    PDFCoreTool.getInstance().saveFileDocument(clonePdfDocument, outputDir + File.separator + fileName + "_" + (begin + 1) + APPApplication.getInstance().getString(R.string.pdf_end));
                    PDFCoreTool.getInstance().releaseDocument(clonePdfDocument);
                    // The percentage divides by size, which includes the remainder piece. In the
                    // example above, the first full chunk reports 25.
                    float progress = i + 1f;
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (waitDialog != null && waitDialog.isShow()) {
                                int progressV = (int) (progress / size * 100);
                                WaitDialog.setMessage(String.format(getString(R.string.operate_split_page_progress_1), fileName, progressV));
                            }
                        }
                    });
                }
                // The remainder piece starts right after the last full chunk, at loop * page.
                if (shengyu != 0) {
                    int[] pageIndex = new int[shengyu];
                    int begin = loop * page;
                    for (int i = 0; i < shengyu; i++) {
                        int index = begin + i;
                        pageIndex[i] = index;
                    }
                    long clonePdfDocument = PDFCoreTool.getInstance().exportToEmptyDocument(pdfDocument, pageIndex);
                    PDFCoreTool.getInstance().saveFileDocument(clonePdfDocument, outputDir + File.separator + fileName + "_" + (begin + 1) + APPApplication.getInstance().getString(R.string.pdf_end));
                    PDFCoreTool.getInstance().releaseDocument(clonePdfDocument);
                    RxUtil.RxMessageQUE(b -> {
                        if (waitDialog != null && waitDialog.isShow()) {
                            WaitDialog.setMessage(String.format(getString(R.string.operate_split_page_progress_2), fileName));
                        }
                        showSuccess();
                    });
                } else {
                    // With no remainder, the last full chunk was the final piece, so only the
                    // completion message and success snackbar are queued.
                    RxUtil.RxMessageQUE(b -> {
                        if (waitDialog != null && waitDialog.isShow()) {
                            WaitDialog.setMessage(String.format(getString(R.string.operate_split_page_progress_2), fileName));
                        }
                        showSuccess();
                    });
                }
            } else {
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        ToastUtil.showToast(String.format(getString(R.string.operate_split_out_of_limit), fileName));
                    }
                });
            }
        }
        PDFCoreTool.getInstance().ReleaseSDK();
    }

    /**
     * Runs on the background thread after checkPDF has passed. Whatever the mode, the wait dialog
     * dismissal is queued after all files are processed.
     */
    private void splitPDFs() {
        if (splitType == SplitType.DIRECTORY) {
            splitPDFByDirectory();
        } else if (splitType == SplitType.PAGES) {
            splitPDFByPage(splitPage);
        }
        RxUtil.RxMessageQUE(b -> {
            WaitDialog.dismiss();
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // pdfs must exist before initView creates the adapter, which holds the same list instance
        // that onActivityResult later adds to.
        pdfs = new ArrayList<>();
        initData();
        initView();
    }


    /**
     * Scans the files on the background thread. Missing files and files that fail to open are
     * flagged as errors and skipped without changing the result.
     */
    public boolean checkPDF() {
        // Returns true only while every file checked so far opened. The loop stops at the first
        // file that needs a password, and the dialog is queued for it. Example: files A (opens)
        // and B (missing) give true, with B flagged. A file that returns 3 after its password was
        // tried gives false and stops the split.
        boolean isComply = false;
        for (PDF pdf : pdfs) {
            if (!FileTool.isFileExists(pdf.getFilePath())) {
                pdf.setError(true);
                continue;
            }
            int checkPassword = checkPassword(pdf);
            if (checkPassword != 0) {
                // Any open failure other than 3 marks the file as an error and toasts it; the scan
                // goes on and isComply keeps its earlier value.
                if (checkPassword != 3) {
                    String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
                    pdf.setError(true);
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            ToastUtil.showToast(String.format(getString(R.string.operate_split_error_file), fileName));
                        }
                    });
                    continue;
                } else {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            showPasswordDialog(pdf);
                        }
                    });
                    isComply = false;
                }
            } else {
                isComply = true;
            }
            if (!isComply) {
                break;
            }
        }
        return isComply;
    }

    /**
     * Opens the file into a new native handle only if none is cached, trying the stored password
     * when the first open returns 3. On 0 the handle is kept on the PDF for the split; on any
     * other result it is released, so nothing leaks. A file already opened returns 0 without
     * reopening.
     */
    public int checkPassword(PDF pdf) {
        String filePath = pdf.getFilePath();
        final String password = pdf.getPassword();
        PDFCore instance = PDFCore.getPDFCoreInstance();
        if (pdf.getPdfDocument() == 0) {
            long pdfDocumentCheck = instance.newDocumentSDK();
            int openResult = instance.openDocument(pdfDocumentCheck, filePath, 0);
            if (openResult == 3) {
                // New entries start with an empty password, so the first retry uses "" and only a
                // document that accepts it opens without a prompt.
                instance.inputPasswordDocument(pdfDocumentCheck, password);
                openResult = instance.openDocument(pdfDocumentCheck, filePath, 0);
            }
            if (openResult == 0) {
                pdf.setPdfDocument(pdfDocumentCheck);
            } else {
                instance.releaseDocumentSDK(pdfDocumentCheck);
            }
            return openResult;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10010, once Utils.hasRight() is true and the subscription dialog exists, it
        // is dismissed and the method returns before reading any file selection.
        if (requestCode == 10010) {
            if (Utils.hasRight() && bottomDialog != null) {
                bottomDialog.dismiss();
                return;
            }
        }
        List<ZFileBean> selected = ZFileContent.getZFileHelp()
                .getSelectData(getContext(), requestCode, resultCode, data);
        // Selections are appended without checking for duplicates, so picking the same file twice
        // splits it twice.
        for (ZFileBean zFileBean : selected) {
            pdfs.add(new PDF(zFileBean.getFilePath(), ""));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // binding and recyclerView are set here, and initView relies on both.
        binding = getBinding();
        // The cast assumes the fragment is hosted by ContainerActivity, whose toolbar gets the
        // split title.
        ContainerActivity currentActivity = (ContainerActivity) getActivity();
         if (currentActivity != null) {
            currentActivity.getToolbar().setTitle(getString(R.string.common_tool_split));
        }
        recyclerView = binding.splitList;
        return contentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_split_pdf;
    }

    /**
     * Closes the wait dialog, snackbar and subscription dialog so none stays on screen after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (waitDialog != null && waitDialog.isShow()) {
            waitDialog.doDismiss();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }


    /**
     * Each call loads the SDK again on the background thread and runs the whole check. When the
     * check fails, no split runs and ReleaseSDK is not reached.
     */
    public void prepareStartSplit() {
        BackgroundThread.post(() -> {
            PDFCoreTool pdfCore = PDFCoreTool.getInstance();
            pdfCore.loadSDK("");
            boolean isComply = checkPDF();
            if (isComply) {

                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The wait dialog is queued before splitPDFs starts, so the split methods
                        // can update its message through WaitDialog.setMessage.
                        waitDialog = WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.operate_split_start));
                    }
                });
                splitPDFs();
            }

        });
    }

    /**
     * After the first attempt sets firstCheckPassword, the message switches to the wrong-password
     * text.
     */
    public void showPasswordDialog(PDF pdf) {
        String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
        String tip = String.format(getString(R.string.operate_split_protect), fileName);
        String tipTwo = String.format(getString(R.string.operate_split_protect_error_password), fileName);
        InputDialog.build()
                .setTitle(getString(R.string.tip))
                .setMessage(pdf.isFirstCheckPassword() ? tipTwo : tip)
                .setOkButton(getString(R.string.btn_ok), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        pdf.setFirstCheckPassword(true);
                        pdf.setPassword(inputStr);
                        // Restarts the whole check and split; files already opened keep their
                        // handles and pass at once.
                        prepareStartSplit();
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.btn_cancel), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        return false;
                    }
                })
                .setInputHintText(getString(R.string.input_password))
                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                .setCancelable(false)
                .show();
    }

    /**
     * The upgrade button opens the subscription order dialog; both buttons close the bottom sheet.
     */
    public void showSubsDialog() {
        bottomDialog = BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_full_permission) {
            @Override
            public void onBind(BottomDialog dialog, View rootView) {
                rootView.findViewById(R.id.upgrade_subs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new SubsOrderDialog().showSubOrderDialog(getActivity());
                        dialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.no_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        }).setAllowInterceptTouch(false);
    }

    /**
     * The indefinite snackbar stays until its "open" action is tapped or onDestroyView dismisses
     * it. The action opens the document browser rather than the output folder path itself.
     */
    private void showSuccess() {
        snackbar = Snackbar.make(getContentView(), R.string.open_file_directory, Snackbar.LENGTH_INDEFINITE
        );
        snackbar.setAction(getString(R.string.open), view -> {
            DocumentActivity.openOrSelectFile((AppCompatActivity) getActivity(), true, PDFOpenType.COMMON);
            snackbar.dismiss();
        });
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
        ToastUtil.success(getString(R.string.save_new) + outputDir);
    }
}
