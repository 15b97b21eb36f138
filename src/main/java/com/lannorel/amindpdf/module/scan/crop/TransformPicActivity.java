/*
 * Collects cropped scan pages as image files in an ordered list, shows them in a three-column grid
 * that can be dragged to reorder, and turns them into one PDF. The list imagePaths is shared by
 * reference with the adapter, so additions here, deletions in the adapter and drag moves all
 * change one list, and its order becomes the page order. onPause stores the list in preferences
 * and initData reloads it, so the pages survive a trip to ScanActivity and a return with a new
 * crop through onNewIntent. Saving combines the images on an io thread, records the PDF in the
 * Room database, deletes the page images and opens the result in PDFActivity.
 */
package com.lannorel.amindpdf.module.scan.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityTransformPicBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.pagemanager.GridSpaceItemDecoration;
import com.lannorel.amindpdf.module.scan.ScanActivity;
import com.lannorel.amindpdf.room.Document;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.CacheHelper;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDF;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.ScreenUtils;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.callback.OnItemDragListener;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 描述:扫描裁剪后的图片展示界面
 */
public class TransformPicActivity extends BaseAppCompatActivity<ActivityTransformPicBinding> implements OnItemDragListener {
    private static final String TAG = "TransformPicActivity";
    private SuperRecyclerView recyclerView;
    private TransformPicAdapter adapter;
    private ActivityTransformPicBinding binding;
    /**
     * Holds the cropped Bitmap, which is read under the key "crop_bmp".
     */
    private CacheHelper cacheHelper = CacheHelper.getInstance();
    /**
     * Page image paths in page order. The field is never reassigned because the adapter holds this
     * same list object.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Created in initView before initData can use it, and cleared in onDestroy.
     */
    private CompositeDisposable disposables;
    private ItemTouchHelper itemTouchHelper;
    private ItemDragCallback dragCallback;

    /**
     * 初始化数据
     */
    private void initData() {
        // Restores the paths that onPause stored. Using clear and then addAll refills the list in
        // place, so the adapter keeps seeing it. The grid is refreshed by onResume, which runs
        // after both initView and onNewIntent.
        List<String> stringList = PreferenceUtil.getSharedPreference();
        imagePaths.clear();
        imagePaths.addAll(stringList);
        // The extra only signals that a crop is waiting; the bitmap itself comes from cacheHelper.
        String cache_path = getIntent().getStringExtra("crop_bmp");
        if (!TextUtils.isEmpty(cache_path) && disposables != null) {
            disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                    // This runs on an io thread, so writing the JPEG file does not block the main
                    // thread.
                    Bitmap bitmap = (Bitmap) cacheHelper.getData("crop_bmp", null);
                    if (bitmap != null) {
                        // Milliseconds keep two crops saved within one second apart. Locale.US
                        // keeps the digits ASCII.
                        String name = "app_" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + ".jpg";
                        // An empty path from saveBitmap is shown below as a no-space toast and is
                        // never added as a page.
                        String adjPath = FileTool.saveBitmap(name, bitmap, APPApplication.getInstance());
                        emitter.onNext(adjPath);

                    } else {
                        // The literal "null" marks a missing bitmap, because in RxJava 2 onNext
                        // cannot carry a real null.
                        emitter.onNext("null");
                    }
                    emitter.onComplete();

                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                        // There are three outcomes: an empty path, the "null" marker, or a real
                        // path that is appended as the last page.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showToast(getString(R.string.tansform_info_no_spase));
                        } else if (s.equals("null")) {
                            ToastUtil.showToast(getString(R.string.transform_info_no_data));
                        } else {
                            imagePaths.add(s);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }));

        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // This must run before initData so the adapter exists when the saved crop path arrives.
        // The adapter keeps this list object and deletes from it directly.
        adapter = new TransformPicAdapter(this, imagePaths, ScreenUtils.getRealScreenWidth(this));
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        //创建自定义的item分割线
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, DisplayUtil.dp2px(this, 20)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        //1.先创建itemDragCallback
        dragCallback = new ItemDragCallback(adapter);
        //2.new ItemTouchHelper构造中传入item拖拽事件的回调
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        //3.recyclerview添加依赖
        itemTouchHelper.attachToRecyclerView(recyclerView);
        //4.设置item拖动的拖拽方向 长按拖动
        dragCallback.setDragMoveFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        //5.设置可以拖动item
        adapter.enableDragItem(itemTouchHelper);
        //6.设置事件监听
        adapter.setOnItemDragListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 保存到对应的路径，并且关闭当前界面
     */
    private void save(InputDialog dialog, String name) {
        // Output goes to a scan subfolder. savePath joins that folder, the typed name and the PDF
        // extension string, so the name "notes" gives …/scan/notes followed by the extension.
        String parent_path = FileTool.getDiskDownFileDirD(getApplicationContext()) + File.separator + "scan";
        if (FileTool.createOrExistsDir(parent_path)) {
            String savePath = parent_path + File.separator + name + getString(R.string.pdf_end);
            //如果存在则不进行PDF的创建
            if (FileTool.isFileExists(savePath)) {
                ToastUtil.showToast(getString(R.string.scan_contain_same_name_toast));

            } else {
                //进行创建操作
                disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                        // The PDF core is loaded inside the io task, so the whole build stays off
                        // the main thread.
                        PDFCoreTool.getInstance().loadSDK("");
                        List<PDF> pdfList = new ArrayList<>();
                        // 从缓存的地方获取图片
                        for (String path : imagePaths) {
                            pdfList.add(new PDF(path, ""));
                            LogTool.d(TAG, "run: " + path);
                        }
                        // combinerPDF returns a document handle, and saveFileDocument writes that
                        // handle to savePath.
                        long docR = PDFCoreTool.getInstance().combinerPDF(pdfList, APPApplication.getInstance());
                        // The pattern hh is the 12-hour clock with no AM/PM marker, so 14:05 is
                        // recorded as 02:05. The default locale is used.
                        String timestamp = new SimpleDateFormat("dd-MM-yyyy hh:mm").format(new Date());
                        boolean ok = PDFCoreTool.getInstance().saveFileDocument(docR, savePath);
                        // Only a file that was written gets a database row. The page count is the
                        // number of images combined.
                        if (ok) {
                            Document newDocument = new Document();
                            newDocument.setName(name);
                            newDocument.setCategory(0);
                            newDocument.setPath(savePath);
                            newDocument.setScanned(timestamp);
                            newDocument.setPageCount(imagePaths.size());
                            LogTool.d(TAG, "run: newDocument" + newDocument.toString());
                            PDFDocumentDatabase.getInstance(APPApplication.getInstance()).documentDao().save(newDocument);
                        }
                        emitter.onNext(ok);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // On success the dialog is dismissed here. The failure branches do not
                            // dismiss it.
                            dialog.dismiss();
                            ToastUtil.showToast(getString(R.string.pdf_main_save_success));
                            // Deletes the page images and clears the stored paths before leaving,
                            // so the next scan starts empty.
                            cleanCacheFile();
                            //跳转到创建的PDF界面
                            Intent intent = new Intent(TransformPicActivity.this, PDFActivity.class);
                            intent.putExtra("PDF", savePath);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showToast(getString(R.string.pdf_main_save_failed));
                        }
                    }
                }, throwable -> {
                    // An exception in the io task lands here and shows the same failure toast as a
                    // false result.
                    LogTool.d(TAG, "save: " + throwable);
                    ToastUtil.showToast(getString(R.string.pdf_main_save_failed));
                }));
            }
        } else {
            ToastUtil.showToast(getString(R.string.scan_save_faile_toast));
        }
    }

    /**
     * 继续添加图片
     */
    public void addMorePic(View view) {
        // This activity stays in place. onPause stores the current pages so initData can reload
        // them when a new crop comes back.
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
    }

    /**
     * 确认返回
     */
    public void callBackProgress() {
        // When pages are present, the user chooses: OK finishes and keeps the images and stored
        // paths, while Cancel deletes them. With no pages there is nothing to keep, so it cleans
        // up and finishes directly.
        if (imagePaths != null && imagePaths.size() > 0) {
            MessageDialog.show(getString(R.string.tip), getString(R.string.scan_task_tip), getString(R.string.ok), getString(R.string.cancel)).setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog baseDialog, View v) {
                    // onPause then stores the remaining paths, so they are restored next time.
                    finish();
                    return true;
                }
            }).setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog baseDialog, View v) {
                    cleanCacheFile();
                    // cleanCacheFile has already emptied the list, so onPause only clears the stored paths.
                    finish();
                    return true;
                }
            }).setCancelable(false);
        } else {
            cleanCacheFile();
            finish();
        }
    }

    /**
     * 清除缓存传输的临时文件
     */
    public void cleanCacheFile() {
        // Deletes each page file, empties the shared list and clears the stored paths. With an
        // empty list, only the stored paths are cleared.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (String path : imagePaths) {
                FileTool.deleteFile(path);
            }
            imagePaths.clear();
        }
        PreferenceUtil.setSharedPreference(null);
    }

    /**
     * 转换为PDF文件
     */
    public void saveToPDF(View view) {
        // With no pages, the tap does nothing.
        if (imagePaths != null && imagePaths.size() > 0) {
            InputDialog.show(getString(R.string.tip), getString(R.string.scan_input_file_name), getString(R.string.ok), getString(R.string.cancel)).setOkButtonClickListener(new OnInputDialogButtonClickListener<InputDialog>() {
                @Override
                public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                    // An empty name only shows a toast. A non-empty name is passed to save
                    // together with the dialog, so save can dismiss it on success.
                    if (!TextUtils.isEmpty(inputStr)) {
                        save(baseDialog, inputStr);
                    } else {
                        ToastUtil.showToast(getString(R.string.scan_input_name_toast));
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transform_pic;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        binding = getBinding();
        // The window is not resized when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        recyclerView = binding.transformPages;
        setSupportActionBar(binding.transformTool.pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.crop_scan));
        // Created before loadData and initData, because initData adds its task here and skips the
        // crop when this is null.
        disposables = new CompositeDisposable();
        loadData();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending saves and crop loads, so their main-thread callbacks do not
        // run on a destroyed activity.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder1, int i1) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int i) {
        // Page titles come from each item's position, so after a move every row is rebound to
        // renumber it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the confirmation; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackProgress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        LogTool.d(TAG, "onNewIntent: ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through the same confirmation as Back. The method returns false in every
            // case.
            callBackProgress();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTool.d(TAG, "onPause: ");
        // Paths are stored whenever the activity leaves the foreground, including before
        // ScanActivity opens, so initData can restore them.
        if (imagePaths != null && imagePaths.size() > 0) {
            PreferenceUtil.setSharedPreference(imagePaths);
        } else {
            // An empty list clears the stored paths so deleted pages are not restored.
            PreferenceUtil.setSharedPreference(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTool.d(TAG, "onResume: ");
        // Rebinds the grid after initData has changed the list in place without notifying, for
        // example when onNewIntent reloads the stored paths.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogTool.d(TAG, "onStart: ");
    }


}
