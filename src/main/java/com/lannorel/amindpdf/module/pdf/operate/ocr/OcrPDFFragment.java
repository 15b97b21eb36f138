/*
 * Lets the user pick PDF files, checks that each one opens (asking for a password when needed),
 * uploads the first file for OCR conversion, then polls for the result and downloads it. The flow
 * is a chain: onActivityResult fills pdfList, the start button runs prepareStartOcr, checkPDF and
 * checkPassword on a background thread, and OcrPdf then chains getSignature, convertResult and
 * downloadFile in one Rx stream. The waitDialog field is shared across these steps and is updated
 * or dismissed at each stage. Native document handles opened during the check are kept on each PDF
 * and released in onDestroyView.
 */
package com.lannorel.amindpdf.module.pdf.operate.ocr;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.databinding.FragmentOcrPdfBinding;
import com.lannorel.amindpdf.model.ConvertEntity;
import com.lannorel.amindpdf.model.ConvertResultEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.operate.combine.CombineAdapter;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.PDFConvert;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.utils.download.DownLoadListener;
import com.lannorel.amindpdf.utils.download.DownloadUtil;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.widget.SubsOrderDialog;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.task.BackgroundThread;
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
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.callback.OnItemDragListener;
import com.superrecycleview.superlibrary.recycleview.swipemenu.SuperSwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OcrPDFFragment extends BaseFragment<FragmentOcrPdfBinding> implements OnItemDragListener, DownLoadListener {

    /**
     * Assigned in onCreateView from the binding and handed to the list in onInit, so onCreateView
     * must have run before onInit uses it.
     */
    private View emptyView;
    /**
     * Files chosen by the user, shared with the adapter; only the entry at index 0 is sent for
     * conversion.
     */
    private List<PDF> pdfList;
    /**
     * Holds the conversion request so cancelRequest can stop polling and downloading when the view
     * is destroyed.
     */
    private CompositeDisposable disposables;
    /**
     * One progress dialog shown for the whole run; every stage checks isShow before changing its
     * message or dismissing it.
     */
    private WaitDialog waitDialog;
    private BottomDialog subsDialog;
    /**
     * Local path the converted file is saved to, set in downloadFile and read later by the
     * snackbar's open action.
     */
    private String downloadPath;
    private Snackbar snackbar;
    private SuperSwipeMenuRecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    private CombineAdapter adapter;
    private ItemDragCallback itemDragCallback;
    /**
     * Taken from getBinding in onCreateView; recyclerView and emptyView are read from it there,
     * before onInit sets up the list.
     */
    private FragmentOcrPdfBinding ocrBinding;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ocr_pdf;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Created here, not in the field declaration, so each new view starts with a fresh
        // container.
        disposables = new CompositeDisposable();

        pdfList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 20dp above every row, converted to pixels for the current screen density.
                outRect.top = DisplayUtil.dp2px(getActivity(), 20);
            }
        });
        recyclerView.setSwipeDirection(1);
        adapter = new CombineAdapter(getActivity(), pdfList);
        itemDragCallback = new ItemDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Rows can be dragged only vertically, which changes the order of the list.
        itemDragCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(this);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        getBinding().ocrStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that AntiShakeUtils rejects are ignored, so one run is not started
                // twice.
                if (AntiShakeUtils.isInvalidClick(v)) return;
                // Users without the right get the subscription sheet instead of a conversion.
                if (Utils.hasRight()) {
                    prepareStartOcr();
                } else {
                    showSubsDialog();
                }
            }
        });
        getBinding().ocrSelectFile.setOnClickListener(view -> {
            // The file picker opens only after the permission dialog reports a grant; a denial
            // shows a toast.
            PermissionDialog.showPermissionDialog(
                    () -> {
                        DocumentActivity.openOrSelectFile((AppCompatActivity) getActivity(), true, PDFOpenType.COMMON);
                        return null;
                    },
                    () -> {
                        ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                        return null;
                    }, getContext()
            );
        });
    }

    /**
     * Starts a run: with an empty list it only shows a toast. Otherwise the SDK load and the
     * document checks run on BackgroundThread, and UI work is passed to RxUtil.RxMessageQUE. The
     * upload starts only if checkPDF returns true.
     */
    public void prepareStartOcr() {
        if (pdfList.size() > 0) {
            BackgroundThread.post(() -> {
                PDFCoreTool.getInstance().loadSDK("");
                if (checkPDF()) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // The dialog is shown only after the checks pass, so a password prompt
                            // never appears on top of it.
                            waitDialog = WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.start));
                        }
                    });
                    OcrPdf();
                }
            });
        } else {
            ToastUtil.info(getString(R.string.operate_split_select_file_limit));
        }
    }

    /**
     * Checks each existing file in order. Files that do not exist are skipped. Code 3 queues a
     * password prompt and stops the loop with false. Any other nonzero code flags the file with
     * setError and shows a toast, but the loop goes on and the result stays true. For example,
     * with files [A ok, B code 3, C] the method returns false after B and C is not checked.
     */
    public boolean checkPDF() {
        boolean checkPDFPass = true;
        for (PDF pdf : pdfList) {
            if (!FileTool.isFileExists(pdf.getFilePath())) continue;
            int checkPasswordPassword = checkPassword(pdf);
            if (checkPasswordPassword != 0) {
                if (checkPasswordPassword != 3) {
                    String fileNameNoExtension = FileTool.getFileNameNoExtension(pdf.getFilePath());
                    pdf.setError(true);
                    RxUtil.RxMessageQUE((Consumer<Boolean>) ints -> ToastUtil.showToast(String.format(getString(R.string.operate_split_error_file), fileNameNoExtension)));
                } else {
                    checkPDFPass = false;
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            showPasswordDialog(pdf);
                        }
                    });
                }
            } else {
                // Reset to true for each file that opens, so the result reflects the last file
                // checked before the loop ended.
                checkPDFPass = true;
            }

            if (!checkPDFPass) {
                break;
            }
        }
        return checkPDFPass;
    }

    /**
     * Asks for the password of one protected file. The message changes to the wrong-password text
     * once isFirstCheckPassword is set, so every prompt after the first tells the user the
     * previous attempt failed.
     */
    public void showPasswordDialog(PDF pdf) {
        String fileTitle = FileTool.getFileNameNoExtension(pdf.getFilePath());
        String protect = String.format(getString(R.string.operate_split_protect), fileTitle);
        String protect_error = String.format(getString(R.string.operate_split_protect_error_password), fileTitle);
        InputDialog.build()
                .setTitle(getString(R.string.tip))
                .setMessage(pdf.isFirstCheckPassword() ? protect_error : protect)
                .setOkButton(getString(R.string.btn_ok), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // Stores the typed password and starts the whole run again. Because this
                        // file's document handle is still 0, checkPassword reopens it with the new
                        // password.
                        pdf.setFirstCheckPassword(true);
                        pdf.setPassword(inputStr);
                        prepareStartOcr();
                        return false;
                    }
                }).setCancelButton(getString(R.string.btn_cancel), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        return false;
                    }
                }).setInputHintText(getString(R.string.input_password))
                .setInputInfo(new InputInfo().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                .setCancelable(false)
                .show();
    }

    /**
     * Opens the file once with the native SDK and keeps the handle on the PDF when the code is 0.
     * A file whose handle is already set returns 0 at once without reopening. On any other code
     * the new handle is released, so only successful opens hold native resources.
     */
    public int checkPassword(PDF pdf) {
        final String file = pdf.getFilePath();
        String password = pdf.getPassword();

        PDFCore pdfCoreInstance = PDFCore.getPDFCoreInstance();
        if (pdf.getPdfDocument() == 0L) {
            long document = pdfCoreInstance.newDocumentSDK();
            int code = pdfCoreInstance.openDocument(document, file, 0);
            // 3: the document needs a password, retry with the one stored on the PDF
            if (code == 3) {
                pdfCoreInstance.inputPasswordDocument(document, password);
                code = pdfCoreInstance.openDocument(document, file, 0);
            }
            if (code == 0) {
                pdf.setPdfDocument(document);
            } else {
                pdfCoreInstance.releaseDocumentSDK(document);
            }
            return code;
        }
        return 0;
    }


    /**
     * Builds a multipart form with the file, its password and a languages field, and posts it with
     * the device's Android ID under "ocr2pdf". The stream switches threads at each stage: the
     * network call runs on io, getSignature runs on the main thread because it touches dialogs and
     * toasts, polling runs on io, and the download is started from the main thread.
     */
    private void OcrPdf() {
        PDF pdf = pdfList.get(0);
        File file = new File(pdf.getFilePath());
        String androidID = PreferenceUtil.getAndroidID();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The body is built from the File itself, so the upload reads the file from disk.
        RequestBody body = RequestBody.create(null, file);
        builder.addFormDataPart("file", file.getName(), body);
        builder.addFormDataPart("password", pdf.getPassword());
        builder.addFormDataPart("languages", "");
        builder.setType(MultipartBody.FORM);
        MultipartBody build = builder.build();
        disposables.add(RetrofitHelper.createService(PDFConvert.class)
                .pdfConvert(androidID, "ocr2pdf", build)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(convertEntityServerHttpResult -> {
                    return getSignature(convertEntityServerHttpResult);
                })
                .filter(s -> !s.isEmpty())
                .observeOn(Schedulers.io())
                .flatMap(signature -> {
                    return convertResult(signature);
                })
                .filter(ServerHttpResult::successful)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(convertResultEntityServerHttpResult -> {
                    return downloadFile(convertResultEntityServerHttpResult);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (waitDialog != null && waitDialog.isShow()) {
                        waitDialog.doDismiss();
                    }
                    if (success) {
                        // The snackbar stays up until the user opens the file or the view is
                        // destroyed, because it is shown indefinitely.
                        snackbar = Snackbar.make(getContentView(), R.string.sure_to_open, Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(R.string.open, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), PDFActivity.class);
                                intent.putExtra("PDF", downloadPath);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
                                snackbar.dismiss();
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        snackbar.show();
                        ToastUtil.success(getString(R.string.success));
                    } else {
                        ToastUtil.error(getString(R.string.pdf_main_save_failed));
                    }
                }, throwable -> {
                    if (waitDialog != null && waitDialog.isShow()) {
                        waitDialog.doDismiss();
                    }
                    ToastUtil.error(getString(R.string.failed) + throwable.getMessage(), 1);
                }));
    }

    /**
     * Turns the upload reply into the key used for polling. The server signature and timestamp are
     * put into the ocr_convert_ string resource. On failure it dismisses the dialog, shows either
     * the no-permission or the generic error, and returns an empty string for the next filter to
     * drop.
     */
    private String getSignature(ServerHttpResult<ConvertEntity> convertEntityServerHttpResult) {
        if (convertEntityServerHttpResult.successful()) {
            ConvertEntity convertEntity = convertEntityServerHttpResult.getData();
            String signature = convertEntity.getSignature();
            if (waitDialog != null && waitDialog.isShow()) {
                WaitDialog.setMessage(getString(R.string.convert_upload_complete_start_convert));
            }
            long time = convertEntity.getTimeStamp();
            return String.format(getContext().getString(R.string.ocr_convert_), signature, time);
        } else {
            if (convertEntityServerHttpResult.noAuthorized()) {
                if (waitDialog != null && waitDialog.isShow()) {
                    waitDialog.doDismiss();
                }
                ToastUtil.error(getString(R.string.convert_no_permission));
            } else {
                if (waitDialog != null && waitDialog.isShow()) {
                    waitDialog.doDismiss();
                }
                ToastUtil.error(getString(R.string.failed));
            }
            return "";
        }
    }

    /**
     * Polls the conversion status every 2 seconds, starting 2 seconds after subscription.
     * takeUntil emits the first successful result and then completes. Unsuccessful results are
     * also emitted, and polling goes on until a success arrives or the stream is disposed.
     */
    private Observable<ServerHttpResult<ConvertResultEntity>> convertResult(String signature) {
        PDFConvert pdfConvert = RetrofitHelper.createService(PDFConvert.class);
        return Observable.interval(2, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    return pdfConvert.convertResult(signature);
                }).takeUntil(new Predicate<ServerHttpResult<ConvertResultEntity>>() {
                    @Override
                    public boolean test(@NonNull ServerHttpResult<ConvertResultEntity> resultEntityServerHttpResult) throws Exception {
                        if (resultEntityServerHttpResult.successful()) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Called only with results that passed the successful filter upstream. The file is saved under
     * the app's external Downloads directory using the server's file name. If that name would
     * resolve outside the directory, it emits false instead of downloading.
     */
    public Observable<Boolean> downloadFile(ServerHttpResult<ConvertResultEntity> convertResultEntityServerHttpResult) {
        if (convertResultEntityServerHttpResult.successful()) {
            ConvertResultEntity convertResultEntity = convertResultEntityServerHttpResult.getData();
            String fileName = convertResultEntity.getFileName();
            String signature = convertResultEntity.getSignature();
            if (waitDialog != null && waitDialog.isShow()) {
                WaitDialog.setMessage(getString(R.string.convert_complete_start_download));
            }
            File downloadDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File target = new File(downloadDir, fileName);
            // Example: a file name of "../x.pdf" resolves to the parent of the Downloads
            // directory. The check fails and the user sees the save-failed toast.
            if (!isInsideDirectory(downloadDir, target)) {
                return Observable.just(false);
            }
            // Stored before downloading so the snackbar's open action can find the saved file.
            downloadPath = target.getPath();
            DownloadUtil downloadUtil = new DownloadUtil(this);
            return downloadUtil.download(fileName, signature, downloadPath);
        }
        return null;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator keeps a sibling such as ".../Download2/x" from matching ".../Download".
     * If either path cannot be resolved, the file is treated as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    public void showSubsDialog() {
        // Kept in a field so onActivityResult and onDestroyView can close it.
        subsDialog = BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_full_permission) {
            @Override
            public void onBind(BottomDialog bottomDialog, View rootView) {
                rootView.findViewById(R.id.upgrade_subs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the purchase flow and closes this sheet; onActivityResult closes
                        // the sheet again if the purchase result arrives while it is still open.
                        new SubsOrderDialog().showSubOrderDialog(OcrPDFFragment.this.getActivity());
                        bottomDialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.no_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        }).setAllowInterceptTouch(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10010 with the right now granted only closes the subscription sheet, if it is
        // open, and returns before reading any file selection.
        if (requestCode == 10010 && Utils.hasRight()) {
            if (subsDialog != null) {
                subsDialog.dismiss();
                return;
            }
        }
        // Each selected path is appended as a new PDF with no password set, so repeated selections
        // add to the list instead of replacing it.
        List<ZFileBean> list = ZFileContent.getZFileHelp().getSelectData(getContext(), requestCode, resultCode, data);
        for (ZFileBean zFileBean : list) {
            pdfList.add(new PDF(zFileBean.getFilePath(), ""));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDownload() {

    }

    /**
     * Progress text is passed through RxUtil.RxMessageQUE before it touches the dialog, and is
     * dropped if the dialog is no longer showing.
     */
    @Override
    public void onProgress(String progress) {
        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean integer) throws Exception {
                if (waitDialog != null && waitDialog.isShow()) {
                    WaitDialog.setMessage(String.format(getString(R.string.convert_downloading), progress));
                }
            }
        });
    }

    @Override
    public void onFinishDownload() {
        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean integer) throws Exception {
                if (waitDialog != null && waitDialog.isShow()) {
                    WaitDialog.setMessage(getString(R.string.convert_download_success));
                }
            }
        });
    }

    @Override
    public void onFail(String errorInfo) {

    }

    /**
     * Assigns the list and empty view from the binding created by the base class; onInit reads
     * both, so they must be set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ocrBinding = getBinding();
        recyclerView = ocrBinding.ocrList;
        emptyView = ocrBinding.empty.emptyList;
        return rootView;
    }

    /**
     * Closes every dialog, cancels the Rx chain and releases each native document handle opened by
     * checkPassword. Each handle is reset to 0 so it is not released twice and checkPassword will
     * reopen the file if it is checked again.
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
        cancelRequest();
        if (subsDialog != null) {
            subsDialog.dismiss();
        }
        if (pdfList != null) {
            for (PDF pdf : pdfList) {
                if (pdf.getPdfDocument() != 0L) {
                    PDFCore.getPDFCoreInstance().releaseDocumentSDK(pdf.getPdfDocument());
                    pdf.setPdfDocument(0L);
                }
            }
        }
    }

    /**
     * clear disposes the pending requests but leaves the container usable for later subscriptions.
     */
    private void cancelRequest() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * No action is taken on drag events; the ItemDragCallback attached in onInit performs the
     * drag.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

    }
}
