/*
 * Lets the user build an ordered list of PDF files, reorder it by long-press drag, delete entries
 * by swipe and merge them into one new PDF. Picked files are appended to pdfList in
 * onActivityResult, and CombineAdapter shows and deletes from that same list, so the on-screen
 * order is the merge order. The merge button checks the entitlement first. prepareStartCombine
 * then works on BackgroundThread: it loads the SDK, checkPDF opens each file and asks for
 * passwords, and only then combinePdf merges and saves. UI work from that thread is queued through
 * RxUtil.RxMessageQUE, and the dialogs and snackbar kept in fields are closed in onDestroyView.
 */
package com.lannorel.amindpdf.module.pdf.operate.combine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.databinding.FragmentCombinePdfBinding;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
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
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.Util;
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
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.callback.OnItemDragListener;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drag listener only so that the row numbers can be refreshed once a drag ends.
 */
public class CombinePDFFragment extends BaseFragment<FragmentCombinePdfBinding> implements OnItemDragListener {
    private static final String TAG = CombinePDFFragment.class.getSimpleName();

    private FragmentCombinePdfBinding binding;

    /**
     * Shared with the adapter. Its order is the merge order, and its first entry names the output
     * file.
     */
    private List<PDF> pdfList;
    private CombineAdapter adapter;
    private ItemDragCallback dragCallback;
    private ItemTouchHelper touchHelper;

    private View emptyView;
    private SuperSwipeMenuRecyclerView fileList;

    /**
     * Assigned inside a queued callback in prepareStartCombine, so it can still be null, or
     * already closed, when the background thread reaches code that reads it.
     */
    private WaitDialog waitDialog;

    private Snackbar snackbar;

    /**
     * Kept so that onActivityResult and onDestroyView can close the subscription sheet.
     */
    private BottomDialog subsDialog;

    @Override protected int getLayoutId() {
        return R.layout.fragment_combine_pdf;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        binding = getBinding();
        ContainerActivity mContainerActivity = (ContainerActivity) getActivity();
        if (mContainerActivity != null) {
            mContainerActivity.getToolbar()
                              .setTitle(getString(R.string.common_tool_merge));
        }

        // fileList and emptyView are read later by initData to set up the list.
        fileList = binding.combineList;
        emptyView = binding.empty.emptyList;
        return v;
    }

    private int counter = 1;

    @Override protected void initData(Bundle savedInstanceState) {
        // Starts empty, and the adapter below is built on this same list object.
        pdfList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        fileList.setLayoutManager(manager);
        fileList.setRefreshEnabled(false);
        fileList.setLoadMoreEnabled(false);
        fileList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20dp gap, converted to pixels for the device density, above every row.
                outRect.top = DisplayUtil.dp2px(getActivity(), 20.0F);
            }
        });

        fileList.setSwipeDirection(1);

        adapter = new CombineAdapter(getActivity(), pdfList);
        dragCallback = new ItemDragCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(fileList);
        // Drag is limited to up and down moves, matching the vertical LinearLayoutManager.
        dragCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);

        // 是否允许长按拖动
        adapter.enableDragItem(touchHelper);
        adapter.setOnItemDragListener(this);
        // emptyView
        fileList.setEmptyView(emptyView);
        fileList.setAdapter(adapter);

        // 监听合并按钮事件
        getBinding().combineStart.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Filters out repeated fast clicks so that one tap cannot start two merges.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // Without the entitlement the merge is never started and the subscription sheet is
                // shown instead.
                if (Utils.hasRight()) {
                    prepareStartCombine();
                } else {
                    showSubsDialog();
                }
            }
        });

        getBinding().combineSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The file picker opens only after the permission dialog reports a grant. A denial
                // shows a toast and nothing is picked.
                PermissionDialog.showPermissionDialog(() -> {
                    DocumentActivity.openOrSelectFile((AppCompatActivity) getActivity(), true, PDFOpenType.COMMON);
                    return null;
                }, () -> {
                    ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                    return null;
                }, getContext());
            }
        });
    }

    /**
     * Runs on the background thread started by prepareStartCombine. When mergePdf returns 0,
     * savePdf takes its failure branch.
     */
    private void combinePdf() {
        savePdf(mergePdf());
    }

    /**
     * Feeds each entry to a new combiner in list order and returns the merged document handle, or
     * 0 on failure. Null entries and paths that no longer exist are skipped without notice. Each
     * file is added under its name without extension, together with the password stored on the
     * entry. The combiner DPI is set to the device density on both axes.
     */
    private long mergePdf() {
        long combiner = PDFCore.getPDFCoreInstance()
                               .newPDFCombinerSDK();
        PDFCore.getPDFCoreInstance()
               .setCombinerDpi(combiner, (int) Util.getDensityDPI(APPApplication.getInstance()), (int) Util.getDensityDPI(APPApplication.getInstance()));

        for (PDF pdf : pdfList) {
            if (pdf != null && FileTool.isFileExists(pdf.getFilePath())) {
                String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
                int statu = PDFCore.getPDFCoreInstance()
                                   .startCombinerPDFCombiner(combiner, pdf.getFilePath(), fileName, pdf.getPassword());
                // Status 0 is a success and status 3 is only logged. In both cases the loop goes
                // on to the next file. Any other status ends the merge at once.
                if (statu == 0) {
                    LogTool.d(TAG, "combinerPDF: 成功");
                } else if (statu == 3) {
                    LogTool.d(TAG, "combinePDF:错误密码");
                } else {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            if (waitDialog != null && waitDialog.isShow()) {
                                WaitDialog.setMessage(getString(R.string.operate_combine_failed));
                            }
                        }
                    });
                    // 0 makes savePdf report failure and close the wait dialog.
                    return 0;
                }
            }
        }
        int endStatus = PDFCore.getPDFCoreInstance()
                               .endCombinerPDFCombiner(combiner, 1);
        // Only a positive end status yields a destination document. 0 or a negative status is
        // returned as 0, meaning no output.
        if (endStatus > 0) {
            return PDFCore.getPDFCoreInstance()
                          .getDestDocPDFCombiner(combiner);
        }
        return 0;
    }

    /**
     * pdfDocument 0 means the merge produced nothing. Then nothing is written, the failure is
     * toasted and the wait dialog is closed.
     */
    private void savePdf(long pdfDocument) {
        if (pdfDocument != 0) {
            RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                @Override public void accept(Boolean aBoolean) throws Exception {
                    if (waitDialog != null && waitDialog.isShow()) {
                        WaitDialog.setMessage(getString(R.string.pdf_main_save));
                    }
                }
            });
            // The output name comes from the first entry. For example, ".../report.pdf" becomes
            // "report-merge.pdf" inside the Merge folder of the download directory, which is
            // created when missing.
            String name = pdfList.get(0)
                                 .getFilePath();
            String originalName = FileTool.getFileNameNoExtension(name);
            String targetDirPath = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "Merge";
            FileTool.createOrExistsDir(targetDirPath);
            String save = targetDirPath + File.separator + originalName + "-merge.pdf";
            // On a name clash, the shared PathUtils.fileIndex is reset to 1 before asking
            // PathUtils for a file that does not exist yet, so an earlier merged file is not
            // overwritten.
            if (FileTool.fileExists(save)) {
                PathUtils.fileIndex = 1;
                File exitFile = PathUtils.getNoExitFile(targetDirPath, originalName + "-merge.pdf");
                save = exitFile.getAbsolutePath();
            }
            boolean result = PDFCoreTool.getInstance()
                                        .saveFileDocument(pdfDocument, save);
            // The document and the SDK are released whether or not the save succeeded.
            // prepareStartCombine loads the SDK again on the next attempt.
            PDFCoreTool.getInstance()
                       .releaseDocument(pdfDocument);
            PDFCoreTool.getInstance()
                       .ReleaseSDK();
            // save is reassigned above, so the inner class below cannot capture it. This final
            // copy carries the chosen path instead.
            String fileName = save;
            RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                @Override public void accept(Boolean aBoolean) throws Exception {
                    // On success, an indefinite snackbar offers to open the new file in
                    // PDFActivity, with the path in the "PDF" extra, and a toast shows the path.
                    // The wait dialog is dismissed on both outcomes.
                    if (result) {
                        snackbar = Snackbar.make(getContentView(), R.string.sure_to_open, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.open, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PDFActivity.class);
                                intent.putExtra("PDF", fileName);

                                startActivity(intent);

                                if (getActivity() != null) {
                                    getActivity().overridePendingTransition(R.anim.fade, R.anim.hold);
                                }
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        snackbar.show();
                        ToastUtil.showToast(getString(R.string.save_new) + fileName);
                    } else {
                        ToastUtil.showToast(getString(R.string.operate_combine_save_failed));
                    }
                    WaitDialog.dismiss();
                }
            });
        } else {
            RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                @Override public void accept(Boolean aBoolean) throws Exception {
                    WaitDialog.dismiss();
                    ToastUtil.showToast(getString(R.string.operate_combine_failed));
                }
            });
        }
    }

    /**
     * Request 10010 with the entitlement now granted only closes the open subscription sheet. Any
     * other result is treated as a file-picker result. Each picked path is appended with an empty
     * password, and a path that is already in the list is added again as a second entry.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010 && Utils.hasRight() && subsDialog != null) {
            subsDialog.dismiss();
        } else {
            List<ZFileBean> selectData = ZFileContent.getZFileHelp().getSelectData(getContext(), requestCode, resultCode, data);
            for (ZFileBean zFile : selectData) {
                pdfList.add(new PDF(zFile.getFilePath(), ""));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    /**
     * A drag changes the list order, so a full refresh is needed to recompute every row's position
     * number.
     */
    @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Closes anything still on screen so that no dialog or snackbar outlives this fragment's
        // view.
        if (waitDialog != null && waitDialog.isShow()) {
            waitDialog.doDismiss();
        }
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (subsDialog != null) {
            subsDialog.dismiss();
        }
    }

    /**
     * Starts, or restarts, the whole check-and-merge sequence, and is also called from the
     * password dialog's OK button. Fewer than two entries only shows a limit toast. The SDK is
     * loaded on the background thread before any document is opened.
     */
    public void prepareStartCombine() {
        if (pdfList.size() >= 2) {
            BackgroundThread.post(() -> {
                PDFCoreTool.getInstance()
                           .loadSDK("");
                if (checkPDF()) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            // combinePdf runs right after this is queued, without waiting, so
                            // mergePdf and savePdf test waitDialog for null before updating its
                            // message.
                            waitDialog = WaitDialog.show(getString(R.string.start_combine));
                        }
                    });
                    combinePdf();
                } else {
                    // checkPDF has already queued its password prompt or error toast. This only
                    // closes any wait dialog still left from an earlier attempt.
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            WaitDialog.dismiss();
                            if (waitDialog != null && waitDialog.isShow()) {
                                waitDialog.doDismiss();
                            }
                        }
                    });
                }
            });


        } else {
            ToastUtil.showToast(getString(R.string.operate_combine_file_limit));
        }
    }

    /**
     * Opens each file that exists, in list order. It stops at the first one that leaves the result
     * false. Status 3 queues a password prompt and returns false, and that prompt's OK restarts
     * the merge. Other nonzero statuses mark the file as an error, toast its name and also return
     * false, since the combiner would fail on that file. An empty list, or one with no existing
     * file, returns false.
     */
    public boolean checkPDF() {
        boolean isNormalPdf = false;
        for (PDF pdf : pdfList) {
            if (FileTool.isFileExists(pdf.getFilePath())) {
                // An entry opened on an earlier attempt already holds a document handle and
                // returns 0 here at once, so a restart after a password prompt reopens only the
                // files not yet opened.
                int status = checkPassword(pdf);
                if (status == 0) {
                    isNormalPdf = true;
                } else if (status == 3) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            showPasswordDialog(pdf);
                        }
                    });
                    isNormalPdf = false;
                } else {
                    String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
                    pdf.setError(true);
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            ToastUtil.showToast(String.format(getString(R.string.operate_split_error_file), fileName));
                        }
                    });
                    isNormalPdf = false;
                }
                if (!isNormalPdf) {
                    break;
                }
            }
        }
        return isNormalPdf;
    }

    /**
     * Opens the file only when the entry has no document handle yet, and returns the open status.
     * Status 3 means a password is needed: the stored password is supplied and the file is opened
     * again. On a first pass the stored password is the empty one set when the file was picked.
     * Once the prompt's OK has stored the typed text, the retry uses it. A 0 result keeps the
     * handle on the entry for the merge, and any other result releases it.
     */
    public int checkPassword(PDF pdf) {
        String path = pdf.getFilePath();
        String password = pdf.getPassword();
        PDFCore pdfCore = PDFCore.getPDFCoreInstance();
        if (pdf.getPdfDocument() == 0) {
            long document = pdfCore.newDocumentSDK();
            int openResult = pdfCore.openDocument(document, path, 0);
            if (openResult == 3) {
                pdfCore.inputPasswordDocument(document, password);
                openResult = pdfCore.openDocument(document, path, 0);
            }
            if (openResult == 0) {
                pdf.setPdfDocument(document);
            } else {
                pdfCore.releaseDocumentSDK(document);
            }
            return openResult;
        }
        return 0;
    }

    /**
     * Asks for one protected file's password. After the first OK, isFirstCheckPassword is true, so
     * any later prompt for that entry shows the wrong-password message instead of the plain one.
     * OK stores the typed text and restarts prepareStartCombine from the top. Cancel starts
     * nothing, so the merge is dropped. setCancelable(false) leaves only the two buttons to close
     * it.
     */
    public void showPasswordDialog(PDF pdf) {
        String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
        String text = String.format(getString(R.string.operate_split_protect), fileName);
        String error = String.format(getString(R.string.operate_split_protect_error_password), fileName);
        InputDialog.build()
                   .setTitle(getString(R.string.tip))
                   .setMessage(pdf.isFirstCheckPassword() ? error : text)
                   .setOkButton(getString(R.string.btn_ok), new OnInputDialogButtonClickListener<InputDialog>() {
                       @Override public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                           pdf.setFirstCheckPassword(true);
                           pdf.setPassword(inputStr);
                           prepareStartCombine();
                           return false;
                       }
                   })
                   .setCancelButton(getString(R.string.btn_cancel), new OnInputDialogButtonClickListener<InputDialog>() {
                       @Override public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                           return false;
                       }
                   })
                   .setInputHintText(getString(R.string.input_password))
                   .setInputInfo(new InputInfo().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD))
                   .setCancelable(false)
                   .show();
    }

    /**
     * Keeps the sheet in subsDialog so it can be closed after a purchase result or when the view
     * is destroyed. Both buttons close it, and the upgrade button first opens the order dialog.
     */
    public void showSubsDialog() {
        subsDialog = BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_full_permission) {
            @Override public void onBind(BottomDialog dialog, View rootView) {
                rootView.findViewById(R.id.upgrade_subs)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                new SubsOrderDialog().showSubOrderDialog(getActivity());
                                dialog.dismiss();
                            }
                        });
                rootView.findViewById(R.id.no_save)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }
        }).setAllowInterceptTouch(false);
    }
}
