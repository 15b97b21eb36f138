/*
 * Lets the user create a PDF in three ways: open the scanner, build one from picked JPEG images,
 * or save an empty document. The image path runs from the Matisse picker result in
 * onActivityResult to combineSelectPicture. Both creation methods do their native work on
 * BackgroundThread, write into a "create" folder under the download directory, and open
 * PDFActivity with the saved path as the "PDF" extra when the save succeeds. Both also reset the
 * shared static PathUtils.fileIndex before choosing a name.
 */
package com.lannorel.amindpdf.module.pdf.operate.create;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.databinding.FragmentCreatePdfBinding;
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

public class CreatePDFFragment extends BaseFragment<FragmentCreatePdfBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_pdf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The scan option opens ScanActivity directly, with no permission prompt, unlike the other
        // two options.
        getBinding().createPdfFromOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScanActivity.class));
            }
        });
        getBinding().createPdfFromPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first lambda runs the picker and the second shows the permission-denied
                // toast; both return null because the dialog's callbacks expect a return value.
                PermissionDialog.showPermissionDialog(() -> {
                    // The picker accepts only JPEG files and allows up to 999 numbered selections.
                    // Its result comes back through onActivityResult under
                    // REQUEST_CODE_PICK_IMAGE.
                    Matisse.from(CreatePDFFragment.this)
                            .choose(MimeType.of(MimeType.JPEG))
                            .countable(true)
                            .theme(R.style.Matisse_custom)
                            .maxSelectable(999)
                            .originalEnable(true)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .showPreview(false)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_PICK_IMAGE);
                    return null;
                }, () -> {
                    ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                    return null;
                }, getContext());
            }
        });
        getBinding().createPdfFromEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionDialog.showPermissionDialog(() -> {
                    createEmptyPDF();
                    return null;
                }, () -> {
                    ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
                    return null;
                }, getContext());
            }
        });
    }


    /**
     * Shows a wait dialog at once, then does the merge, save and release off the calling thread.
     * The dialog is dismissed only inside the RxUtil consumers, so both outcomes must keep their
     * dismiss call.
     */
    public void combineSelectPicture(List<String> image) {
        WaitDialog.show(getString(R.string.operate_create_start));
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the picker's order, so three selected images give three PDF entries in
                // that same order. Each entry gets an empty second argument.
                List<PDF> listName = new ArrayList<>();
                for (String imageName : image) {
                    listName.add(new PDF(imageName, ""));
                }
                // Builds the output folder from the app instance, not from the fragment. The
                // second call creates the folder or keeps it if it already exists.
                String downPDFDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "create";
                FileTool.createOrExistsDir(downPDFDir);
                // The output name is "create-" plus the current time to the minute, in the
                // "yyyy-MM-dd-HH-mm" pattern, plus the extension string, inside the "create"
                // folder under the download directory; a later creation in the same minute gets a
                // free name from PathUtils.getNoExitFile.
                PathUtils.fileIndex = 1;
                String outPath = PathUtils.getNoExitFile(downPDFDir, "create-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date()) + getString(R.string.pdf_end)).getAbsolutePath();
                // Merges all entries into one native document handle. The handle is saved and then
                // released, and the release also runs when the save fails, so it must stay after
                // the save.
                long doc = PDFCoreTool.getInstance().combinerPDF(listName, APPApplication.getInstance());
                boolean result = PDFCoreTool.getInstance().saveFileDocument(doc, outPath);
                PDFCoreTool.getInstance().releaseDocument(doc);
                // The viewer opens only when the save reported success; otherwise the wait dialog
                // is dismissed.
                if (result) {
                    // Opening the viewer is handed to RxUtil.RxMessageQUE instead of being started
                    // from this background runnable.
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            WaitDialog.dismiss();
                            Intent intent = new Intent(getActivity(), PDFActivity.class);
                            intent.putExtra("PDF", outPath);
                            startActivity(intent);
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
     * Builds a blank document between loadSDK and ReleaseSDK, with no wait dialog. When the save
     * fails, nothing more happens.
     */
    public void createEmptyPDF() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                PDFCoreTool.getInstance().loadSDK("");
                long doc = PDFCoreTool.getInstance().createEmptyPDF();
                String downPDFDir = FileTool.getDiskDownFileDirD(APPApplication.getInstance()) + File.separator + "create";
                FileTool.createOrExistsDir(downPDFDir);
                // Gives the same naming and folder as combineSelectPicture, so blank and
                // image-based creations share the "create-" prefix and the per-minute collision
                // handling.
                PathUtils.fileIndex = 1;
                String outPath = PathUtils.getNoExitFile(downPDFDir, "create-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date()) + getString(R.string.pdf_end)).getAbsolutePath();
                boolean result = PDFCoreTool.getInstance().saveFileDocument(doc, outPath);
                // Releases the document before ReleaseSDK, so the handle is freed while the SDK is
                // still loaded.
                PDFCoreTool.getInstance().releaseDocument(doc);
                PDFCoreTool.getInstance().ReleaseSDK();
                // Only a successful save opens the viewer; a failure has no dialog to dismiss.
                if (result) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Intent intent = new Intent(getActivity(), PDFActivity.class);
                            intent.putExtra("PDF", outPath);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Ties the Matisse request in initData to the check in onActivityResult; both must use this
     * value.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 23;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and so is an empty selection.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            List<String> selectPath = Matisse.obtainPathResult(data);
            if (selectPath.size() > 0) {
                combineSelectPicture(selectPath);
            }
            // Logs whether the user ticked Matisse's original-image option. The value is only
            // logged here and not otherwise read.
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
    }
}
