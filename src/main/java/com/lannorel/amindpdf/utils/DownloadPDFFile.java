package com.lannorel.amindpdf.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.utils.download.DownLoadListener;
import com.lannorel.amindpdf.utils.download.DownloadUtil;
import com.mine.tools.FileTool;
import com.mine.tools.PathUtils;
import com.mine.tools.view.ToastUtil;

import java.io.File;

/**
 * Downloads a PDF from an http(s) address into the app's download folder, then opens it in
 * PDFActivity in place of the activity that asked for it.
 */
public class DownloadPDFFile implements DownLoadListener {

    private final Activity activity;

    public DownloadPDFFile(Activity activity) {
        this.activity = activity;
    }

    public void execute(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        if (!name.toLowerCase().endsWith(".pdf")) {
            name += ".pdf";
        }
        File file = PathUtils.getNoExitFile(FileTool.getDiskDownFileDirD(activity), name);
        new DownloadUtil(this).download(url, file.getPath(), ok -> {
            WaitDialog.dismiss();
            if (ok) {
                Intent intent = new Intent(activity, PDFActivity.class);
                intent.putExtra("PDF", file.getPath());
                activity.startActivity(intent);
            } else {
                ToastUtil.error(activity.getString(R.string.pdf_main_no_file));
            }
            activity.finish();
        }, e -> {
            WaitDialog.dismiss();
            FileTool.deleteFile(file.getPath());
            ToastUtil.error(activity.getString(R.string.pdf_main_no_file));
            activity.finish();
        });
    }

    @Override
    public void onStartDownload() {
        WaitDialog.show(R.string.loading);
    }

    @Override
    public void onFinishDownload() {
    }

    @Override
    public void onProgress(String progress) {
    }

    @Override
    public void onFail(String msg) {
    }
}
