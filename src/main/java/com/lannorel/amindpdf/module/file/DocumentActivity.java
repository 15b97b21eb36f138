package com.lannorel.amindpdf.module.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityDocumentBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.mine.tools.FileTool;

import java.io.File;

/**
 * Where documents are found: PDFs on the device (FileActivity), folders of the device and the
 * app's output folders (FileListActivity). In select mode the chosen files go back to the caller
 * (request 0x1000, result 0x1001, extra ZFILE_SELECT_RESULT_DATA).
 */
public class DocumentActivity extends BaseAppCompatActivity<ActivityDocumentBinding> {

    private static final int REQUEST_SELECT = 0x1000;
    private static final int RESULT_SELECT = 0x1001;

    private boolean selectMulti;
    private PDFOpenType openType = PDFOpenType.COMMON;

    /**
     * Opens the document screen; with select true, the caller gets the chosen files in
     * onActivityResult.
     */
    public static void openOrSelectFile(AppCompatActivity activity, boolean select, PDFOpenType openType) {
        Intent intent = new Intent(activity, DocumentActivity.class);
        intent.putExtra(FileListActivity.FILE_SELECT_MULTI, select);
        intent.putExtra(FileListActivity.FILE_OPEN_TYPE, openType);
        if (select) {
            activity.startActivityForResult(intent, REQUEST_SELECT);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMulti = getIntent().getBooleanExtra(FileListActivity.FILE_SELECT_MULTI, false);
        PDFOpenType type = (PDFOpenType) getIntent().getSerializableExtra(FileListActivity.FILE_OPEN_TYPE);
        if (type != null) {
            openType = type;
        }
        ActivityDocumentBinding binding = getBinding();
        setSupportActionBar(binding.pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.pdfToolbar.setNavigationOnClickListener(v -> finish());
        setTitle(getString(R.string.files));

        binding.recentDocuments.setOnClickListener(v -> open(new Intent(this, FileActivity.class)));
        String storage = Environment.getExternalStorageDirectory().getPath();
        String down = FileTool.getDiskDownFileDirD(this) + File.separator;
        binding.allDocuments.setOnClickListener(v -> openFolder(binding.allDocuments, storage));
        binding.systemDocuments.setOnClickListener(v -> openFolder(binding.systemDocuments,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()));
        binding.scannerDocuments.setOnClickListener(v -> openFolder(binding.scannerDocuments, down + "scan"));
        binding.createDocuments.setOnClickListener(v -> openFolder(binding.createDocuments, down + "create"));
        binding.mergeDocuments.setOnClickListener(v -> openFolder(binding.mergeDocuments, down + "Merge"));
        binding.splitDocuments.setOnClickListener(v -> openFolder(binding.splitDocuments, down + "split"));
        binding.exportDocuments.setOnClickListener(v -> openFolder(binding.exportDocuments,
                FileTool.getDiskFileDirN(this) + File.separator + "export"));
        binding.picDocuments.setOnClickListener(v -> openFolder(binding.picDocuments, down + "Pictures"));
    }

    /** Browses the folder under the row's label as title. */
    private void openFolder(ViewGroup row, String path) {
        FileTool.createOrExistsDir(path);
        Intent intent = new Intent(this, FileListActivity.class);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                intent.putExtra(FileListActivity.FILE_START_TITLE, ((TextView) row.getChildAt(i)).getText().toString());
            }
        }
        intent.putExtra(FileListActivity.FILE_START_PATH, path);
        open(intent);
    }

    private void open(Intent intent) {
        intent.putExtra(FileListActivity.FILE_SELECT_MULTI, selectMulti);
        intent.putExtra(FileListActivity.FILE_OPEN_TYPE, openType);
        if (selectMulti) {
            startActivityForResult(intent, REQUEST_SELECT);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
    }

    /** Chosen files go straight back to the screen that asked for them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_SELECT) {
            setResult(RESULT_SELECT, data);
            finish();
        }
    }
}
