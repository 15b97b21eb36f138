/*
 * A bottom-sheet view that offers three ways to get a PDF: create a blank one, build one from
 * picked images, or open the scan screen. The blank and picture actions first go through
 * PermissionDialog. The picture action launches the Matisse picker with REQUEST_PICK_IMAGE, and
 * combineSelectPicture takes a list of image paths. Both creation methods work on
 * BackgroundThread: they load the SDK, build a document, save it under a "create" folder in the
 * download directory, and release the document and then the SDK. They then post to
 * RxUtil.RxMessageQUE, which opens PDFActivity with the saved path. After every button tap, the
 * optional ClickCallBack receives the tapped view.
 */
package com.lannorel.amindpdf.view.bottommenu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.scan.ScanActivity;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDF;
import com.lannorel.pdf.task.BackgroundThread;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.FileTool;
import com.mine.tools.PathUtils;
import com.mine.tools.view.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainBottomMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * Request code given to Matisse.forResult, so the host activity's result with this code
     * carries the picked images.
     */
    public static final int REQUEST_PICK_IMAGE = 23;
    /**
     * Set only by the constructor that takes a callback. The XML constructors leave it null, which
     * is why onClick checks it before each call.
     */
    private ClickCallBack clickCallBack;
    private AppCompatActivity activity;
    private TextView blankButton;
    private TextView picButton;
    private TextView scanButton;

    public MainBottomMenu(Context context, ClickCallBack clickCallBack) {
        super(context);
        initView(context);
        this.clickCallBack = clickCallBack;
    }

    public MainBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainBottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The view must be created with an AppCompatActivity. Any other Context makes this cast
        // throw, and the field is later used for dialogs, strings and starting activities.
        activity = (AppCompatActivity) context;
        // With attachToRoot true, the layout is added under this RelativeLayout and the returned
        // view is this layout, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_fragment_add, this, true);
        blankButton = view.findViewById(R.id.tv_create_blank);
        picButton = view.findViewById(R.id.tv_create_from_pic);
        scanButton = view.findViewById(R.id.tv_create_from_scan);
        blankButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    public interface ClickCallBack {
        void onClickView(View view);
    }

    /**
     * Shows a wait dialog and then does the merge off the UI thread. Both posted callbacks dismiss
     * the dialog, whether the save succeeded or not.
     */
    public void combineSelectPicture(List<String> pictures) {
        WaitDialog.show(activity, activity.getString(R.string.operate_create_start));
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                //创建sdk
                PDFCoreTool.getInstance().loadSDK("");

                // One PDF entry per picture path, with an empty second argument, kept in the order
                // of pictures.
                List<PDF> pdfList = new ArrayList<>();
                for (String path : pictures) {
                    pdfList.add(new PDF(path, ""));
                }
                // The output folder is the download directory plus "create". It is created if it
                // is absent, so the save below has a parent directory.
                String downLoadDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance());
                String outDir = downLoadDir + File.separator + "create";
                FileTool.createOrExistsDir(outDir);
                // The file name has minute resolution; a later creation in the same minute gets a
                // free name from PathUtils.getNoExitFile.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                // Resets the static PathUtils.fileIndex before the name lookup. createEmptyPDF
                // does the same, so both start from 1.
                PathUtils.fileIndex = 1;
                // The base name is "create-" followed by the time in yyyy-MM-dd-HH-mm form and
                // then the pdf_end string. The absolute path is kept for the save and for the
                // intent extra.
                String outFile = PathUtils.getNoExitFile(outDir, "create-" + sdf.format(new Date()) + activity.getString(R.string.pdf_end)).getAbsolutePath();
                //合并
                long tmpDoc = PDFCoreTool.getInstance().combinerPDF(pdfList, APPApplication.getInstance());
                //保存
                boolean saveFinish = PDFCoreTool.getInstance().saveFileDocument(tmpDoc, outFile);
                //释放
                PDFCoreTool.getInstance().releaseDocument(tmpDoc);
                // The document and the SDK are released whatever saveFinish is, so a failed save
                // frees them too.
                PDFCoreTool.getInstance().ReleaseSDK();

                // Dialog and activity work is handed to RxUtil.RxMessageQUE rather than done here
                // on the background thread.
                if (saveFinish) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            WaitDialog.dismiss();
                            Intent intent = new Intent(activity, PDFActivity.class);
                            // The new file's absolute path goes to PDFActivity under the key
                            // "PDF".
                            intent.putExtra("PDF", outFile);
                            activity.startActivity(intent);
                        }
                    });
                } else {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            WaitDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same steps as combineSelectPicture, but the document is a blank one from createEmptyPDF and
     * there is no wait dialog. When the save fails, nothing is posted.
     */
    public void createEmptyPDF() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                //创建sdk
                PDFCoreTool.getInstance().loadSDK("");
                long newDoc = PDFCoreTool.getInstance().createEmptyPDF();
                String downLoadDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance());
                String outDir = downLoadDir + File.separator + "create";
                FileTool.createOrExistsDir(outDir);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                PathUtils.fileIndex = 1;
                String outFile = PathUtils.getNoExitFile(outDir, "create-" + sdf.format(new Date()) + activity.getString(R.string.pdf_end)).getAbsolutePath();
                //保存
                boolean saveFinish = PDFCoreTool.getInstance().saveFileDocument(newDoc, outFile);
                //释放
                PDFCoreTool.getInstance().releaseDocument(newDoc);
                PDFCoreTool.getInstance().ReleaseSDK();

                if (saveFinish) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Intent intent = new Intent(activity, PDFActivity.class);
                            intent.putExtra("PDF", outFile);
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case runs its action and then notifies clickCallBack. Ids other than the three
        // buttons do nothing.
        switch (v.getId()) {
            case R.id.tv_create_blank:
                // createEmptyPDF runs only through the granted lambda, and the denied lambda shows
                // a toast. Both return null because the callback type returns a value.
                PermissionDialog.showPermissionDialog(() -> {
                    createEmptyPDF();
                    return null;
                }, () -> {
                    ToastUtil.showToast(activity.getString(R.string.pdf_main_permission_denied));
                    return null;
                }, activity);
                // Called on every tap, whichever permission lambda runs later.
                if (clickCallBack != null) {
                    clickCallBack.onClickView(v);
                }
                break;
            case R.id.tv_create_from_pic:
                PermissionDialog.showPermissionDialog(() -> {
                    // Picker for JPEG and PNG only, up to 999 images, numbered selection and no
                    // preview. The chosen images come back to the activity under
                    // REQUEST_PICK_IMAGE.
                    Matisse.from(activity)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG)) // 选择 mime 的类型
                            .countable(true) //true:选中后显示数字;false:选中后显示对号
                            .theme(R.style.Matisse_custom)
                            .maxSelectable(999) // 图片选择的最多数量
                            .originalEnable(true)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f) // 缩放比例
                            .showPreview(false)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_PICK_IMAGE);
                    return null;
                }, () -> {
                    ToastUtil.showToast(activity.getString(R.string.pdf_main_permission_denied));
                    return null;
                }, activity);
                if (clickCallBack != null) {
                    clickCallBack.onClickView(v);
                }
                break;
            // No permission prompt here: the tap opens ScanActivity directly.
            case R.id.tv_create_from_scan:
                Intent intent = new Intent(activity, ScanActivity.class);
                activity.startActivity(intent);
                if (clickCallBack != null) {
                    clickCallBack.onClickView(v);
                }
                break;
        }
    }
}
