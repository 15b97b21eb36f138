/*
 * Shows the open document's bookmarks sorted by page and lets the user jump to one, delete it or
 * rename it. On the first onResume it creates the disposable container, builds the list and
 * adapter, then subscribes to the bookmark DAO for the document path. Each emission refills the
 * same list the adapter holds and refreshes it. Tapping a row stores a JumpPage in PDFActivity and
 * finishes the activity. Tapping a row's more button opens a bottom sheet whose choice arrives in
 * onItemSelected, which uses the bookmark and position remembered when the sheet opened.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.bean.JumpPage;
import com.lannorel.amindpdf.databinding.FragmentBookmarkBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.room.Bookmark;
import com.lannorel.amindpdf.room.BookmarkInfo;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.BookmarkUtils;
import com.lannorel.amindpdf.view.bottomsheet.Item;
import com.lannorel.amindpdf.view.bottomsheet.ModalBottomSheetDialog;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookmarkFragment extends BaseFragment<FragmentBookmarkBinding> implements ModalBottomSheetDialog.Listener {

    /**
     * One list instance shared with the adapter; it is cleared and refilled in place so the
     * adapter sees updates without being given a new list.
     */
    private List<BookmarkInfo> bookmarks;
    private BookmarkAdapter adapter;
    private ModalBottomSheetDialog bottomSheetDialog;
    private CompositeDisposable disposables;

    /**
     * Runs the DAO query on a new thread and delivers results on the main thread; it does nothing
     * until onResume has created disposables.
     */
    private void initData() {
        if (disposables != null) {
            disposables.add(PDFDocumentDatabase.getInstance(getContext()).bookmarkDao().getByObservable(OutlineActivity.getPath())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bookmark>() {
                        @Override
                        public void accept(Bookmark bookmark) throws Exception {
                            if (bookmarks == null) {
                                bookmarks = new ArrayList<>();
                            }
                            // Each emission replaces the whole list rather than merging into it.
                            bookmarks.clear();
                            if (bookmark != null) {
                                List<BookmarkInfo> list = bookmark.getBookmarkInfo();
                                bookmarks.addAll(list);
                                // Sorts ascending by page, so bookmarks on pages 7, 2 and 4 are
                                // shown as 2, 4, 7.
                                Collections.sort(bookmarks, new Comparator<BookmarkInfo>() {
                                    @Override
                                    public int compare(BookmarkInfo o1, BookmarkInfo o2) {
                                        return o1.getPage() - o2.getPage();
                                    }
                                });
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors are shown as a toast with the exception message and also
                            // logged.
                            ToastUtil.showToast(throwable.getMessage());
                            LogTool.d("accept: " + throwable.getMessage());
                        }
                    }));
        }
    }

    private void initRecycleView() {
        bookmarks = new ArrayList<>();
        adapter = new BookmarkAdapter(getContext(), bookmarks);
        adapter.setItemAnimation(AnimationType.ALPHA);
        getBinding().bookmarkList.setRefreshEnabled(false);
        getBinding().bookmarkList.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().bookmarkList.setEmptyView(getBinding().emptyList);
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pPos) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                if (pPos < 0) {
                    return;
                }
                // Adapter positions are one past the list index, as the child-click range check of
                // 1..size shows, so position 1 maps to bookmarks[0].
                BookmarkInfo bookmarkInfo = bookmarks.get(pPos - 1);
                if (getActivity() == null) return;
                if (bookmarkInfo == null) return;
                OutlineActivity outlineActivity = (OutlineActivity) getActivity();
                JumpPage jumpPage = new JumpPage();
                jumpPage.setNeedJump(true);
                // Asks for the cache to be cleared when OutlineActivity has recorded a data
                // change.
                jumpPage.setNeedCleanCache(OutlineActivity.dataChanged);
                jumpPage.setPage(bookmarkInfo.getPage());
                PDFActivity.setJumpPage(jumpPage);
                // The jump is handed over through PDFActivity's static setter before this activity
                // finishes.
                getActivity().finish();
            }
        });
        adapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int pPos) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // Rejects positions outside 1..size before indexing with pPos - 1.
                if (pPos <= 0 || pPos > bookmarks.size()) return;
                BookmarkInfo bookmark = bookmarks.get(pPos - 1);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_fragment_bookmark, null);
                bottomSheetDialog = new ModalBottomSheetDialog.Builder()
                        .setRoundedModal(true)
                        .setContentView(contentView)
                        .add(R.menu.operate_bookmark)
                        .build();
                // Shows the sheet only when it is not already visible and the fragment has an
                // activity.
                if (bottomSheetDialog != null && !bottomSheetDialog.isVisible() && getActivity() != null) {
                    bottomSheetDialog.setListener(BookmarkFragment.this);
                    bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "bookmark");
                }
                // Remembered for onItemSelected; the position stays in adapter terms so that
                // notifyItemRemoved can use it directly.
                selectedBookmark = bookmark;
                selectedPosition = pPos;
            }
        });
        getBinding().bookmarkList.setAdapter(adapter);
        if (adapter != null) {
            adapter.setDatas(bookmarks);
        }
    }

    public static BookmarkFragment newInstance() {
        BookmarkFragment fragment = new BookmarkFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookmark;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing disposes the DAO subscription so that no emission reaches the destroyed view,
        // and it leaves the container usable afterwards.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

    private BookmarkInfo selectedBookmark;
    private int selectedPosition;

    @Override
    public void onItemSelected(String name, Item item) {
        // Drops a selection that follows the previous one too quickly.
        if (AntiShakeUtils.isFastClick()) {
            return;
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isVisible()) {
            bottomSheetDialog.dismiss();
        }
        if (selectedBookmark != null) {
            switch (item.getId()) {
                case R.id.action_delete:
                    // 删除操作
                    bookmarks.remove(selectedBookmark);
                    BookmarkUtils.deleteBookmark(OutlineActivity.getPath(), bookmarks, null);
                    if (adapter != null) {
                        // selectedPosition is the adapter position, so it already includes the
                        // one-row offset.
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                    break;
                case R.id.action_rename:
                    // The name dialog saves the typed name over this page's entry. The list
                    // follows through the DAO subscription.
                    BookmarkUtils.addBookmark(getContext(), selectedBookmark.getPage(), OutlineActivity.getPath(), null);
                    break;
            }
        }
    }

    /**
     * Makes the setup in onResume run only once per fragment instance.
     */
    private boolean initialized = false;

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: disposables must exist before initData subscribes, and the shared
        // list and adapter must exist before the first emission refills and refreshes them.
        if (!initialized) {
            initialized = true;
            disposables = new CompositeDisposable();
            initRecycleView();
            initData();
        }
    }
}
