/*
 * Shows the saved scan PDFs from the Room document table and starts a new scan from its button.
 * Each resume reloads the rows on a background thread into the documents list and drops rows whose
 * file is gone. The first resume only also offers to resume or discard a leftover crop task whose
 * image paths sit in preferences. Tapping a row opens the PDF in PDFActivity, and a child click
 * asks for confirmation before deleting the row, its file and its list entry. Every subscription
 * goes into disposables, which onDestroyView clears.
 */
package com.lannorel.amindpdf.module.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.databinding.FragmentScanMainBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.scan.crop.TransformPicActivity;
import com.lannorel.amindpdf.room.Document;
import com.lannorel.amindpdf.room.DocumentDao;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScanPDFFragment extends BaseFragment<FragmentScanMainBinding> {


    private final static String TAG = ScanPDFFragment.class.getSimpleName();
    private FragmentScanMainBinding binding;
    private SuperRecyclerView recyclerView;
    private View emptyView;

    /**
     * This one list instance is handed to the adapter in loadData; initData clears and refills it
     * instead of assigning a new list, then notifies the adapter.
     */
    private List<Document> documents = new ArrayList<>();      //数据源
    private ScanPDFAdapter adapter;                                  //适配器
    private boolean noCompleteTaskChecked = false;                   //防止反复检测未完成任务；

    /**
     * Holds every subscription this fragment makes; it is created in onCreateView, and each add is
     * guarded by a null check for calls that come before that.
     */
    private CompositeDisposable disposables;
    private DocumentDao documentDao;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = getBinding();
        ContainerActivity activity = (ContainerActivity) getActivity();
        if (activity != null) {
            activity.getToolbar().setTitle(getString(R.string.main_scan));
        }
        recyclerView = binding.rw;
        emptyView = binding.emptyList;
        disposables = new CompositeDisposable();
        // The DAO comes from the database singleton built with the application instance rather
        // than the activity.
        documentDao = PDFDocumentDatabase.getInstance(APPApplication.getInstance()).documentDao();
        binding.scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ScanActivity with the shared open animation; any rows added meanwhile are
                // picked up when onResume runs initData again.
                startActivity(new Intent(getActivity(), ScanActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_anim_open_enter,R.anim.activity_anim_open_exit);
            }
        });
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // clear() cancels pending loads, deletes and the delayed prompt so their callbacks do
            // not touch the destroyed view, and leaves the container usable afterwards.
            disposables.clear();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, so coming back from ScanActivity or PDFActivity refreshes
        // the list from the table.
        initData();
        checkNoCompleteTask();          //检测是否存在未完成的任务
    }
    /**
     * 检查是否存在未完成任务,若有，提示并进入裁剪拉伸界面
     */
    private void checkNoCompleteTask() {
        if (!noCompleteTaskChecked) {
            // Paths of images from an unfinished crop task are kept in shared preferences; null or
            // an empty list means there is nothing to resume.
            final List<String> paths = PreferenceUtil.getSharedPreference();
                if (paths != null && paths.size() > 0) {
                    if (disposables != null) {
                        // The dialog is raised from the Consumer given to RxUtil.RxMessageQUE
                        // together with 2000L, and the returned Disposable joins disposables so
                        // onDestroyView can cancel it.
                        disposables.add(RxUtil.RxMessageQUE(2000L, new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                MessageDialog.show(getString(R.string.tip), getString(R.string.other_work), getString(R.string.ok), getString(R.string.cancel))
                                        .setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                            @Override
                                            public boolean onClick(MessageDialog baseDialog, View v) {
                                                // Confirming opens TransformPicActivity with no
                                                // extras and leaves the saved paths in preferences.
                                                startActivity(new Intent(getActivity(), TransformPicActivity.class));
                                                getActivity().overridePendingTransition(R.anim.activity_anim_open_enter,R.anim.activity_anim_open_exit);
                                                baseDialog.dismiss();
                                                return true;
                                            }
                                        }).setCancelButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                                    @Override
                                    public boolean onClick(MessageDialog baseDialog, View v) {
                                  /* 清空缓存的未完成任务，防止它们在以后的任务中出现*/
                                        for (String s: paths){
                                            FileTool.deleteFile(s);
                                        }
                                        // The stored list is cleared only after its files are
                                        // deleted, so the next check finds nothing to offer.
                                        PreferenceUtil.setSharedPreference(null);
                                        baseDialog.dismiss();
                                        return true;
                                    }
                                });
                            }
                        }));
                    }
                }
        }
        // Set even when no paths were found or disposables was null, so the prompt is considered
        // at most once per fragment instance and later resumes skip it.
        noCompleteTaskChecked = true;       //因为已经检查过防止反复检查
    }
    /**
     * Deletes the row on a new thread, then on the main thread removes its PDF file and its list
     * entry. position is an index into documents, not an adapter position. With three items and
     * position 1, the file of documents[1] is deleted and the entry removed, then
     * notifyItemRemoved(1) and notifyItemRangeChanged(1, 2) update the rows after it. On error
     * only the message is logged, and the file and the list stay as they were.
     */
    private void deleteItem(Document document, int position) {
        if (disposables != null) {
            disposables.add(Observable.create(new ObservableOnSubscribe<Document>() {
                @Override
                public void subscribe(@NotNull ObservableEmitter<Document> emitter) throws Exception {
                    documentDao.delete(document);
                    // Emitting after the delete means the file and the list entry are removed only
                    // once the table delete returned without throwing.
                    emitter.onNext(document);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Document>() {
                @Override
                public void accept(Document documents) throws Exception {
                    // The file path is read from the list at position when the callback runs, not
                    // from the Document that was deleted.
                    FileTool.deleteFile(ScanPDFFragment.this.documents.get(position).getPath());
                    ScanPDFFragment.this.documents.remove(position);
                    if (adapter != null) {
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, ScanPDFFragment.this.documents.size());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogTool.d(TAG, "accept: " + throwable.getMessage());
                }

            }));
        }
    }
    /**
     * 初始化数据项
     */
    private void initData() {
        if (disposables != null) {
            disposables.add(documentDao.findAll().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Document>>() {
                        @Override
                        public void accept(List<Document> documents) throws Exception {
                            if (ScanPDFFragment.this.documents == null) {
                                ScanPDFFragment.this.documents = new ArrayList<>();
                            }
                            // The list is refilled in place. For example, if findAll yields [a, b,
                            // c] and b's file is missing, the list ends as [a, c] and b is removed
                            // from the table.
                            ScanPDFFragment.this.documents.clear();
                            ScanPDFFragment.this.documents.addAll(documents); // 添加所有项
                            if (documents != null & documents.size() > 0) {
                                // The loop walks the list received from findAll while removals go
                                // to the field's list, so a removal does not disturb the
                                // iteration.
                                for (Document doc : documents) {
                                    // Rows whose PDF no longer exists on disk are deleted from the
                                    // table and dropped from the list.
                                    if (!FileTool.isFileExists(doc.getPath())) {
                                        documentDao.delete(doc);
                                        ScanPDFFragment.this.documents.remove(doc);
                                    }
                                }
                            }
                            if (adapter != null) {
                                // notifyDataSetChanged redraws every row because the refill can
                                // change any of them.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from findAll are only logged; the list keeps its previous
                            // contents.
                            LogTool.d(TAG, "accept: " + throwable.getMessage());
                        }
                    }));
        }
    }
    /**
     * Sets up the recycler view and the adapter from initView; the rows themselves arrive later
     * through initData on resume.
     */
    private void loadData() {
        recyclerView.setRefreshEnabled(false); //关闭下拉刷新
        recyclerView.setLoadMoreEnabled(false);//关闭加载更多
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ScanPDFAdapter(getContext(),documents);
        recyclerView.setEmptyView(emptyView);

        //设置适配器
        recyclerView.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (documents != null && documents.size() > 0) {
                    // Click positions are taken as one past the index in documents, hence position
                    // - 1; the PDF opens only while its file still exists, and its path goes in
                    // the "PDF" extra.
                    Document document = documents.get(position - 1);
                    if (document != null) {
                        if (FileTool.isFileExists(document.getPath())) {
                            Intent intent = new Intent(getActivity(), PDFActivity.class);
                                intent.putExtra("PDF", document.getPath());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // 条目child事件
        adapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(com.superrecycleview.superlibrary.adapter.SuperBaseAdapter adapter, View view, int position) {
                // A child view click deletes nothing until the user confirms in this dialog.
                MessageDialog.build().setTitle(getString(R.string.delete_item))
                        .setMessage(getString(R.string.sure_to_delete))
                        .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                if (documents != null && documents.size() > 0) {
                                    // This uses the same offset of one as the item click, and
                                    // deleteItem receives the resulting list index, not the
                                    // adapter position.
                                    Document document = documents.get(position - 1);
                                    deleteItem(document, position - 1);
                                    baseDialog.dismiss();
                                }
                                return false;
                            }
                        }).setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {

                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                baseDialog.dismiss();
                                return false;
                            }
                        }).show();
            }
        });
    }


}
