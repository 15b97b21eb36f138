/*
 * Lists the PDF files found by a background scan, newest first, under time-group headers. The user
 * can open a file, return it as a pick result, or share, delete or rename it from a bottom sheet.
 * onCreate reads the launch extras and binds the toolbar and list view; initContent then builds
 * the list and asks for permission, and only after that does the scan start filling the list. The
 * scan, the adapter, the header decoration and both click paths all share one fileList instance,
 * which is re-sorted on the main thread as items arrive. A tap on a row's menu icon stores
 * selectedFile, which onItemSelected later acts on.
 */
package com.lannorel.amindpdf.module.file;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.bean.FileBean;
import com.lannorel.amindpdf.databinding.ActivityFileBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.module.pdf.print.PdfDocumentAdapter;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.lannorel.amindpdf.utils.filescan.FileScanTask;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.view.bottomsheet.Item;
import com.lannorel.amindpdf.view.bottomsheet.ModalBottomSheetDialog;
import com.lannorel.pdf.view.decoration.PowerfulStickyDecoration;
import com.lannorel.pdf.view.decoration.listener.OnGroupClickListener;
import com.lannorel.pdf.view.decoration.listener.PowerGroupListener;
import com.kathline.library.content.ZFileBean;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.mine.tools.AppTool;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.TimeTool;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileActivity extends BaseAppCompatActivity<ActivityFileBinding> implements FileAdapter.onItemClick, ModalBottomSheetDialog.Listener {
    private FileBean selectedFile;
    private ModalBottomSheetDialog bottomSheet;

    private static final String logTag = "FileActivity";

    /**
     * Handed to FileAdapter and read by the header decoration, so after initRecycleView it must be
     * changed in place (add, remove, sort); assigning a new list would leave the adapter showing
     * the old one.
     */
    private CopyOnWriteArrayList<FileBean> fileList = new CopyOnWriteArrayList<>();
    private FileScanTask fileScanTask;
    private FileAdapter adapter;
    private SuperRecyclerView recyclerView;
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Column count, used only when the grid layout manager is chosen.
     */
    private static final int gridSpanCount = 3;
    private boolean isLinearLayout = true;//列表布局or表格布局
    /**
     * Set from the "fileSelectMulti" extra in onCreate; when true, a row tap hands the file back
     * to the caller instead of opening it.
     */
    private boolean isSelectMulti = false;//选择文件模式
    private PrintManager printManager;//打印
    /**
     * Kept so cancelTask can stop delivery of scan results once the activity is destroyed.
     */
    private Disposable loadDisposable;
    /**
     * Replaced in onCreate by the "fileOpenType" extra when present, and passed on unchanged to
     * PDFActivity.
     */
    private PDFOpenType openType = PDFOpenType.COMMON;
    private ActivityFileBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file;
    }

    @Override
    public void onItemSelected(String tag, Item item) {
        // Returns before the sheet is dismissed when isFastClick is true, so a rejected tap leaves
        // the sheet open and does nothing.
        if (AntiShakeUtils.isFastClick()) return;
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        // selectedFile is the entry whose menu button was tapped in onItemClick, so a re-sort of
        // fileList by the scan since then does not change which file is acted on.
        FileBean fileBean = selectedFile;
        // The ids come from the R.menu.file_operate menu that showOperateDialog puts in the sheet;
        // any other id does nothing.
        switch (item.getId()) {
            case R.id.action_share:
                // The authority is the app package name plus ".fileProvider" and has to match a
                // FileProvider declared for the app, or no content URI can be built for the file.
                Uri contentUri = FileProvider.getUriForFile(this, AppTool.getAppPackageName(APPApplication.getInstance()) + ".fileProvider", new File(fileBean.getPath()));
                shareFile(contentUri, fileBean.getName());
                break;
            case R.id.action_delete:
                deleteFile(fileBean);
                break;
            case R.id.action_rename:
                renameFile(fileBean);
                break;
        }

    }

    @Override
    protected void initContent(@Nullable Bundle savedInstanceState) {
        // The adapter and decoration are set up before the permission prompt, so the list and its
        // empty view exist before any scan result arrives.
        initRecycleView();
        initPermission();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops the scanner and disposes the subscription so no further FileBean reaches fileList or
     * the views; the null and disposed checks allow calling this before the scan ever started.
     */
    private void cancelTask() {
        if (fileScanTask != null) {
            fileScanTask.cancelTask();
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Asks for confirmation first. The row is removed only when FileTool.deleteFile reports
     * success; a failed delete keeps the row and shows an error toast.
     */
    private void deleteFile(FileBean fileBean) {
        String fileUrl = fileBean.getPath();
        MessageDialog.build()
                .setTheme(DialogX.THEME.LIGHT)
                .setTitle(getString(R.string.delete_item))
                .setMessage(getString(R.string.sure_to_delete))
                .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        if (FileTool.deleteFile(fileUrl)) {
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
                }).show();
    }

    /**
     * The scan runs on an io thread, while each found FileBean is handled on the main thread,
     * where it is appended, the list re-sorted and the adapter refreshed.
     */
    private void initData() {

        setTitle(getString(R.string.files));
        LogTool.d(logTag, "loadFileTime：" + "start");

        long startTime = System.currentTimeMillis();
        // Completion is signalled only once pdfScanTask has returned, so doOnComplete fires after
        // the whole scan call is done.
        loadDisposable = Observable.create((ObservableEmitter<FileBean> emitter) -> {
                    fileScanTask = null;
                    fileScanTask = new FileScanTask(emitter, "");
                    fileScanTask.pdfScanTask();
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        setTitle(getString(R.string.files));
                        // Hides the loader even when the scan found nothing, so the empty view can
                        // show.
                        binding.fileLoading.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        LogTool.d(logTag, "loadFileTime：" + (System.currentTimeMillis() - startTime));
                    }
                })
                .subscribe(new Consumer<FileBean>() {
                    @Override
                    public void accept(FileBean fileBean) throws Exception {
                        // The loading view goes away with the first result rather than at the end
                        // of the scan.
                        binding.fileLoading.setVisibility(View.GONE);
                        LogTool.d(logTag, "loadFileTime：" + (System.currentTimeMillis() - startTime) + " " + fileBean.getName());

                        fileList.add(fileBean);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // Orders newest first by modifyTime, returning only -1, 0 or 1 from the
                        // sign of the difference. Example: p1 at 100 and p2 at 200 give 200 - 100
                        // > 0, so 1 is returned and p1 goes after p2.
                        Collections.sort(fileList, new Comparator<FileBean>() {
                            @Override
                            public int compare(FileBean p1, FileBean p2) {
                                if ((p2.getModifyTime() - p1.getModifyTime()) > 0) {
                                    return 1;
                                }
                                if ((p2.getModifyTime() - p1.getModifyTime()) < 0) {
                                    return -1;
                                }
                                return 0;
                            }
                        });

                        // This refresh shows the sorted order; the one above ran before sorting.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, e -> {
                    // Errors are only logged; the list and loader are not touched here.
                    LogTool.e(e.getMessage());
                });
    }

    /**
     * Each position is named by its bean's getTimeStatus, and since the list is sorted by time,
     * beans with the same status sit next to each other. Positions past the end of fileList get
     * null for both name and view.
     */
    private void initDecoration() {
        stickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (fileList.size() > position) {
                            String data = fileList.get(position).getTimeStatus();
                            LogTool.d(logTag, "getGroupName " + data);
                            return data;
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (fileList.size() > position) {
                            View view = getLayoutInflater().inflate(R.layout.item_group, null, false);
                            TextView tv = view.findViewById(R.id.tv);
                            tv.setText(fileList.get(position).getTimeStatus());
                            return view;
                        }
                        return null;
                    }

                }).setGroupHeight(DisplayUtil.dp2px(this, 40))
                .setGroupBackground(getResources().getColor(R.color.white))
                .setDivideColor(Color.WHITE).setDivideHeight(DisplayUtil.dp2px(this, 1))
                .setCacheEnable(false)
                .setHeaderCount(1).setSticky(false)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                }).build();
    }

    /**
     * The first callback starts the scan through initData; the second only hides the loading view,
     * so the list stays empty and its empty view shows.
     */
    private void initPermission() {
        PermissionDialog.showPermissionDialog(() -> {
            initData();
            return null;
        }, () -> {
            binding.fileLoading.setVisibility(View.GONE);
            return null;
        }, this);
    }

    private void initRecycleView() {

        // A fresh list is made before the adapter is built, so the adapter and the activity share
        // this very instance.
        fileList = new CopyOnWriteArrayList<>();

        // Built first because the grid branch below passes it to resetSpan.
        initDecoration();

        adapter = new FileAdapter(this, fileList, isLinearLayout, this::onItemClick);
        adapter.setItemAnimation(AnimationType.ALPHA);

        if (isLinearLayout) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, gridSpanCount);
            stickyDecoration.resetSpan(recyclerView, gridLayoutManager);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);

        }

        recyclerView.setEmptyView(getBinding().fileEmpty);
        recyclerView.addItemDecoration(stickyDecoration);
        // Pull-to-refresh is off; the list fills only through the scan in initData.
        recyclerView.setRefreshEnabled(false);

        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }

                CopyOnWriteArrayList<FileBean> pdfFilesList = fileList;
                // Positions are offset by one, so position 1 maps to index 0, and position 0 or
                // any position past the list end is ignored. Example: with 3 files, position 3
                // reads index 2, and position 4 does nothing.
                if (position > 0 && pdfFilesList.size() >= position) {
                    FileBean fileBean = pdfFilesList.get(position - 1);
                    // The file may have been removed or renamed outside the app since the scan, so
                    // existence is checked before it is used.
                    if (FileTool.isFileExists(fileBean.getPath())) {
                        if (isSelectMulti) {
                            // Returns a one-element ZFileBean list under
                            // "ZFILE_SELECT_RESULT_DATA" with result code 0x1001 and closes; the
                            // caller must read that key and code.
                            Intent intent = new Intent();
                            ArrayList<ZFileBean> fileList = new ArrayList<>();
                            fileList.add(new ZFileBean(fileBean.getName(), true, fileBean.getPath(), TimeTool.formatTime(fileBean.getModifyTime()), "" + fileBean.getModifyTime(), fileBean.getFileSize(), 0));
                            intent.putParcelableArrayListExtra("ZFILE_SELECT_RESULT_DATA", fileList);
                            setResult(0x1001, intent);
                            finish();
                        } else {
                            // "fileOpenType" is the same key onCreate reads, so the open type this
                            // activity received passes through unchanged.
                            Intent intent = new Intent(FileActivity.this, PDFActivity.class);
                            intent.putExtra("PDF", fileBean.getPath());
                            intent.putExtra("fileOpenType", openType);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(getString(R.string.err_file_not_find));
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void printPDF(FileBean fileBean) {
        // 获取打印管理器
        if (printManager == null) {
            printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        }
        Uri pdfUri = Uri.fromFile(new File(fileBean.getPath()));
        String jobName = fileBean.getName();

        if (printManager != null) {
            // 创建一个新的打印作业
            printManager.print(jobName, new PdfDocumentAdapter(this, pdfUri), null);
        }
    }

    /**
     * Offers the current name without extension. A non-empty input renames the file to that text
     * plus the pdf_end string in the same directory, and the bean's path and name are updated in
     * place, so its list position stays. A failed rename changes nothing and shows no message.
     */
    private void renameFile(FileBean fileBean) {
        String path = fileBean.getPath();
        String localFilePreText = FileTool.getFileNameNoExtension(path);
        // implIMPLMode is a static DialogX setting. It is switched to DIALOG_FRAGMENT for this
        // dialog and set back to VIEW in onDismiss, so dialogs shown afterwards use VIEW mode
        // again.
        DialogX.implIMPLMode = DialogX.IMPL_MODE.DIALOG_FRAGMENT;
        InputDialog.show(getString(R.string.rename), getString(R.string.please_input_new), getString(R.string.ok), getString(R.string.cancel)).setInputText(localFilePreText).setOkButtonClickListener(new OnInputDialogButtonClickListener<InputDialog>() {
            @Override
            public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                if (!TextUtils.isEmpty(inputStr)) {
                    String newPath = FileTool.getDirName(path) + inputStr + getString(R.string.pdf_end);
                    if (FileTool.renameFile(path, newPath)) {
                        fileBean.setPath(newPath);
                        // The name keeps the pdf_end suffix here; FileAdapter.convert strips it
                        // again when the row is bound.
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
        }).setDialogLifecycleCallback(new DialogLifecycleCallback<MessageDialog>() {
            @Override
            public void onDismiss(MessageDialog dialog) {
                super.onDismiss(dialog);
                DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
            }
        });
    }

    private void shareFile(Uri uri, String fileName) {
        // Sends the content URI as EXTRA_STREAM with the PDF MIME type and lets the user choose
        // the target app through the chooser.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    /**
     * Builds a new sheet on each call, with entries from R.menu.file_operate and a header showing
     * the file's name, its modified time and its size. The time is read from the file on disk via
     * lastModified, not from the bean's modifyTime.
     */
    private void showOperateDialog(FileBean fileBean) {
        View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_fragment_recent, null);
        bottomSheet = new ModalBottomSheetDialog.Builder()
                .setRoundedModal(true)
                .setContentView(bottomSheetView)
                .add(R.menu.file_operate)
                .build();

        TextView tvFileName = bottomSheetView.findViewById(R.id.tv_file_name);
        tvFileName.setText(fileBean.getName());
        TextView tvFileTime = bottomSheetView.findViewById(R.id.tv_file_time);
        String modifiedText = TimeUtils
                .instance(FileActivity.this)
                .buildTimeSimpleString(new File(fileBean.getPath()).lastModified());
        tvFileTime.setText("PDF · " + modifiedText+ " " + FileTool.getFileSize(fileBean.getPath()) );

        if (bottomSheet != null && !bottomSheet.isVisible()) {
            // With this activity as listener, the chosen entry reaches onItemSelected.
            bottomSheet.setListener(this);
            bottomSheet.show(getSupportFragmentManager(), "file");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The icon is picked from isLinearLayout after changeRecyclerView has run.
        if (i == R.id.file_layout) {
            changeRecyclerView();
            if (isLinearLayout) {
                item.setIcon(R.drawable.ic_file_layout_line);
            } else {
                item.setIcon(R.drawable.ic_file_layout_grid);
            }
        } else if (i == R.id.file_search) {
            startActivity(new Intent(this, FileSearchActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    private void changeRecyclerView() {

    }

    @Override
    public void onItemClick(View view, int position) {
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        // The position from FileAdapter indexes fileList directly, without the one-step offset the
        // row click handler applies.
        FileBean fileBean = fileList.get(position);
        showOperateDialog(fileBean);
        // The entry is kept so that onItemSelected acts on the file whose sheet was opened.
        selectedFile = fileBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and its subscription once the activity is going away.
        cancelTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is neither resized nor panned when the keyboard opens, for example for the
        // rename input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.binding = getBinding();
        isSelectMulti = getIntent().getBooleanExtra("fileSelectMulti", false);
        // getSerializableExtra returns null when the extra is absent, which leaves openType at
        // COMMON.
        PDFOpenType tmp = (PDFOpenType) getIntent().getSerializableExtra("fileOpenType");
        if (tmp != null) {
            openType = tmp;
        }
        recyclerView = binding.rlvSdCard;

        setSupportActionBar(binding.pdfToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.files));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
