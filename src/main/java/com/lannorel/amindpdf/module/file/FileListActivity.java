/*
 * Shows a browsable list of the PDF and image files under a starting folder, opens or acts on
 * them, and can return a multi-selection to the caller. Each folder load runs on a ZFileThread
 * whose callback fills the adapter, and taps on folders push onto pathStack while back presses pop
 * it until rootPath is reached. In multi-select mode, adapter change callbacks switch the activity
 * into manageMode, which the toolbar menu then confirms or cancels. The per-file bottom sheet
 * records the tapped bean and position, which onItemSelected later uses to rename, share or delete
 * that file.
 */
package com.lannorel.amindpdf.module.file;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityFileListBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.module.pdf.print.PdfDocumentAdapter;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.view.bottomsheet.Item;
import com.lannorel.amindpdf.view.bottomsheet.ModalBottomSheetDialog;
import com.kathline.library.Function;
import com.kathline.library.async.ZFileThread;
import com.kathline.library.common.ZFileType;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kathline.library.type.ImageType;
import com.kathline.library.type.PdfType;
import com.kathline.library.util.ZFileUtil;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.mine.tools.AppTool;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseAppCompatActivity<ActivityFileListBinding> implements ModalBottomSheetDialog.Listener {
    /**
     * Intent extra keys read in onInit; FILE_OPEN_TYPE is also forwarded to PDFActivity when a PDF
     * is opened.
     */
    public static final String FILE_START_TITLE = "fileStartTitle";
    public static final String FILE_START_PATH = "fileStartPath";

    public static final String FILE_SELECT_MULTI = "fileSelectMulti";

    public static final String FILE_OPEN_TYPE = "fileOpenType";

    //路径集合，用于onBackPressed判断当前的路径是哪个，并返回上一级
    private ArrayList<String> pathStack;

    //文件列表适配器
    private FileListAdapter adapter;

    //是否处于选择管理状态
    private boolean manageMode = false;
    //表示起始时的路径地址
    private String rootPath = "";
    //表示上一个页面传递过来的起始路径
    private String startPath = "";
    //表示进入此页面的标题
    private String listTitle;
    //表示当前路径地址
    private String currentPath = "";

    //是否为多选模式，由上一级页面决定
    private boolean multiSelect = false;

    /**
     * Default used when the caller passes no open type.
     */
    private PDFOpenType openType = PDFOpenType.COMMON;

    /**
     * A new sheet replaces this on every showOperateDialog call, so it only refers to the most
     * recent sheet.
     */
    private ModalBottomSheetDialog operateDialog;

    /**
     * Set by onClickPoint and read by onItemSelected, so the bottom-sheet actions always apply to
     * the last item whose menu point was tapped.
     */
    private ZFileBean selectedBean;

    /**
     * Adapter position of selectedBean, used by deleteFile to remove the row after the file is
     * gone.
     */
    private int clickPosition;

    private ActivityFileListBinding binding;

    /**
     * Asks for confirmation first; the file is only deleted, and the row at position removed,
     * after the OK button is pressed.
     */
    private void deleteFile(ZFileBean recentFile, int position) {
        String filePath = recentFile.getFilePath();
        MessageDialog.build().setTheme(DialogX.THEME.LIGHT)
                .setTitle(getString(R.string.delete_item))
                .setMessage(getString(R.string.sure_to_delete))
                .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // The adapter row is removed only when the delete on disk succeeds, so a
                        // failed delete leaves the list unchanged and shows an error toast.
                        if (FileTool.deleteFile(filePath)) {
                            if (adapter != null)
                                adapter.remove(position);
                            ToastUtil.success(getString(R.string.success));
                        } else {
                            ToastUtil.error(getString(R.string.failed));
                        }
                        return false;
                    }
                }).setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Loads the entries of filePath in the background; the spinner is switched on here and off in
     * the callback, whatever the result.
     */
    private void getData(String filePath) {
        LogTool.d("getData", filePath);
        binding.zfileListRefreshLayout.setRefreshing(true);
        new ZFileThread(this, new Function() {
            @Override
            public void invoke(List<ZFileBean> list) {
                // A null or empty result clears the old rows and shows the empty placeholder
                // instead of leaving the previous folder's entries visible.
                if (list == null || list.size() == 0) {
                    adapter.clear();
                    binding.zfileListEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.setDatas(list);
                    // Jumps back to the top so a newly entered folder does not keep the scroll
                    // offset of the previous one.
                    binding.zfileListListRecyclerView.scrollToPosition(0);
                    binding.zfileListEmptyLayout.setVisibility(View.GONE);
                }
                binding.zfileListRefreshLayout.setRefreshing(false);
            }
        }).start(filePath);
    }

    /**
     * Returns the top of the navigation stack, or null once the stack is empty.
     */
    private String getThisFilePath() {
        if (pathStack.size() == 0) return null;
        return pathStack.get(pathStack.size() - 1);
    }

    /**
     * Runs only after permission is granted, so adapter stays null until then.
     */
    private void initAll() {
        ZFileContent.property(binding.zfileListRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads whichever folder is currently shown, which is why
                // currentPath must be kept in step with pathStack.
                getData(currentPath);
            }
        });
        initListRecyclerView();
    }

    private void initListRecyclerView() {
        adapter = new FileListAdapter(this);
        // In multi-select mode the adapter starts in manage mode, so file taps toggle selection
        // instead of opening the file.
        adapter.setManage(multiSelect);
        adapter.setItemClickByAnim(new FileListAdapter.ItemClickByAnim() {
            @Override
            public void onClick(View view, int position, ZFileBean bean) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // Folder tap: push it on the stack so onBackPressed can return to the current
                // folder, then load its contents.
                if (!bean.isFile()) {
                    pathStack.add(bean.getFilePath());
                    getData(bean.getFilePath());
                    currentPath = bean.getFilePath();
                } else {
                    if (multiSelect)
                        adapter.LayoutClick(position, bean);
                    else {
                        String filePath = bean.getFilePath();
                        // A path that no longer exists on disk is silently ignored.
                        if (FileTool.isFileExists(filePath)) {
                            // PDFs open in the in-app viewer with the path under the "PDF" extra
                            // and the chosen open type; any other type goes to ZFileUtil.openFile.
                            if (ZFileTypeManage.getTypeManager().getFileType(filePath) instanceof PdfType) {
                                Intent intent = new Intent(FileListActivity.this, PDFActivity.class);
                                intent.putExtra("PDF", filePath);
                                intent.putExtra(FILE_OPEN_TYPE, openType);
                                startActivity(intent);
                            } else {
                                ZFileUtil.openFile(bean.getFilePath(), view);
                            }
                        }
                    }
                }
            }

            @Override
            public void onClickPoint(View view, int position, ZFileBean bean) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // Remember which item the sheet is for, because the sheet's selection callback
                // receives only the menu item.
                clickPosition = position;
                selectedBean = bean;
                showOperateDialog(bean);
            }
        });

        // Called by the adapter as the selection changes; only the first call with isManage true
        // enters manageMode and reveals the menu items, and later calls just update the count in
        // the title.
        adapter.setChangeListener(new FileListAdapter.ChangeListener() {
            @Override
            public void change(boolean isManage, int size) {
                // Calls with isManage false are ignored, so leaving manage mode is done only by
                // the menu or back handling.
                if (!isManage) return;
                if (manageMode) binding.zfileListToolBar.setTitle(String.format(getString(R.string.select_file_), size));
                else {
                    manageMode = true;
                    binding.zfileListToolBar.setTitle(String.format(getString(R.string.select_file_), size));
                    setMenuState();
                }
            }
        });
        binding.zfileListListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.zfileListListRecyclerView.setAdapter(adapter);
        //获取首个列表数据
        getData(rootPath);
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        binding = getBinding();
        // The stack is seeded with the start path, so the first back press from the start folder
        // does not pop and falls through to manage-mode or finish handling.
        pathStack = new ArrayList<>();
        listTitle = getIntent().getStringExtra(FILE_START_TITLE);
        startPath = getIntent().getStringExtra(FILE_START_PATH);
        multiSelect = getIntent().getBooleanExtra(FILE_SELECT_MULTI, false);
        // Extras override defaults only when present; a missing open type keeps COMMON.
        PDFOpenType openType = (PDFOpenType) getIntent().getSerializableExtra(FILE_OPEN_TYPE);
        if (openType != null) this.openType = openType;
        rootPath = startPath;
        currentPath = startPath;
        LogTool.d("getData nowPath", startPath);
        //初始进入，把自身添加进去
        pathStack.add(startPath);

        // Restricts listing to pdf, png, jpeg and jpg files under rootPath; the sort numbers are
        // passed to the library as given.
        ZFileContent.getZFileHelp().setConfiguration(new ZFileConfiguration.Build()
                .sortordBy(4099)
                .sortord(8194)
                .filePath(rootPath)
                .fileFilterArray(new String[]{"pdf","png","jpeg","jpg"})
                .build());

        binding.zfileListToolBar.setTitle(listTitle);
        binding.zfileListToolBar.inflateMenu(R.menu.file_list_menu);
        // menuItemClick's own return value is not used; the listener always returns false.
        binding.zfileListToolBar.setOnMenuItemClickListener(item -> {
            menuItemClick(item);
            return false;
        });
        binding.zfileListToolBar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        binding.zfileListEmptyPic.setImageResource(R.drawable.ic_zfile_empty);

        // First lambda runs on grant and builds the list; second runs on refusal and only shows
        // the empty placeholder, leaving adapter unset.
        PermissionDialog.showPermissionDialog(() -> {
                    initAll();
                    return null;
                },
                () -> {
                    binding.zfileListEmptyLayout.setVisibility(View.VISIBLE);
                    return null;
                }, this);
    }

    @Override
    public void onBackPressed() {
        String thisFilePath = getThisFilePath();
        // Pops only while the top of the stack is a non-empty path other than rootPath; for
        // example with stack [root, root/a], back pops to root and reloads it, and a second back
        // reaches the else branch.
        if (!TextUtils.isEmpty(thisFilePath) && (thisFilePath == null || !thisFilePath.equals(rootPath))) {
            pathStack.remove(pathStack.size() - 1);
            String nextPath = getThisFilePath();
            getData(nextPath);
            currentPath = nextPath;
        } else {
            // At the root, a back press first leaves manage mode, clearing the selection and
            // restoring the title; only a back press outside manage mode closes the activity.
            if (manageMode) {
                binding.zfileListToolBar.setTitle(listTitle);
                adapter.reset();
                adapter.notifyDataSetChanged();
                manageMode = false;
                setMenuState();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The cancel and confirm items are visible exactly while manageMode is true; callers must
     * update manageMode before calling this.
     */
    private void setMenuState() {
        Menu menu = binding.zfileListToolBar.getMenu();
        MenuItem menu_cancel = menu.findItem(R.id.menu_zfile_cancel);
        menu_cancel.setVisible(manageMode);
        MenuItem menu_down = menu.findItem(R.id.menu_zfile_down);
        menu_down.setVisible(manageMode);
    }

    private boolean menuItemClick(MenuItem menu) {
        int itemId = menu.getItemId();
        // Confirm: with nothing selected it only leaves manage mode; otherwise it returns the
        // selected beans to the caller under "ZFILE_SELECT_RESULT_DATA" and finishes.
        if (itemId == R.id.menu_zfile_down) {
            ArrayList<ZFileBean> selectData = adapter.getSelectData();
            if (selectData == null || selectData.size() == 0) {
                binding.zfileListToolBar.setTitle(listTitle);
                manageMode = false;
                setMenuState();
            } else {
                //数据传回上一页面
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ZFILE_SELECT_RESULT_DATA", selectData);
                setResult(4097, intent);
                finish();
            }
        } else if (itemId == R.id.menu_zfile_cancel) {
            binding.zfileListToolBar.setTitle(listTitle);
            adapter.reset();
            adapter.notifyDataSetChanged();
            manageMode = false;
            setMenuState();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is null here if permission was never granted, hence the check.
        if (adapter != null)
            adapter.reset();
        pathStack.clear();
    }

    /**
     * pdf打印
     */
    private PrintManager printManager;
    /**
     * Fetches the print service once and reuses it; the file is passed to PdfDocumentAdapter as a
     * file Uri and the printed job is named after the file.
     */
    private void printPDF(ZFileBean recentFile) {
        if (printManager == null) {
            printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        }
        Uri uri = Uri.fromFile(new File(recentFile.getFilePath()));
        String fileName = recentFile.getFileName();
        if (printManager != null) {
            printManager.print(fileName, new PdfDocumentAdapter(this, uri), null);
        }
    }

    /**
     * Builds the sheet header from the bean: name, last-modified time, size, and an icon and label
     * chosen by whether the type is an image, with everything else shown as PDF.
     */
    private void showOperateDialog(ZFileBean fileBean) {
        View fileView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_fragment_recent, null);
        operateDialog = new ModalBottomSheetDialog.Builder().setRoundedModal(true)
                .setContentView(fileView)
                .add(R.menu.file_operate).build();
        TextView file_name = fileView.findViewById(R.id.tv_file_name);
        file_name.setText(fileBean.getFileName());

        final TimeUtils timeUtils = TimeUtils.instance(this);
        String time = timeUtils.buildTimeSimpleString(new File(fileBean.getFilePath()).lastModified());
        ZFileType fileType = ZFileTypeManage.getTypeManager().getFileType(fileBean.getFilePath());
        boolean isPic = fileType instanceof ImageType;
        ImageView icon = fileView.findViewById(R.id.iv_file);
        icon.setImageResource(isPic ? R.drawable.pic : R.drawable.file_pdf);
        TextView tv_file_time = fileView.findViewById(R.id.tv_file_time);
        // For example an image modified at time t with size s reads "Pic · t s".
        tv_file_time.setText((isPic ? "Pic" : "PDF") + " · " + time + " " + fileBean.getSize());

        // Shown only if not already visible; setting this activity as listener routes menu picks
        // to onItemSelected.
        if (operateDialog != null && !operateDialog.isVisible()){
            operateDialog.setListener(this);
            operateDialog.show(getSupportFragmentManager(), "fileList");
        }
    }

    @Override
    public void onItemSelected(String tag, Item item) {
        // Drops rapid repeat selections before dismissing, so one tap triggers one action.
        if (AntiShakeUtils.isFastClick()) {
            return;
        }
        if (operateDialog != null)
            operateDialog.dismiss();
        // Without a bean from onClickPoint there is nothing to act on.
        if (selectedBean == null)
            return;
        switch (item.getId()) {
            case R.id.action_rename:
                renameFile(selectedBean);
                break;
            case R.id.action_share:
                // Sharing needs a content Uri, built through FileProvider with the authority
                // package name plus ".fileProvider", which must match the provider declared for
                // the app.
                Uri FilePath = FileProvider.getUriForFile(this, AppTool.getAppPackageName(APPApplication.getInstance()) + ".fileProvider", new File(selectedBean.getFilePath()));
                ZFileType fileType = ZFileTypeManage.getTypeManager().getFileType(selectedBean.getFilePath());
                shareFile(FilePath, selectedBean.getFileName(), fileType);
                break;
            case R.id.action_delete:
                deleteFile(selectedBean, clickPosition);
                break;
            default:
                break;
        }
    }

    /**
     * The input is prefilled with the current name without its extension, and the extension is
     * kept on rename, so users cannot change the file type.
     */
    private void renameFile(ZFileBean bean) {
        final String filePath = bean.getFilePath();
        String fileNameNoExtension = FileTool.getFileNameNoExtension(filePath);
        // The input dialog is shown in fragment mode; the dismiss callback below sets the mode
        // back to VIEW so other DialogX dialogs are not affected.
        DialogX.implIMPLMode = DialogX.IMPL_MODE.DIALOG_FRAGMENT;
        InputDialog.show(getString(R.string.rename), getString(R.string.please_input_new), getString(R.string.ok), getString(R.string.cancel))
                .setInputText(fileNameNoExtension)
                .setOkButtonClickListener(new OnInputDialogButtonClickListener<InputDialog>() {
                    @Override
                    public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                        // An empty name is rejected with a toast and no rename is attempted.
                        if (!TextUtils.isEmpty(inputStr)) {
                            String dirName = FileTool.getDirName(filePath);
                            String extension = FileTool.getFileExtension(filePath);
                            // 新的文件路径
                            String pathName = dirName + inputStr + extension;
                            if (FileTool.renameFile(filePath, pathName)) {
                                // The bean is updated in place and the list redrawn, so the new
                                // name shows without reloading the folder; a failed rename changes
                                // nothing and shows nothing.
                                bean.setFilePath(pathName);
                                bean.setFileName(inputStr + extension);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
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

    /**
     * Picks the MIME type from the file type, with PDF and image specific and anything else as a
     * generic application type, then lets the user choose the target app.
     */
    private void shareFile(Uri path, String fileName, ZFileType fileType) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        //文件分享
        if (fileType instanceof PdfType) {
            shareIntent.setType("application/pdf");
        } else if (fileType instanceof ImageType) {
            shareIntent.setType("image/*");
        } else
            shareIntent.setType("application/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
    }
}
