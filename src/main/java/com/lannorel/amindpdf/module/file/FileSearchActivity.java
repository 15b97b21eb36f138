/*
 * Searches device storage for PDF files whose names match the typed text and lists them newest
 * first, with open, delete, rename and share actions. Each change to the toolbar's search text
 * goes through the permission dialog to initData. initData cancels the previous search and streams
 * matches from a FileScanTask on an io thread into the shared fileList, which FileAdapter shows. A
 * row click opens the file, or returns it as the selection in multi-select mode. The adapter's own
 * item callback opens a bottom sheet whose choice acts on the stored selectedFile.
 */
package com.lannorel.amindpdf.module.file;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.bean.FileBean;
import com.lannorel.amindpdf.databinding.ActivityFileSearchBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.module.pdf.print.PdfDocumentAdapter;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.utils.filescan.FileScanTask;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.view.bottomsheet.Item;
import com.lannorel.amindpdf.view.bottomsheet.ModalBottomSheetDialog;
import com.kathline.library.content.ZFileBean;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.mine.tools.AppTool;
import com.mine.tools.FileTool;
import com.mine.tools.KeyboardTool;
import com.mine.tools.LogTool;
import com.mine.tools.TimeTool;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局搜索界面
 */
public class FileSearchActivity extends BaseAppCompatActivity<ActivityFileSearchBinding> implements
        TextWatcher, FileAdapter.onItemClick, ModalBottomSheetDialog.Listener {
    private static final String logTag = FileSearchActivity.class.getSimpleName();
    /**
     * Shared by the search subscriber, the delete and rename actions and the adapter.
     * initRecycleView replaces this instance and gives the new one to the adapter, so the list
     * must be changed in place afterwards, never reassigned.
     */
    private CopyOnWriteArrayList<FileBean> fileList = new CopyOnWriteArrayList<>();
    private FileAdapter adapter;
    private SuperRecyclerView recyclerView;
    private FileScanTask scanTask;
    private Disposable searchDisposable;
    private ModalBottomSheetDialog bottomSheetDialog;
    /**
     * Set on each adapter item callback; the bottom sheet actions use selectedFile instead.
     */
    private int selectedPosition;
    private FileBean selectedFile;
    private PrintManager printManager;
    /**
     * Passed to the FileAdapter constructor in initRecycleView.
     */
    private boolean checkable = true;
    /**
     * Read from the "fileSelectMulti" intent extra; when true, a row click returns the file to the
     * caller instead of opening it.
     */
    private boolean isMultiSelect = false;     //多选模式
    /**
     * Handed to PDFActivity when a file is opened; stays COMMON unless the starting intent
     * supplies "fileOpenType".
     */
    private PDFOpenType openType = PDFOpenType.COMMON;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_search;
    }

    /**
     * Resets to an empty result: clears and redraws the list, stops the running scan and disposes
     * the subscription so no late results from an old query are added. Called before every new
     * search and on destroy.
     */
    private void cancelTask() {
        if (fileList != null) {
            fileList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (scanTask != null) {
            scanTask.cancelTask();
        }

        if (searchDisposable != null
                && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    private void deleteFile(FileBean fileBean) {
        String path = fileBean.getPath();
        MessageDialog.build()
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle(getString(R.string.delete_item))
                .setMessage(getString(R.string.sure_to_delete))
                .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        boolean isDeleted = FileTool.deleteFile(path);
                        if (isDeleted) {
                            fileList.remove(fileBean);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtil.success(getString(R.string.success));
                        } else {
                            ToastUtil.error(getString(R.string.failed));
                        }
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Runs once per search text. Empty text only leaves the cleared list on screen, so deleting
     * the query empties the results rather than listing every file.
     */
    private void initData(String filterText) {
        LogTool.d(logTag, "loadFileTime：start" + filterText);
        long startTime = System.currentTimeMillis();
        cancelTask();
        if (TextUtils.isEmpty(filterText)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // The scan runs on an io thread and pushes each match through the emitter. onComplete
        // follows only after pdfScanTask returns. scanTask is assigned here so cancelTask can stop
        // this scan later.
        searchDisposable = Observable.create((ObservableOnSubscribe<FileBean>) emitter -> {
                    scanTask = null;
                    scanTask = new FileScanTask(emitter, filterText);
                    scanTask.pdfScanTask();
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        long endTime = System.currentTimeMillis();
                        LogTool.d(logTag, "loadFileTime：" + (endTime - startTime));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .subscribe(fileBean -> {
                    long endTime = System.currentTimeMillis();
                    LogTool.d(logTag, "loadFileTime：" + (endTime - startTime) + " " + fileBean.getName());
                    fileList.add(fileBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    //按文件更新时间降序排列
                    Collections.sort(fileList, new Comparator<FileBean>() {
                        @Override
                        public int compare(FileBean o1, FileBean o2) {
                            if ((o2.getModifyTime() - o1.getModifyTime()) > 0) {
                                return 1;
                            }
                            if ((o2.getModifyTime() - o1.getModifyTime()) < 0) {
                                return -1;
                            }
                            return 0;
                        }
                    });

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }, e -> {
                    // A scan error only logs; the results already added stay on screen.
                    LogTool.e("loadFileTime" + e.getMessage());
                });
    }

    /**
     * Builds the result list. The empty view is shown while fileList has no entries, and
     * pull-to-refresh is turned off because results only come from typing.
     */
    private void initRecycleView() {
        fileList = new CopyOnWriteArrayList<>();
        adapter = new FileAdapter(this, fileList, checkable, this);
        adapter.setItemAnimation(AnimationType.ALPHA);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshEnabled(false);               //禁用下拉刷新
        recyclerView.setEmptyView(getBinding().fileEmpty);   //设置空页面

        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) { //防止快速点击
                    return;
                }

                // Records the current query for analytics on every row click; any failure is
                // swallowed so it cannot block opening the file.
                try {
                    String content = getBinding().pdfToolbar.getSearchText().getText().toString();
                    AddPointTool.getInstance().searchContent(FileSearchActivity.this, content, Utils.getUserID());
                } catch (Exception ignore) {

                }

                CopyOnWriteArrayList<FileBean> data = fileList;
                // Row positions are offset by one from list indices, and position 0 is ignored.
                // Example: with 3 files, position 3 maps to index 2, and position 4 is rejected
                // because size 3 < 4.
                if (position <= 0 || data.size() < position) {
                    return;
                }
                FileBean fileBean = data.get(position - 1);

                String path = fileBean.getPath();
                // The file may have been removed since the scan, so existence is checked before
                // opening it or returning it.
                if (FileTool.isFileExists(path)) {
                    if (isMultiSelect) {
                        Intent intent = new Intent();
                        ArrayList<ZFileBean> selectFileList = new ArrayList<>();
                        // Wraps the single chosen file as a ZFileBean with the formatted and raw
                        // modify time. It is returned under "ZFILE_SELECT_RESULT_DATA" with result
                        // code 4097, and the activity then finishes.
                        ZFileBean zFileBean = new ZFileBean(fileBean.getName(), true, fileBean.getPath(),
                                TimeTool.formatTime(fileBean.getModifyTime()), "" + fileBean.getModifyTime(), fileBean.getFileSize(), 0L);
                        selectFileList.add(zFileBean);
                        intent.putParcelableArrayListExtra("ZFILE_SELECT_RESULT_DATA", selectFileList);
                        setResult(4097, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(FileSearchActivity.this, PDFActivity.class);
                        intent.putExtra("PDF", fileBean.getPath());
                        intent.putExtra("fileOpenType", openType);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.err_file_not_find));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gets the PrintManager lazily on first use and sends the file to the system print flow as a
     * file Uri, with the file name as the job name.
     */
    private void printPDF(FileBean recentFile) {
        if (printManager == null) {
            printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        }
        Uri uri = Uri.fromFile(new File(recentFile.getPath()));
        String jobName = recentFile.getName();
        if (null != printManager) {
            printManager.print(jobName, new PdfDocumentAdapter(this, uri), null);
        }
    }

    /**
     * Prompts for a new base name prefilled with the current name without its extension.
     */
    private void renameFile(FileBean fileBean) {
        String path = fileBean.getPath();
        String fileName = FileTool.getFileNameNoExtension(path);
        // DialogX's implementation mode is a global setting. It is switched to DIALOG_FRAGMENT for
        // this dialog and set back to VIEW in onDismiss, so other dialogs keep the view mode.
        DialogX.implIMPLMode = DialogX.IMPL_MODE.DIALOG_FRAGMENT;
        InputDialog.show(getString(R.string.rename),
                        getString(R.string.please_input_new),
                        getString(R.string.ok), getString(R.string.cancel))
                .setInputText(fileName)
                .setOkButtonClickListener(new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        if (!TextUtils.isEmpty(inputStr)) {
                            // The new path keeps the original directory and appends the pdf_end
                            // string resource to the typed name. On success, the same FileBean is
                            // updated in place, so its position in the list does not change.
                            String newFilePath = FileTool.getDirName(path) + inputStr
                                    + getString(R.string.pdf_end);
                            boolean isRenamed = FileTool.renameFile(path, newFilePath);
                            if (isRenamed) {
                                fileBean.setPath(newFilePath);
                                fileBean.setName(inputStr + getString(R.string.pdf_end));
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtil.showToast(getString(R.string.scan_input_name_toast));
                        }
                        return false;
                    }
                })
                .setDialogLifecycleCallback(new DialogLifecycleCallback<MessageDialog>() {
                    @Override
                    public void onDismiss(MessageDialog dialog) {
                        super.onDismiss(dialog);
                        DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
                    }
                });
    }

    /**
     * 根据关键字搜素文件
     */
    private void searchData(String filterText) {
        // The search runs only from the permission dialog's callback, so nothing is scanned until
        // that callback fires.
        PermissionDialog.showPermissionDialog(() -> {
            initData(filterText);
            return null;
        }, null, this);
    }

    /**
     * Sends the file Uri through a system chooser with the PDF MIME type and the file name as
     * subject.
     */
    private void shareFile(Uri fileUri, String fileName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");

        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);//标题
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(intent,
                getResources().getString(R.string.share)));
    }

    /**
     * Fills the sheet header with the file name, its on-disk last-modified time and its size, then
     * shows the file_operate menu. The visibility check prevents showing the same sheet twice, and
     * this activity receives the chosen item in onItemSelected.
     */
    private void showOperateDialog(FileBean fileBean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_fragment_recent, null);
        bottomSheetDialog = new ModalBottomSheetDialog.Builder()
                .setRoundedModal(true)
                .setContentView(contentView)
                .add(R.menu.file_operate)
                .build();
        TextView tvFileName = contentView.findViewById(R.id.tv_file_name);
        tvFileName.setText(fileBean.getName());

        TextView tvFileTime = contentView.findViewById(R.id.tv_file_time);
        String timeText = TimeUtils.instance(this).buildTimeSimpleString(
                new File(fileBean.getPath()).lastModified());
        tvFileTime.setText("PDF · " + timeText + " " + FileTool.getFileSize(fileBean.getPath()));
        if (null != bottomSheetDialog && !bottomSheetDialog.isVisible()) {
            bottomSheetDialog.setListener(this);
            bottomSheetDialog.show(getSupportFragmentManager(), "searchFile");
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initRecycleView();
        getBinding().pdfToolbar.getSearchText().addTextChangedListener(this);

        // The soft keyboard is opened after a 200 ms delay, which gives the search field time to
        // attach before it is focused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardTool.showSoftInput(FileSearchActivity.this, getBinding().pdfToolbar.getSearchText());
            }
        }, 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = getBinding().rlvFileSearch;
        setSupportActionBar(getBinding().pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Both extras are optional. A missing "fileOpenType" leaves the COMMON default because of
        // the null check below.
        isMultiSelect = getIntent().getBooleanExtra("fileSelectMulti", false);

        PDFOpenType openType = (PDFOpenType) getIntent().getSerializableExtra("fileOpenType");
        if (openType != null) {
            this.openType = openType;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running so it no longer adds to fileList after the activity is
        // gone.
        cancelTask();
    }

    /**
     * Called by FileAdapter through the listener passed in initRecycleView; it opens the
     * operations sheet for the tapped file.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (AntiShakeUtils.isInvalidClick(view)) { //防止快速点击
            return;
        }

        // This callback indexes fileList directly with no offset. The entry itself is kept in
        // selectedFile for the bottom sheet action.
        FileBean fileBean = fileList.get(position);
        showOperateDialog(fileBean);
        selectedPosition = position;
        selectedFile = fileBean;
    }

    @Override
    public void onItemSelected(String tag, Item item) {
        // Guards against a repeated tap firing the same action twice. The sheet is dismissed
        // before the action runs so the next dialog opens on its own.
        if (AntiShakeUtils.isFastClick()) {
            return;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Uses the entry kept by the last onItemClick, so a re-sort or refill of fileList since
        // then does not change which file is acted on.
        FileBean recentFile = selectedFile;
        if (recentFile == null) {
            return;
        }
        // Only delete, rename and share are handled; any other menu id does nothing.
        switch (item.getId()) {
            case R.id.action_delete:               //删除
                deleteFile(recentFile);
                break;
            case R.id.action_rename:               //重命名
                renameFile(recentFile);
                break;
            case R.id.action_share: {             //分享
                // Sharing needs a content Uri. The FileProvider authority is the app package name
                // plus ".fileProvider", and it must match the provider declared by the app.
                Uri pdfPathUri = FileProvider.getUriForFile(FileSearchActivity.this,
                        AppTool.getAppPackageName(APPApplication.getInstance()) + ".fileProvider",
                        new File(recentFile.getPath()));
                shareFile(pdfPathUri, recentFile.getName());
                break;
            }
        }
    }

    /**
     * Every keystroke starts a new search; initData cancels the previous one first, so only the
     * latest text produces results.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        searchData(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
