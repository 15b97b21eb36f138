/*
 * Shows a PDF's bookmark outline as an expandable tree and sends the chosen page back to the
 * reader. On the first resume, init reads the bookmark list from the native document on an io
 * thread behind a wait dialog. It then builds TreeNode roots on the main thread through
 * getTreeNode and getTree and attaches a TreeViewAdapter. Tapping a row stores a JumpPage in
 * PDFActivity and finishes the host activity, and arrow taps collapse sibling branches and rotate
 * the arrow. If the load is still pending when the view is destroyed, it is cancelled and the next
 * resume starts it again.
 */
package com.lannorel.amindpdf.module.pdf.pdf.outline.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseFragment;
import com.lannorel.amindpdf.bean.JumpPage;
import com.lannorel.amindpdf.databinding.FragmentOutlineBinding;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.outline.OutlineActivity;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewAdapter;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkBranch;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkLeaf;
import com.lannorel.amindpdf.view.treeadapter.viewbinder.DirectoryNodeBinder;
import com.lannorel.amindpdf.view.treeadapter.viewbinder.FileNodeBinder;
import com.lannorel.pdf.core.pdf.PDFCoreTool;
import com.lannorel.pdf.model.PDFDocument;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutlineFragment extends BaseFragment<FragmentOutlineBinding> {

    /**
     * Root list of the outline tree, filled in place by getTreeNode. Nothing clears it, so every
     * loadCatalog call with bookmarks appends more roots.
     */
    private List<TreeNode> treeNodes = new ArrayList<>();
    private TreeViewAdapter adapter;
    private Disposable loadDisposable;
    /**
     * Limits the load to one run per fragment rather than one per resume. onDestroyView resets it
     * only when a load was interrupted.
     */
    private boolean hasLoaded = false;

    private void init() {
        WaitDialog.show(R.string.please_wait);
        PDFDocument document = OutlineActivity.getDocument();
        // A native handle of 0 is treated as no open document. In that case the dialog is
        // dismissed and nothing is loaded or shown.
        if (document != null && document.getNativeDocInstance() != 0) {
            loadDisposable = Observable.create(new ObservableOnSubscribe<List<PDFDocument.Bookmark>>() {
                @Override
                public void subscribe(ObservableEmitter<List<PDFDocument.Bookmark>> emitter) throws Exception {
                    // Runs on the io scheduler, so the native bookmark read stays off the main
                    // thread. The single list is emitted and then the stream completes.
                    emitter.onNext(PDFCoreTool.getInstance().getBookmarkList(document, 0, false));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<PDFDocument.Bookmark>>() {
                        @Override
                        public void accept(List<PDFDocument.Bookmark> list) throws Exception {
                            // Both the success and error paths dismiss the dialog before touching
                            // the views, so it never outlives the load.
                            WaitDialog.dismiss();
                            loadCatalog(list);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            WaitDialog.dismiss();
                            // A failed read shows the empty-list view instead of the tree.
                            getBinding().emptyList.setVisibility(View.VISIBLE);
                        }
                    });

        } else {
            WaitDialog.dismiss();
        }
    }

    private void loadCatalog(List<PDFDocument.Bookmark> list) {
        // An empty list skips the RecyclerView setup entirely and shows the empty view. Each
        // non-empty call adds another divider decoration.
        if (list.size() > 0){
            getTreeNode(treeNodes,list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            getBinding().outlineList.setLayoutManager(layoutManager);
            getBinding().outlineList.addItemDecoration(SuperDivider.newBitmapDivider());
            // The binder list pairs FileNodeBinder and DirectoryNodeBinder with the leaf and
            // branch row layouts.
            adapter = new TreeViewAdapter(treeNodes,
                    Arrays.asList(new FileNodeBinder(), new DirectoryNodeBinder()));
            adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
                @Override
                public boolean onClick(int position, TreeNode node, RecyclerView.ViewHolder holder) {
                    // The view type is compared with layout ids. item_bookmark1 rows hold
                    // BookmarkBranch (entries with children) and item_bookmark2 rows hold
                    // BookmarkLeaf (leaves).
                    if (holder.getItemViewType() == R.layout.item_bookmark1) {
                        // Branch rows also jump to their own page, but unlike leaves they do not
                        // set needCleanCache.
                        PDFDocument.Bookmark bookmark = ((BookmarkBranch)node.getContent()).getBookmark();
                        JumpPage jumpPage = new JumpPage();
                        jumpPage.setNeedJump(true);
                        jumpPage.setPage(bookmark.getPageIdx());
                        PDFActivity.setJumpPage(jumpPage);
                        // getActivity is null once the fragment is detached, so the jump is stored
                        // but nothing is finished.
                        if (getActivity() != null){
                            getActivity().finish();
                        }
                    } else if (holder.getItemViewType() == R.layout.item_bookmark2) {
                        if (getActivity() != null){
                            OutlineActivity outlineActivity = (OutlineActivity) getActivity();

                            PDFDocument.Bookmark bookmark = ((BookmarkLeaf) node.getContent()).getBookmark();
                            JumpPage jumpPage = new JumpPage();
                            jumpPage.setNeedJump(true);
                            // Leaf jumps pass OutlineActivity.dataChanged through, so the reader
                            // can tell whether cached pages need clearing.
                            jumpPage.setNeedCleanCache(OutlineActivity.dataChanged);
                            jumpPage.setPage(bookmark.getPageIdx());
                            PDFActivity.setJumpPage(jumpPage);
                            getActivity().finish();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onClickImage(TreeNode node, RecyclerView.ViewHolder holder) {
                    // Acts only for a branch the node reports as not expanded. Leaves and expanded
                    // branches are left to the adapter.
                    if (!node.isLeaf() && !node.isExpand()) {
                        adapter.collapseBrotherNode(node);
                    }
                    return false;
                }

                @Override
                public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                    // The cast assumes toggles come only from branch rows, whose holder is
                    // DirectoryNodeBinder.ViewHolder.
                    DirectoryNodeBinder.ViewHolder dirViewHolder = (DirectoryNodeBinder.ViewHolder) holder;
                    ImageView ivArrow = dirViewHolder.getIvArrow();
                    // Expanded gives 0 degrees and collapsed gives 90, animated from the arrow's
                    // current rotation.
                    int rotateDegree = isExpand ? 0 : 90;
                    ivArrow.animate().rotation(rotateDegree).start();
                }
            });
            getBinding().outlineList.setAdapter(adapter);
        }else {
            getBinding().emptyList.setVisibility(View.VISIBLE);
        }
    }

    public static OutlineFragment newInstance() {
        return new OutlineFragment();
    }

    /**
     * Adds bookmark under treeNode and recurses into its children, so the tree depth matches the
     * bookmark nesting. Entries with children become BookmarkBranch and leaves become BookmarkLeaf.
     */
    public void getTree(TreeNode treeNode, PDFDocument.Bookmark bookmark) {
        if (bookmark.hasChildren()) {
            TreeNode treeNodeChild = new TreeNode<>(new BookmarkBranch(bookmark));
            treeNode.addChild(treeNodeChild);
            // Recursion depth equals the bookmark nesting depth.
            for (PDFDocument.Bookmark b : bookmark.getChildren()) {
                getTree(treeNodeChild, b);
            }
        } else {
            TreeNode treeNodeChild = new TreeNode<>(new BookmarkLeaf(bookmark));
            treeNode.addChild(treeNodeChild);
        }
    }

    /**
     * Applies the same branch/leaf split as getTree to the top-level list, but adds the nodes to
     * the given list instead of a parent. For example, a top-level bookmark with two childless
     * children becomes one BookmarkBranch root holding two BookmarkLeaf nodes. The returned list
     * is the same one that was passed in.
     */
    public List<TreeNode> getTreeNode(List<TreeNode> treeNodes, List<PDFDocument.Bookmark> bookmarkList) {

        for (PDFDocument.Bookmark bookmark : bookmarkList) {
            if (bookmark.hasChildren()) {
                TreeNode treeNode = new TreeNode<>(new BookmarkBranch(bookmark));
                treeNodes.add(treeNode);
                for (PDFDocument.Bookmark b : bookmark.getChildren()) {
                    getTree(treeNode, b);
                }
            } else {
                TreeNode treeNode = new TreeNode<>(new BookmarkLeaf(bookmark));
                treeNodes.add(treeNode);
            }
        }
        return treeNodes;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outline;
    }

    /**
     * Left empty because loading is deferred to onResume, where the view binding is ready.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume runs init and sets the flag, and a later resume after
        // returning from another screen skips the reload.
        if (!hasLoaded){
            init();
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        // A completed or failed load is already disposed, so this branch only runs when the view
        // goes away mid-load.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            WaitDialog.dismiss();
            // Reset so that the cancelled load is started again on the next resume.
            hasLoaded = false;
        }
        super.onDestroyView();
    }


}
