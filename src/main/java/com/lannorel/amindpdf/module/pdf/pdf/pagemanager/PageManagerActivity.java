/*
 * Runs a screen that shows a PDF document's pages as a draggable grid. In select mode the user can
 * rotate, insert a blank page, delete, export the chosen pages to a new PDF, or drag pages to
 * reorder them. Each change to the native document is posted to BackgroundThread, and list and
 * adapter updates go back through RxUtil.RxMessageQUE. The pendingEdits counter is raised while
 * such edits are queued so that a fast fling does not cancel them. Leaving the screen returns the
 * document and a page index to the caller with result code 10000.
 */
package com.lannorel.amindpdf.module.pdf.pdf.pagemanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.bean.Pages;
import com.lannorel.amindpdf.databinding.ActivityPageManagerBinding;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.manager.ImageCache;
import com.lannorel.pdf.model.PDFDocument;
import com.lannorel.pdf.model.PDFPage;
import com.lannorel.pdf.model.SizeF;
import com.lannorel.pdf.task.BackgroundThread;
import com.lannorel.pdf.utils.Const;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.card.MaterialCardView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.PathUtils;
import com.mine.tools.ScreenUtils;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.callback.OnItemDragListener;
import com.superrecycleview.superlibrary.recycleview.OnScrollSpeedListener;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class PageManagerActivity extends BaseAppCompatActivity<ActivityPageManagerBinding> implements SuperBaseAdapter.OnItemClickListener{
    private static final String logTag = "PageManagerActivity";

    private ActivityPageManagerBinding binding;

    private SuperRecyclerView recyclerView;
    private pageManagerAdapter adapter;

    private ItemTouchHelper itemTouchHelper;
    private ItemDragCallback dragCallback;
    private PDFDocument document;
    /**
     * Adapter position where the current drag began, stored at drag start and read at drag end.
     */
    private int dragPosition;
    /**
     * True while pages can be selected and dragged; the toolbar menu item toggles it.
     */
    private boolean selectMode = false;
    private boolean toolbarVisible = false;

    private List<Pages> pageList;
    private ImageCache imageCache;
    /**
     * Grid column count, passed both to the GridLayoutManager and to the adapter so they agree on
     * the layout.
     */
    private int spanCount = 3;
    // Document edits posted to the background thread and not yet finished.
    private final AtomicInteger pendingEdits = new AtomicInteger();


    private void onClickRotate(View view){
        // getSelectPage counts the selected pages, so zero means nothing is selected and the
        // action stops with a hint.
        if(adapter.getSelectPage() <= 0 ){
            ToastUtil.showToast(getString(R.string.page_manager_operate_toast));
            return;
        }
        // The counter is raised before the adapter starts rotating. The decrement is posted to
        // BackgroundThread rather than done here, so the counter stays raised until that thread
        // reaches this task.
        pendingEdits.incrementAndGet();
        adapter.rotateSelectPage();
        BackgroundThread.post(pendingEdits::decrementAndGet);
    }

    private void onclickAdd(View view){
        if(adapter.getSelectPage() <= 0){
            ToastUtil.showToast(getString(R.string.page_manager_add_toast));
            return;
        }
        // The blank page goes at the index of the first selected page, so it lands before that
        // page. Example: with pages 2 and 4 selected, the new page takes index 2 and the old page
        // 2 moves to 3.
        int insertPosition = adapter.getFirstSelectPage();
        Const.autoSaveEnabled = true;
        pendingEdits.incrementAndGet();
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The new page copies the size of the page that currently sits at the insert
                // index.
                SizeF pageSize = PDFCoreTool.getInstance().getPageSize(document, insertPosition);
                PDFCoreTool.getInstance().insertEmptyPage(document, insertPosition, pageSize.getWidth(), pageSize.getHeight());
                PDFPage page = new PDFPage();
                // nativePagesPtr is locked for each change here and in the drag handler, keeping
                // the Java page list in step with the native insert.
                synchronized (document.nativePagesPtr){
                    document.nativePagesPtr.add(insertPosition, page);
                }
                document.setPageCount(document.getPageCount() + 1);
                Pages pages = new Pages();
                // Each Pages entry gets a random id, the same way setupViews creates the initial
                // entries.
                pages.setId(ThreadLocalRandom.current().nextInt());
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        pageList.add(insertPosition, pages);
                        adapter.notifyItemInserted(insertPosition);
                        // Rebinds every row, because inserting a page shifts the index of all
                        // pages after it.
                        adapter.notifyItemRangeChanged(0, pageList.size() + 1);
                    }
                });
                // Runs after the UI update has been handed to RxMessageQUE, not after that update
                // has run.
                pendingEdits.decrementAndGet();
            }
        });

    }

    private void onclickDelete(View view) {
        if(adapter != null){
            int selectPage = adapter.getSelectPage();
            if(selectPage <= 0 ){
                ToastUtil.showToast(getString(R.string.page_manager_delete_toast));
            } else if(selectPage == pageList.size()){
                MessageDialog.build().setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.delete_page_limit))
                        .setOkButton(getString(R.string.ok))
                        .show();
            } else{
                MessageDialog.build().setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.delete_page))
                        .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                    Const.autoSaveEnabled = true;
                                List<Pages> selectedPages = new ArrayList<>();
                                List<Integer> selectedIndexes = new ArrayList<>();
                                // Indexes are collected from the end of the list backwards so that
                                // each native delete leaves the lower indexes still to be deleted
                                // unchanged. Example: with pages 1 and 3 of 5 selected, page 3 is
                                // deleted first, then page 1. Doing page 1 first would shift the
                                // old page 3 to index 2.
                                for (int i = pageList.size() - 1; i >= 0; i--) {
                                    if(pageList.get(i).isSelected()){
                                        selectedIndexes.add(i);
                                        selectedPages.add(pageList.get(i));
                                    }
                                }
                                pendingEdits.incrementAndGet();
                                BackgroundThread.post(()->{
                                    for (int i : selectedIndexes) {
                                        PDFCoreTool.getInstance().deleteSelectPage(document, i, 1);
                                    }
                                    LogTool.e(logTag, document.getPageCount() + "");
                                    // After the deletes, the entry in Const.pageColorMap for the
                                    // native pointer of the first page is reset to 0.
                                    PDFPage selectPageInfo = PDFCoreTool.getInstance().getSelectPageInfo(document, 0, false);
                                    Const.pageColorMap.put(selectPageInfo.nativePagesPtr, 0);
                                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            // The list removes the same Pages objects gathered
                                            // above, so indexes are not needed on this side.
                                            pageList.removeAll(selectedPages);
                                            adapter.notifyDataSetChanged();
                                            // Selection is gone with the deleted pages, so the
                                            // title drops the selected count.
                                            setTitle(getString(R.string.page_manager_select));
                                        }
                                    });
                                    pendingEdits.decrementAndGet();
                                });
                                return false;
                            }
                        }).setCancelButton(getString(R.string.cancel))
                        .setCancelable(true)
                        .show();
            }
        }
    }

    private void onclickExport(View view){
        if(adapter.getSelectPage() <= 0){
            ToastUtil.showToast(getString(R.string.page_manager_export_toast));
            return;
        }
        WaitDialog.show(getString(R.string.page_manager_export_start));
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                String fileName = FileTool.getFileNameNoExtension(document.getPath());
                String directory = FileTool.getDiskFileDirN(APPApplication.getInstance()
                ) + File.separator + "export";
                FileTool.createOrExistsDir(directory);
                // The selected indexes are copied into a new native document, whose handle comes
                // back as a long and is then saved to a file.
                int[] selectPageIndex = adapter.getSelectPageIndex();
                long newDoc = PDFCoreTool.getInstance().exportToEmptyDocument(document.getNativeDocInstance(), selectPageIndex);
                // The default name is "<source name>-export.pdf" in an export folder that is
                // created if absent.
                String filePath = directory + File.separator + fileName + "-" + "export" + ".pdf";
                if(FileTool.fileExists(filePath)){
                    // When that name is taken, PathUtils.fileIndex is reset to 1 before
                    // getNoExitFile picks a name that does not exist yet.
                    PathUtils.fileIndex = 1;
                    File file = PathUtils.getNoExitFile(directory, fileName + "-" + "export" + ".pdf");
                    filePath = file.getAbsolutePath();
                }
                PDFCoreTool.getInstance().saveFileDocument(newDoc, filePath);
                RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        WaitDialog.dismiss();
                        ToastUtil.showToast(getString(R.string.save_new) + directory);
                    }
                });

            }
        });
    }

    private void onclickSelectAll(View view){
        adapter.selectAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page_manager;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies this screen's own exit animation in place of the default transition.
        overridePendingTransition(R.anim.hold_out, R.anim.fade_out);
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The document arrives as a Serializable extra under "doc". The "page" extra is the page
        // to scroll to and defaults to 0.
        document = (PDFDocument) intent.getSerializableExtra("doc");
        int pos = intent.getIntExtra("page", 0);
        int pageCount = document.getPageCount();
        LogTool.d(logTag, "onInit: pageCount " +pageCount );
        this.pageList = new ArrayList<>();
        // Builds one unselected Pages entry per document page, so the list size matches the page
        // count at start.
        for(int i = 0; i < pageCount; i ++){
            Pages page = new Pages();
            page.setSelected(false);
            page.setId(ThreadLocalRandom.current().nextInt());
            pageList.add(page);
        }
        setSupportActionBar(binding.pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.organize_page));


        binding.pagesBottom.pagesToolAdd.setOnClickListener((view)->{
            onclickAdd(view);
        });
        binding.pagesBottom.pagesToolDelete.setOnClickListener((view)->{
            onclickDelete(view);
        });

        binding.pagesTop.pageManagerSelectAll.setOnClickListener((view)->{
            onclickSelectAll(view);
        }) ;

        binding.pagesTop.pageManagerRotate.setOnClickListener((view)->{
            onClickRotate(view);
        });
        binding.pagesTop.pageManagerExport.setOnClickListener((view)->{
            onclickExport(view);
        });
        OnItemDragListener itemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                ((MaterialCardView) viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(PageManagerActivity.this, R.color.colorAccent));
                // Saved so that drag end can move the selection state from the start slot to the
                // drop slot.
                PageManagerActivity.this.dragPosition = pos;
                LogTool.d(logTag, "onItemDragStart: " +pos );
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                ((MaterialCardView) viewHolder.itemView).setCardBackgroundColor(Color.WHITE);
                // Sets the shared Const.autoSaveEnabled flag, as every action that changes the
                // document does.
                Const.autoSaveEnabled = true;
                adapter.swapSelectView(dragPosition, pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Move the page step by step in the native document and the page list
                pendingEdits.incrementAndGet();
                BackgroundThread.post(()->{
                    // One move from 'from' to 'to' is applied as a chain of neighbour swaps.
                    // Example: from 1 to 4 swaps (1,2), (2,3), (3,4), which leaves the old page 1
                    // at index 4 and moves pages 2 to 4 up by one.
                    if(from < to){
                        for (int i = from; i < to; i++) {
                            PDFCoreTool.getInstance().exchangePage(document, i, i + 1);
                            synchronized (document.nativePagesPtr){
                                Collections.swap(document.nativePagesPtr, i, i + 1);
                            }
                        }
                    } else {
                        // Moving upward mirrors this. Example: from 4 to 1 swaps (4,3), (3,2),
                        // (2,1).
                        for (int i = from; i > to; i--) {
                            PDFCoreTool.getInstance().exchangePage(document, i, i - 1);
                            synchronized (document.nativePagesPtr){
                                Collections.swap(document.nativePagesPtr, i, i - 1);
                            }
                        }
                    }
                    pendingEdits.decrementAndGet();

                });

            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // GridSpaceItemDecoration is given 14dp, converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, DisplayUtil.dp2px(this, 14.0F)));
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both turned off, since the page list is fixed by the
        // document.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        this.imageCache = new ImageCache();
        adapter = new pageManagerAdapter(this, pageList, document, ScreenUtils.getRealScreenWidth(this), imageCache, spanCount);
        dragCallback = new ItemDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Pages can be dragged in all four directions, as a grid needs.
        dragCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        // Enabling attaches the touch helper, and the next call turns dragging off until select
        // mode turns it back on.
        adapter.enableDragItem(itemTouchHelper);
        adapter.disableDragItem();
        adapter.setOnItemDragListener(itemDragListener);
        adapter.setOnItemClickListener(PageManagerActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(pos);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off change animations so that the frequent notifyItemRangeChanged calls rebind
        // items without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setOnScrollSpeedListener(new OnScrollSpeedListener() {
            @Override
            public void scrollEnd() {
                LogTool.d(logTag, "滑动停止");
                if(adapter != null){
                    // When scrolling stops, image info is shown again and every item is rebound to
                    // draw it.
                    adapter.setShowImageInfo(true);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void scrollFast() {
                LogTool.d(logTag, "快速滑动");
                if(adapter != null){
                    adapter.setShowImageInfo(false);
                    // A fast fling hides the image info and, when no document edit is pending,
                    // drops queued background work so it does not render pages already off screen.
                    if(pendingEdits.get() == 0){
                        BackgroundThread.cancelTasks();
                    }
                }
            }

            @Override
            public void scrollSlow() {
                LogTool.d(logTag, "慢速滑动");
                if(adapter != null){
                    // Slow scrolling only turns the info flag back on; items pick it up as they
                    // are bound.
                    adapter.setShowImageInfo(true);
                }
            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(adapter != null){
            if(imageCache != null){
                // Cached images are dropped and the adapter gets the new real screen width before
                // every item is rebound.
                imageCache.clearCache();
            }
            adapter.setWidth(ScreenUtils.getRealScreenWidth(PageManagerActivity.this));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding and list view are read once the base onCreate has returned, and later calls
        // use these fields.
        this.binding = this.getBinding();
        this.recyclerView = binding.pagesList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_manager, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cached page images along with the screen.
        if(imageCache != null){
            imageCache.clearCache();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if(selectMode){
            // Adapter positions run one above page indexes, so clicked position 3 means page index
            // 2.
            position -= 1;
            adapter.setSelectStates(position);
            int selectPage = this.adapter.getSelectPage();
            // The title shows how many pages are selected after this toggle.
            setTitle(String.format(getString(R.string.page_manager_select_count), selectPage));
        } else {
            Intent intent = new Intent();
            position -= 1;
            LogTool.d(logTag, "onItemClick: " + position);
            // Outside select mode, a tap returns the document and the tapped page index to the
            // caller and closes the screen.
            intent.putExtra("pdf", document);
            intent.putExtra("page", position);
            setResult(10000, intent);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the document with page 0 before the key is passed on to the base
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("pdf", document);
            intent.putExtra("page", 0);
            setResult(10000, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up arrow ends the screen the same way as the back key, returning page 0.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("pdf", document);
                intent.putExtra("page", 0);
                setResult(10000, intent);
                finish();
                break;
            case R.id.manager_pdf:
                if(selectMode){
                    selectMode = false;
                    // Leaving select mode turns dragging off, clears the selection, resets the
                    // icon and title, and hides both toolbars.
                    adapter.disableDragItem();
                    adapter.cleanSelectPage();
                    item.setIcon(R.drawable.ic_pdf_manager_select);
                    adapter.setShowSelectView(false);
                    setTitle(getString(R.string.page_manager));
                    toolbarVisible = false;
                } else {
                    selectMode = true;
                    // Entering select mode enables dragging with the touch helper attached in
                    // setupViews and shows the selection markers.
                    adapter.enableDragItem(itemTouchHelper);
                    item.setIcon(R.drawable.ic_display_pages_tag_selected_64);
                    adapter.setShowSelectView(true);
                    setTitle(getString(R.string.page_manager_select));
                    toolbarVisible = true;

                }
                animateToolbars();
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    protected void animateToolbars() {
        // Both bars are made visible before each animation, and hiding them only slides them off
        // screen. The top bar moves up by its own height, and the bottom bar moves down by its own
        // height. Example: a 56px top bar goes to translationY -56 when hidden and back to 0 when
        // shown.
        binding.pagesTop.getRoot().setVisibility(View.VISIBLE);
        binding.pagesBottom.getRoot().setVisibility(View.VISIBLE);
        binding.pagesTop.getRoot().animate()
                .translationY(toolbarVisible ? 0 : -binding.pagesTop.getRoot().getHeight())
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
        binding.pagesBottom.getRoot().animate()
                .translationY(!toolbarVisible ? binding.pagesBottom.getRoot().getHeight() : 0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
    }

}
