/*
 * Shows a PDF's bookmark outline as an expandable tree and returns the chosen bookmark to the
 * caller. startActivity stores the list in a static holder rather than the Intent, then launches
 * with request code 10010. initViews takes the list from the holder once, builds TreeNode roots
 * recursively and hands them to a TreeViewAdapter. Tapping a row sets result code 10086 with the
 * bookmark under the extra "bookmark" and finishes. With no bookmarks, an empty view and a toast
 * appear instead of the tree.
 */
package com.lannorel.amindpdf.module.pdf.pdf.bookmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityBookmarkBinding;
import com.lannorel.amindpdf.view.treeadapter.TreeNode;
import com.lannorel.amindpdf.view.treeadapter.TreeViewAdapter;
import com.lannorel.amindpdf.view.treeadapter.TreeViewBinder;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkBranch;
import com.lannorel.amindpdf.view.treeadapter.bean.BookmarkLeaf;
import com.lannorel.amindpdf.view.treeadapter.viewbinder.DirectoryNodeBinder;
import com.lannorel.amindpdf.view.treeadapter.viewbinder.FileNodeBinder;
import com.lannorel.pdf.model.PDFDocument;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkActivity
        extends BaseAppCompatActivity<ActivityBookmarkBinding>
{
    private static final String TAG = "BookmarkActivity";
    /**
     * Root nodes of the tree, filled by getTreeNode and passed as-is to the adapter.
     */
    private List<TreeNode> treeNodes = new ArrayList<>();

    public static void startActivity(final Activity context,
                                     final List<PDFDocument.Bookmark> objectList)
    {
        Intent intent = new Intent(context, BookmarkActivity.class);
        // The holder keeps this reference until initViews reads it, and reading clears it.
        DataHolder.setData(objectList);
        context.startActivityForResult(intent, 10010);
    }

    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bookmark;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Applied after super.finish so this exit animation replaces the default one on every
        // close through finish.
        overridePendingTransition(0, R.anim.activity_anim_close_exit_top);
    }


    /**
     * Adds the bookmark under treeNode and recurses. A bookmark with children becomes a
     * BookmarkBranch node and a leaf becomes a BookmarkLeaf node.
     */
    public void getTree(TreeNode treeNode, PDFDocument.Bookmark bookmark)
    {
        if (bookmark.hasChildren())
        {
            TreeNode child = new TreeNode<>(new BookmarkBranch(bookmark));
            treeNode.addChild(child);
            for (PDFDocument.Bookmark b : bookmark.getChildren())
            {
                getTree(child, b);
            }
        }
        else
        {
            treeNode.addChild(new TreeNode<>(new BookmarkLeaf(bookmark)));
        }
    }

    /**
     * Same branch/leaf split as getTree, but top-level nodes go into the given list instead of
     * under a parent. The list passed in is mutated and also returned. Example: [A with children
     * a1, a2; B] yields roots Branch(A) holding Leaf(a1) and Leaf(a2), then Leaf(B).
     */
    public List<TreeNode> getTreeNode(List<TreeNode> bookmarks, List<PDFDocument.Bookmark> mObjectBookmarks)
    {
        for (PDFDocument.Bookmark bookmark : mObjectBookmarks)
        {
            if (bookmark.hasChildren())
            {
                TreeNode treeNode = new TreeNode<>(new BookmarkBranch(bookmark));
                bookmarks.add(treeNode);
                for (PDFDocument.Bookmark b : bookmark.getChildren())
                {
                    getTree(treeNode, b);
                }

            }
            else
            {
                TreeNode treeNode = new TreeNode<>(new BookmarkLeaf(bookmark));
                bookmarks.add(treeNode);
            }
        }
        return bookmarks;
    }

    private ActivityBookmarkBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initViews dereferences this field for the toolbar and the list, so it must be set before
        // initViews runs.
        binding = getBinding();
    }

    private RecyclerView bookmarkRecyclerView;

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState)
    {
        List<PDFDocument.Bookmark> mObjectBookmarks = new ArrayList<>();
        // If the holder is empty (never set, or already drained), the empty list leads to the
        // empty-state branch below.
        if (DataHolder.hasData())
        {
            mObjectBookmarks = DataHolder.getData();
        }

        setTitle(getString(R.string.directory));
        setSupportActionBar(binding.pdfToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (mObjectBookmarks.size() > 0)
        {
            // Appends to the treeNodes field, so calling this twice would duplicate the roots.
            getTreeNode(treeNodes, mObjectBookmarks);
            bookmarkRecyclerView = binding.bookmarkRvList;
            LinearLayoutManager layoutManager = new LinearLayoutManager(BookmarkActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bookmarkRecyclerView.setLayoutManager(layoutManager);
            bookmarkRecyclerView.addItemDecoration(SuperDivider.newBitmapDivider());
            treeViewAdapter = new TreeViewAdapter(
                    treeNodes,
                    Arrays.asList(new TreeViewBinder[]{new FileNodeBinder(), new DirectoryNodeBinder()})
            );

            treeViewAdapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener()
            {
                @Override
                public boolean onClick(int position, TreeNode node, RecyclerView.ViewHolder viewHolder)
                {
                    // The view type is a layout id. item_bookmark1 rows carry BookmarkBranch
                    // content and item_bookmark2 rows carry BookmarkLeaf, and the casts rely on
                    // that pairing. Any other type does nothing.
                    if (viewHolder.getItemViewType() == R.layout.item_bookmark1)
                    {
                        PDFDocument.Bookmark bookmark = ((BookmarkBranch) node.getContent()).getBookmark();
                        Intent intent = new Intent();
                        intent.putExtra("bookmark", bookmark);
                        // The caller matches 10086 as the result code for its 10010 request.
                        setResult(10086, intent);
                        finish();
                    }
                    else if (viewHolder.getItemViewType() == R.layout.item_bookmark2)
                    {
                        PDFDocument.Bookmark bookmark = ((BookmarkLeaf) node.getContent()).getBookmark();
                        Intent intent = new Intent();
                        intent.putExtra("bookmark", bookmark);
                        setResult(10086, intent);
                        finish();
                    }
                    return false;
                }

                @Override
                public boolean onClickImage(TreeNode treeNode, RecyclerView.ViewHolder viewHolder)
                {
                    // Acts only on a branch whose isExpand is false at tap time, collapsing its
                    // sibling branches.
                    if (!treeNode.isLeaf() && !treeNode.isExpand())
                    {
                        treeViewAdapter.collapseBrotherNode(treeNode);
                    }
                    return false;
                }

                @Override
                public void onToggle(boolean isExpand, RecyclerView.ViewHolder viewHolder)
                {
                    // The cast assumes toggles come only from DirectoryNodeBinder rows.
                    ImageView arrowImg = ((DirectoryNodeBinder.ViewHolder) viewHolder).getIvArrow();
                    // rotationBy is relative: +90 on expand and -90 on collapse, so each
                    // expand/collapse pair returns the arrow to where it started.
                    int rotateDegree = isExpand ? 90 : -90;
                    arrowImg.animate().rotationBy(rotateDegree).start();
                }
            });

            bookmarkRecyclerView.setAdapter(treeViewAdapter);
        }
        else
        {
            // No layout manager or adapter is attached in this branch.
            getBinding().emptyList.setVisibility(View.VISIBLE);
            ToastUtil.showToast(getString(R.string.bookmark_not_data));
        }
    }

    private TreeViewAdapter treeViewAdapter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Returns true for every item, so all menu items count as handled, though only home closes
        // the screen.
        return true;
    }

    @Override
    protected void onDestroy()
    {
        LogTool.d(TAG, "onDestroy: ");
        super.onDestroy();
    }

    /**
     * Enum singleton used as a one-shot handoff between startActivity and initViews. The static
     * methods act on INSTANCE.
     */
    private enum DataHolder
    {
        INSTANCE;

        private List<PDFDocument.Bookmark> mObjectList;

        public static boolean hasData()
        {
            return (INSTANCE.mObjectList != null);
        }

        public static List<PDFDocument.Bookmark> getData()
        {
            List<PDFDocument.Bookmark> objectList = INSTANCE.mObjectList;
            // Clearing after the read makes the handoff single-use: a second call returns null,
            // and hasData then reports false.
            INSTANCE.mObjectList = null;
            return objectList;
        }

        public static void setData(final List<PDFDocument.Bookmark> objectList)
        {
            INSTANCE.mObjectList = objectList;
        }
    }
}
