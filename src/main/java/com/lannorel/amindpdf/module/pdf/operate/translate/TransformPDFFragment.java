/*
 * A screen where the user picks PDF files and converts them to PNG/JPG page images on the device,
 * or to Word, PowerPoint or Excel through a server. Files chosen in the file picker are added to
 * pdfList, which the adapter shows. The start button runs prepareStartSplit on a background
 * thread: it loads the native SDK, opens each file through checkPDF and checkPassword, then calls
 * either convertPDFs or pdf2Other. pdf2Other uploads the first file, polls for the result with
 * convertResult and saves it with downloadFile. Background work reaches waitDialog only through
 * RxUtil.RxMessageQUE posts, and onDestroyView clears the network subscriptions held in
 * disposables.
 */
package com.lannorel.amindpdf.module.pdf.operate.translate;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.databinding.FragmentTransformPdfBinding;
import com.lannorel.amindpdf.model.ConvertEntity;
import com.lannorel.amindpdf.model.ConvertResultEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.operate.split.CommonPDFAdapter;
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
import com.lannorel.amindpdf.view.segmentview.SegmentedControlItem;
import com.lannorel.amindpdf.widget.SubsOrderDialog;
import com.lannorel.pdf.core.pdf.PDFCore;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.google.android.material.snackbar.Snackbar;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialogx.util.InputInfo;
import com.mine.tools.FileTool;
import com.mine.tools.PathUtils;
import com.mine.tools.view.ToastUtil;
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

public class  TransformPDFFragment  extends BaseFragment<FragmentTransformPdfBinding> implements DownLoadListener {
    private SuperSwipeMenuRecyclerView convertListView;
    private RadioGroup picTypeGroup;
    private List<PDF> pdfList;
    private CommonPDFAdapter adapter;
    /**
     * Created on the main thread by prepareStartSplit and read from background code and Rx
     * callbacks, so every use checks it for null and isShow first.
     */
    private WaitDialog waitDialog;
    /**
     * Kept so onActivityResult can close the subscription sheet once the user has the right, and
     * so onDestroyView can close it when the view goes away.
     */
    private BottomDialog subsDialog;
    /**
     * Holds the upload/poll/download chain from pdf2Other so that cancelRequest can stop it.
     */
    private CompositeDisposable disposables;
    private Snackbar snackbar;
    /**
     * Set by prepareStartSplit just before pdf2Other runs, which sends it as the conversion kind
     * ("pdf2word", "pdf2ppt" or "pdf2excel").
     */
    private String convertTypeKey;

    /**
     * 中断网络请求
     */
    private void cancelRequest() {
        // clear() disposes every held subscription but keeps the container usable, so a later
        // pdf2Other can still add to it.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Closes each native document that checkPassword opened and resets the handle to 0, so the
     * next run opens the file again instead of reusing a closed handle. The closing ReleaseSDK
     * pairs with the loadSDK call in prepareStartSplit.
     */
    private void closeDocuments() {
        for (PDF pdf : pdfList) {
            // A handle of 0 marks a file that was never opened (missing, failed or waiting for a
            // password), so it is skipped.
            if (pdf.getPdfDocument() != 0) {
                PDFDocument doc = new PDFDocument();
                doc.setNativeDocInstance(pdf.getPdfDocument());
                PDFCoreTool.getInstance().closeDocument(doc);
                pdf.setPdfDocument(0);
            }
        }
        PDFCoreTool.getInstance().ReleaseSDK();
    }

    /**
     * Runs on the background thread from prepareStartSplit. For each file it renders every page to
     * a bitmap of at most 2048×2048, saves it under a folder per file, and posts progress to the
     * wait dialog. At the end it shows a snackbar that opens the output folder.
     */
    private void convertPDFs(){
        // Segment 0 is the first item added in initView ("PNG"), so 0 means PNG and 1 means JPEG
        // in the file extension, compress format and MIME type below.
        int targetType = ((FragmentTransformPdfBinding) getBinding()).tbTransformImageType.getSelectedItem() == 0 ? 0 : 1;

        final String desDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "Pictures";
        BitmapPool bitmapPool = Glide.get(APPApplication.getInstance()).getBitmapPool();

        for (PDF pdf : pdfList){
            // Files that checkPDF flagged (missing or failed to open) have no usable native
            // handle, so they are skipped.
            if(pdf.isError())
                continue;

            final String fileNameOnly = FileTool.getFileNameNoExtension(pdf.getFilePath());
            final String dirPath = desDir + File.separator + fileNameOnly;
            // The shared PathUtils.fileIndex counter is reset before each file, so the directory
            // lookup for every file starts from the same index.
            PathUtils.fileIndex = 1;
            String path = PathUtils.getNoExitDirect(dirPath).getPath();
            final String targetName = path ;

            // Reuses the native handle that checkPassword stored; a new PDFDocument wrapper only
            // carries the pointer for the PDFCoreTool calls.
            final long docPtr = pdf.getPdfDocument();
            PDFDocument doc = new PDFDocument();
            doc.setNativeDocInstance(docPtr);

            int pageCount = PDFCoreTool.getInstance().getPageCount(docPtr);
            List<SizeF> sizeFList = PDFCoreTool.getInstance().getUserPageSize(doc, pageCount);

            for (int page = 0; page < pageCount; page++) {
                // Page numbers in names start at 1: for a file "report", index 2 saved as PNG
                // becomes "report-page-3.png".
                String fileName = String.format("%s-page-%d.%s", fileNameOnly, page+1, targetType == 0? "png" : "jpg");
                final int index = page;

                // Scales each page to the largest size that fits the 2048-pixel box while keeping
                // its aspect ratio; see fitBoth for the numbers.
                SizeF sizeF = fitBoth(sizeFList.get(index), 2048.0F,2048.0F);
                // One PDFPage entry is appended to the document's page list on each pass, under a
                // lock on that list.
                synchronized (doc.nativePagesPtr) {
                    doc.nativePagesPtr.add(new PDFPage());
                }

                // Bitmaps come from Glide's pool in RGB_565 and go back to it after saving, so
                // pages of the same size can reuse memory.
                Bitmap bitmap = bitmapPool.get((int) sizeF.getWidth(), (int) sizeF.getHeight(), Bitmap.Config.RGB_565);
                PDFCoreTool.getInstance().renderPageBitmap(doc, bitmap, index,0, 0, bitmap.getWidth(), bitmap.getHeight(), true);
                String desPath = FileTool.saveBitmap(fileName, targetName, bitmap, targetType == 0? Bitmap.CompressFormat.PNG: Bitmap.CompressFormat.JPEG, APPApplication.getInstance());

                // Each saved image is registered with MediaStore by its file path and MIME type,
                // so galleries can list it (by a scan: under scoped storage MediaStore refuses an
                // insert naming _data).
                MediaScannerConnection.scanFile(APPApplication.getInstance(), new String[]{desPath}, new String[]{targetType == 0? "image/png" : "image/jpeg"}, null);

                if (!bitmap.isRecycled()) {
                    bitmapPool.put(bitmap);
                }

                // The page index and file name are final copies, so the posted message shows this
                // page even if the loop has moved on by the time it runs on the main thread.
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(waitDialog != null && waitDialog.isShow())
                            waitDialog.setMessage(String.format(getString(R.string.operate_convert_progress), fileNameOnly, (index + 1), pageCount));
                    }
                });
            }

            //发送系统广播更新相册
            APPApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetName))));

            // The document is closed once all its pages are saved, and clearMemory then empties
            // the bitmap pool before the next file.
            PDFCoreTool.getInstance().closeDocument(doc);
            bitmapPool.clearMemory();
        }
        PDFCoreTool.getInstance().ReleaseSDK();

        // All UI changes here run on the main thread. The list is cleared afterwards, so the PDF
        // entries whose documents were closed above are not used again.
        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                snackbar = Snackbar.make(getContentView(), R.string.open_file_directory, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(getString(R.string.open), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The folder browser opens at the shared Pictures folder and lists
                            // only jpg, jpeg and png files, without selection boxes.
                            ZFileConfiguration configuration = new ZFileConfiguration.Build()
                                    .boxStyle(1)
                                    .sortordBy(4096)
                                    .isOnlyFile(false)
                                    .filePath(desDir)
                                    .showSelectBox(false)
                                    .fileFilterArray(new String[]{"jpg", "jpeg", "png"})
                                    .maxLength(0)
                                    .maxLengthStr("")
                                    .useSAF(false)
                                    .build();
                            ZFileContent.getZFileHelp().setConfiguration(configuration).start(getActivity());
                            snackbar.dismiss();
                    }
                });
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
                pdfList.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.success(getString(R.string.save_new)+desDir, Toast.LENGTH_LONG);
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Sends the poll request on each 2-second tick. takeUntil passes on every response up to and
     * including the first successful one, then completes, which stops the timer. Callers filter
     * out the unsuccessful responses.
     */
    private Observable<ServerHttpResult<ConvertResultEntity>> convertResult(String signature){
        PDFConvert pdfConvert = RetrofitHelper.createService(PDFConvert.class);
        return Observable.interval(2, TimeUnit.SECONDS)
                .flatMap(l -> pdfConvert.convertResult(signature))
                .takeUntil(new Predicate<ServerHttpResult<ConvertResultEntity>>() {
                    @Override
                    public boolean test(@NonNull ServerHttpResult<ConvertResultEntity> resultEntityServerHttpResult) throws Exception {
                        return resultEntityServerHttpResult.successful();
                    }
                });
    }

    /**
     * Must run after pdfList exists: the adapter wraps that same list object, so later add/clear
     * calls only need notifyDataSetChanged to show.
     */
    private void initView(){
        final List<SegmentedControlItem> items = new ArrayList<>();
        items.add(new SegmentedControlItem("PNG"));
        items.add(new SegmentedControlItem("JPG"));
        ((FragmentTransformPdfBinding) getBinding()).tbTransformImageType.addItems(items);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        convertListView.setLayoutManager(mLinearLayoutManager);
        convertListView.setRefreshEnabled(false);
        convertListView.setLoadMoreEnabled(false);
        // Puts a 20dp gap above each row.
        convertListView.addItemDecoration(new    RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) { // item填充
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DisplayUtil.dp2px(getActivity(),20.0F);
            }
        });
        convertListView.setSwipeDirection(1);

        adapter = new CommonPDFAdapter(getActivity(), pdfList);
        convertListView.setEmptyView(((FragmentTransformPdfBinding) getBinding()).empty.emptyList);
        convertListView.setAdapter(adapter);

        ((FragmentTransformPdfBinding) getBinding()).convertType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The image-format selector is shown only for picture conversion, because
                // convertPDFs is the only path that reads it.
                switch (checkedId) {
                    case R.id.convert_type_word:
                        ((FragmentTransformPdfBinding) getBinding()).cvPicType.setVisibility(View.GONE);
                        break;
                    case R.id.convert_type_ppt:
                        ((FragmentTransformPdfBinding) getBinding()).cvPicType.setVisibility(View.GONE);
                        break;
                    case R.id.convert_type_excel:
                        ((FragmentTransformPdfBinding) getBinding()).cvPicType.setVisibility(View.GONE);
                        break;
                    case R.id.convert_type_pic:
                        ((FragmentTransformPdfBinding) getBinding()).cvPicType.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        ((FragmentTransformPdfBinding) getBinding()).convertSelectFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File selection opens only once PermissionDialog reports success; a refusal shows
                // a toast instead.
                PermissionDialog.showPermissionDialog(()->{
                    DocumentActivity.openOrSelectFile((AppCompatActivity) getActivity(), true, PDFOpenType.COMMON);
                    return null;
                },()->{
                    ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                    return null;
                } ,getContext());
            }
        });

        ((FragmentTransformPdfBinding) getBinding()).convertStart.setOnClickListener(view -> {
            // Repeated taps are ignored by AntiShakeUtils, which keeps several background
            // conversions from starting together.
            if (AntiShakeUtils.isInvalidClick(view)) {
                return;
            }
            // Without the right (Utils.hasRight) the subscription sheet is shown instead, and an
            // empty list only shows a toast.
            if(Utils.hasRight()){
                if (pdfList.size()>=1) {
                    prepareStartSplit();
                } else {
                    ToastUtil.showToast(getString(R.string.convert_select_limt));
                }
            }else {
                showSubsDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transform_pdf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pdfList = new ArrayList<>();
        disposables = new CompositeDisposable();
        initView();
    }

    /**
     * Runs on the background thread. A missing file is flagged and skipped without changing the
     * result. A file that opens sets the result to true. A password-protected file posts a prompt
     * and stops the scan with false. Any other open failure flags the file, shows a toast, and
     * stops the scan only if no file has opened yet. For example [ok, missing] gives true,
     * [broken, ok] gives false, and [ok, locked, ok] gives false at the second file.
     */
    public boolean checkPDF() {
        final Boolean[] checkResult = {false};
        for (PDF pdf : pdfList) {
            final String filePath = pdf.getFilePath();
            if (!FileTool.isFileExists(filePath)) {
                pdf.setError(true);
                continue;
            }

            int result = checkPassword(pdf);
            if (result == 0) {
                checkResult[0] = true;
            } else if (result == 3) {
                // password required: ask for it on the main thread
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        showPasswordDialog(pdf);
                    }
                });
                // Returning false keeps prepareStartSplit from converting; the password dialog
                // starts the whole check again once a password is entered.
                checkResult[0] = false;
            } else {
                final String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
                pdf.setError(true);
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        ToastUtil.showToast(String.format(getString(R.string.operate_convert_error_file), fileName));
                    }
                });
            }
            if (!checkResult[0]) {
                break;
            }
        }
        return checkResult[0];
    }

    /**
     * Returns 0 at once for a file that is already open. Otherwise it opens a new native document.
     * When the first open returns 3, it sets the stored password and opens again. It keeps the
     * handle on 0 and releases it on any other code. A second 3 therefore means the stored
     * password, which is empty for newly picked files, did not open the file.
     */
    public int checkPassword(PDF pdf) {
        String path = pdf.getFilePath();
        int checkResult = 0;
        String password = pdf.getPassword();
        PDFCore core = PDFCore.getPDFCoreInstance();

        if (pdf.getPdfDocument() != 0) {
            return checkResult;
        }

        long doc = core.newDocumentSDK();
        checkResult = core.openDocument(doc, path, 0);
        if (checkResult == 3) {
            core.inputPasswordDocument(doc, password);
            checkResult = core.openDocument(doc, path,0);
        }
        if (checkResult == 0) {
            pdf.setPdfDocument(doc);
        }else {
            core.releaseDocumentSDK(doc);
        }

        return checkResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ContainerActivity activity = (ContainerActivity) getActivity();
        if (activity != null) {
            activity.getToolbar().setTitle(getString(R.string.common_tool_convert));
        }
        convertListView = ((FragmentTransformPdfBinding) getBinding()).convertList;
        picTypeGroup = ((FragmentTransformPdfBinding) getBinding()).cvPicType;
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        cancelRequest();
        if(subsDialog != null) subsDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10010 && Utils.hasRight()){
            if(subsDialog != null) {
                subsDialog.dismiss();
                return;
            }
        }

        for (ZFileBean bean : ZFileContent.getZFileHelp().getSelectData(getContext(), requestCode, resultCode, data)) {
            pdfList.add(new PDF(bean.getFilePath(), ""));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Everything in the posted task runs off the main thread, so UI work goes through
     * RxUtil.RxMessageQUE. The wait dialog is created by such a post, which is why convertPDFs and
     * the callbacks check isShow before using it.
     */
    public void prepareStartSplit() {
        BackgroundThread.post(()->{
            PDFCoreTool.getInstance().loadSDK("");
            if (checkPDF()){
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        waitDialog = WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.operate_convert_start));
                    }
                });
                // The three office kinds close the native documents right after pdf2Other
                // subscribes. pdf2Other only needs the file on disk and its password. The picture
                // path closes its own documents inside convertPDFs.
                switch (((FragmentTransformPdfBinding) getBinding()).convertType.getCheckedRadioButtonId()) {
                    case R.id.convert_type_word:
                        convertTypeKey = "pdf2word";
                        pdf2Other();
                        closeDocuments();
                        break;
                    case R.id.convert_type_ppt:
                        convertTypeKey = "pdf2ppt";
                        pdf2Other();
                        closeDocuments();
                        break;
                    case R.id.convert_type_excel:
                        convertTypeKey = "pdf2excel";
                        pdf2Other();
                        closeDocuments();
                        break;
                    case R.id.convert_type_pic:
                        convertPDFs();
                        break;
                }
            }
        });
    }

    /**
     * Sets the width to the box width, derives the height from the page's aspect ratio, and when
     * that is too tall fits to the box height instead, flooring both. A 612×792 page in 2048×2048
     * gives a height of floor(2048/0.7727)=2650, above 2048, so the result is 1582×2048. A 792×612
     * page gives 2048×1582.
     */
    public SizeF fitBoth(SizeF pageSize,float width, float height) {
        float wZoom = width;
        float hZoom = height;

        float ratio = pageSize.getWidth() / pageSize.getHeight();
        hZoom = (float) Math.floor(width / ratio);

        if (hZoom > height) {
            hZoom = height;
            wZoom = (float) Math.floor(hZoom * ratio);
        }

        pageSize = new SizeF(wZoom, hZoom);
        return pageSize;
    }

    /**
     * Only the first listed file is sent. The chain uploads it, maps the reply to a signature
     * string on the main thread, polls on io until the conversion succeeds, downloads on the main
     * thread and reports the result with a toast.
     */
    private void pdf2Other() {
        PDF pdf = pdfList.get(0);
        File file = new File(pdf.getFilePath());

        final String androidID = PreferenceUtil.getAndroidID();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody body = RequestBody.create(null, file);
        builder.addFormDataPart("file", file.getName(), body);
        // The password entered in the dialog, if any, is sent so the server can open a protected
        // file.
        builder.addFormDataPart("password", pdf.getPassword());
        builder.addFormDataPart("languages", "");
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();

        PDFConvert pdfConvert = RetrofitHelper.createService(PDFConvert.class);
        // An empty string from getSignature means the upload failed and an error is already shown.
        // The filter drops it, so the chain completes without reaching the subscribe handlers.
        disposables.add(pdfConvert.pdfConvert(androidID, convertTypeKey, multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> TransformPDFFragment.this.getSignature(result))
                .filter(s -> !s.isEmpty())
                .observeOn(Schedulers.io())
                .flatMap(s -> TransformPDFFragment.this.convertResult(s))
                .filter(resultEntityServerHttpResult -> resultEntityServerHttpResult.successful())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::downloadFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (waitDialog != null && waitDialog.isShow()) {
                        waitDialog.doDismiss();
                    }
                    if(result){
                        ToastUtil.success(getString(R.string.success));
                    }else {
                        ToastUtil.error(getString(R.string.pdf_main_save_failed));
                    }
                }, error -> {
                    if (waitDialog != null && waitDialog.isShow()) {
                        waitDialog.doDismiss();
                    }
                    ToastUtil.error(getString(R.string.failed) + error.getMessage(), Toast.LENGTH_LONG);
                }));
    }

    /**
     * Called on the main thread because it updates the dialog and shows toasts. On success it
     * formats R.string.ocr_convert_ with the signature and timestamp, and that text is the value
     * polled by convertResult. Unauthorized and other failures close the dialog, show their own
     * message and return "".
     */
    private String getSignature(ServerHttpResult<ConvertEntity> result) {
        if (result.successful()) {
            ConvertEntity convertEntity = result.getData();
            String signature = convertEntity.getSignature();
            if (waitDialog != null && waitDialog.isShow()) {
                waitDialog.setMessage(getString(R.string.convert_upload_complete_start_convert));
            }
            return String.format(getContext().getString(R.string.ocr_convert_), signature, convertEntity.getTimeStamp());
        } else if(result.noAuthorized()){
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

    /**
     * Only successful poll results reach here from pdf2Other. The file is saved in the app's
     * external Downloads folder under the name the server returns, and this fragment receives the
     * progress callbacks.
     */
    public  Observable<Boolean> downloadFile(ServerHttpResult<ConvertResultEntity> result) {
        if(result.successful()) {
            ConvertResultEntity resultEntity = result.getData();
            String fileName = resultEntity.getFileName();
            String signature = resultEntity.getSignature();
            if (waitDialog != null && waitDialog.isShow()) {
                waitDialog.setMessage(getString(R.string.convert_complete_start_download));
            }
            File downloadDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            String path = downloadDir.getPath() + File.separator + fileName;
            // A server name such as "../x.docx" resolves outside the folder. It yields false,
            // which the subscriber shows as a save failure, and nothing is downloaded.
            if (!isInsideDir(downloadDir, path)) {
                return Observable.just(false);
            }
            return new DownloadUtil(this).download(fileName,signature,path);
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The added separator keeps
     * "/data/Download2/x" from counting as inside "/data/Download".
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onProgress(String progress) {
        // The progress text goes into R.string.convert_downloading, and the update is posted to
        // the main thread before the dialog is touched.
        RxUtil.RxMessageQUE((m) ->{
           if (waitDialog != null && waitDialog.isShow()){
               waitDialog.setMessage(String.format(getString(R.string.convert_downloading), progress));
           }
        });
    }

    @Override
    public void onFinishDownload() {
        RxUtil.RxMessageQUE((m) ->{
            if (waitDialog != null && waitDialog.isShow()){
                waitDialog.setMessage(getString(R.string.convert_download_success));
            }
        });
    }

    @Override
    public void onFail(String errorInfo) {

    }

    /**
     * The message switches to the retry text once the user has submitted any password for this
     * file, because the OK handler sets isFirstCheckPassword.
     */
    public void showPasswordDialog(PDF pdf) {
        final String fileName = FileTool.getFileNameNoExtension(pdf.getFilePath());
        final String title = String.format(getString(R.string.operate_convert_pdf_password), fileName);
        final String retryTitle = String.format(getString(R.string.operate_convert_pdf_password_error), fileName);

        InputDialog.build()
                .setTitle(getString(R.string.tip))
                .setMessage(pdf.isFirstCheckPassword()?retryTitle:title)
                .setOkButton(getString(R.string.btn_ok), new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // Saves the password on the PDF and runs the whole check again. Files
                        // already open return 0 at once, and this file is reopened with the new
                        // password. Returning false lets the dialog close.
                        pdf.setFirstCheckPassword(true);
                        pdf.setPassword(inputStr);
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
     * Stored in subsDialog so that onActivityResult and onDestroyView can close it. The upgrade
     * button opens the order dialog, and the other button only closes the sheet.
     */
    public void showSubsDialog() {
        subsDialog = BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_full_permission) {
            @Override
            public void onBind(BottomDialog dialog, View rootView) {
                rootView.findViewById(R.id.upgrade_subs).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (new SubsOrderDialog()).showSubOrderDialog(getActivity());
                        dialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.no_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setAllowInterceptTouch(false);
    }

}
