/*
 * A full-screen popup that searches a PDFView's text and jumps to the hit the user picks.
 * Submitting a new keyword clears the list and calls searchText, which shows a wait dialog and
 * hands the request to the shared SearchTextTaskTool. Hits come back one by one through
 * onCompleted and are added to searchResults, the one list read by the adapter, the page-group
 * header decoration and the item-click handler. The list has one header row, so every adapter
 * position is one more than its index in searchResults. show must run before any search, because
 * searchText does nothing while pdfView is null.
 */
package com.lannorel.pdf.view.otherview.searchview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannorel.pdf.R;
import com.lannorel.pdf.model.SearchText;
import com.lannorel.pdf.tools.task.SearchTextTaskTool;
import com.lannorel.pdf.tools.task.TaskCompleteListener;
import com.lannorel.pdf.view.PDFView;
import com.lannorel.pdf.view.decoration.PowerfulStickyDecoration;
import com.lannorel.pdf.view.decoration.listener.OnGroupClickListener;
import com.lannorel.pdf.view.decoration.listener.PowerGroupListener;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.KeyboardTool;
import com.mine.tools.LogTool;
import com.mine.tools.SoftInputUtil;
import com.mine.tools.Tools;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.List;

public class SearchView implements TaskCompleteListener<SearchText> {
    private final static String TAG = SearchView.class.getSimpleName();
    private AddAndSubEditText searchEditText;
    private SuperRecyclerView resultView;
    private PowerfulStickyDecoration decoration;
    private SearchTextAdapter adapter;
    /**
     * Last keyword the user submitted; submitting the same text again returns early without
     * starting another search.
     */
    private String searchKeyword = "";
    private List<SearchText> searchResults = new ArrayList<>();
    /**
     * Passed as the page argument of every search; nothing in this class changes it.
     */
    private int searchPage = 0;
    private PopupWindow popupWindow;
    private PDFView pdfView;
    private Context context;
    private boolean searchPending = false;

    public SearchView(final Activity activity) {
        context = activity;
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_search_window, null);
        searchEditText = contentView.findViewById(R.id.pdf_search_et);
        resultView = contentView.findViewById(R.id.pdf_rv_search);
        resultView.setVisibility(View.INVISIBLE);
        // Both -1 sizes are MATCH_PARENT, so the popup covers the screen; it is made focusable so
        // the edit field can receive keyboard input.
        popupWindow = new PopupWindow(contentView, -1, -1, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Undoes the dimming applied in show and closes the keyboard however the popup was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activity != null) {
                    bgAlpha(activity, 1.0F);
                    SoftInputUtil.hideSoftInput(searchEditText);
                }
            }
        });
        // A tap on the backdrop closes the popup only while the result list is hidden, so taps
        // around a visible list do not close it.
        popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultView.getVisibility() != View.VISIBLE) {
                    SearchView.this.dismiss();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        resultView.setLayoutManager(linearLayoutManager);
        // Hits arrive through onCompleted rather than from refresh or load-more gestures, so both
        // are turned off.
        resultView.setRefreshEnabled(false);
        resultView.setLoadMoreEnabled(false);
        TextView emptyTv = new TextView(activity);
        emptyTv.setText(R.string.no_data);
        resultView.setEmptyView(emptyTv);
        initDecoration();
        resultView.addItemDecoration(decoration);
        resultView.addItemDecoration(SuperDivider.newBitmapDivider());
        initAdapter(activity);
        Drawable drawableLeft = activity.getResources().getDrawable(R.drawable.ic_search);
        Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.ic_clean);
        drawableLeft.setTint(ContextCompat.getColor(activity, R.color.text_color_666));
        rightDrawable.setTint(ContextCompat.getColor(activity, R.color.text_color_666));
        Drawable finalDrawableLeft = drawableLeft;
        // setCompoundDrawables draws each drawable inside its own bounds, so bounds must be set
        // first or the icons get no size.
        finalDrawableLeft.setBounds(0, 0, finalDrawableLeft.getMinimumWidth(), finalDrawableLeft.getMinimumHeight());  //设置图片大小
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());  //设置图片大小
        searchEditText.setCompoundDrawables(finalDrawableLeft, null, null, null);//设置大小
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while there is text; emptying the field hides the
                // list but keeps searchResults and searchKeyword, so resubmitting the same keyword
                // is still ignored.
                if (!TextUtils.isEmpty(s)) {
                    searchEditText.setCompoundDrawables(finalDrawableLeft, null, rightDrawable, null);//设置大小
                } else {
                    resultView.setVisibility(View.INVISIBLE);
                    searchEditText.setCompoundDrawables(finalDrawableLeft, null, null, null);//设置大小
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnDrawableRightListener(new AddAndSubEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                searchEditText.setText("");
                resultView.setVisibility(View.INVISIBLE);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action and a hardware Enter key run the same steps; both return
                // false so default handling still happens, while other actions return true and are
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEditText.getText().toString();
                    if (searchKeyword.equals(keyword)) {
                        return false;
                    }
                    searchKeyword = keyword;
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    // Passing true asks the task to start from a cleared state for the new
                    // keyword.
                    searchText(searchKeyword, searchPage, true);
                    KeyboardTool.hideSoftInput(activity, searchEditText);
                    return false;
                }
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keyword = searchEditText.getText().toString();
                    if (searchKeyword.equals(keyword)) {
                        return false;
                    }
                    searchKeyword = keyword;
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    searchText(searchKeyword, searchPage, true);
                    KeyboardTool.hideSoftInput(activity, searchEditText);
                    return false;
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        // Only the text view has a click listener, so this handler, not the empty item-click one
        // above, is what reacts to a tap on a hit.
        adapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View childView, int position) {
                LogTool.d(TAG, "onItemChildClick: position:" + (position - 1));
                SearchView.this.dismiss();
                // Cancelling stops the running search from delivering more hits after the popup
                // has closed.
                SearchTextTaskTool.getInstance().cancelTask();
                // The adapter position counts the header row, so one is subtracted; for example,
                // tapping the first hit gives position 1 and reads index 0.
                SearchText item = searchResults.get(position - 1);
                int focusPage = item.getPage();
                pdfView.setSelectPage(focusPage);
                // The page's offset along the scroll axis and across it, both at the current zoom.
                final float offset = pdfView.layoutManager.getPageOffset(item.getPage(), pdfView.getZoom());
                final float secondaryOffset = pdfView
                        .layoutManager.getSecondaryPageOffset(item.getPage(), pdfView.getZoom());
                List<RectF> targetLists = item.getRectF();
                // Only the first rectangle of the hit is used; a hit without rectangles only
                // selects its page.
                if (targetLists != null && targetLists.size() > 0) {
                    RectF rect = targetLists.get(0);
                    LogTool.d(TAG, "onItemChildClick: rectF " + rect.toString());
                    LogTool.d(TAG, "onItemChildClick: pageOffset " + offset);
                    LogTool.d(TAG, "onItemChildClick: secondaryPageOffset " + secondaryOffset);
                    // In vertical mode the page offset adds to y; for example, rect left 100, top
                    // 300, secondary offset 40 and page offset 1200 give moveTo(-140, -1500).
                    // Horizontal mode adds the page offset to x instead.
                    if (pdfView.isSwipeVertical()) {
                        float x = rect.left + secondaryOffset;
                        float y = rect.top + offset;
                        pdfView.moveTo(-x, -y);
                        pdfView.loadPages();
                    } else {
                        float x = rect.left + offset;
                        float y = rect.top + secondaryOffset;
                        pdfView.moveTo(-x, -y);
                        pdfView.loadPages();
                    }
                }
            }
        });
    }

    /**
     * Sets the activity window's alpha: show passes 0.618 to dim the page behind the popup, and
     * the dismiss listener passes 1.0 to restore it.
     */
    private void bgAlpha(Activity act, float ff) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = ff;
        act.getWindow().setAttributes(lp);
    }

    private void initAdapter(Context mContext) {
        adapter = new SearchTextAdapter(mContext, searchResults);
        resultView.setAdapter(adapter);
    }

    /**
     * Results on the same page return the same group name, so consecutive hits on one page share a
     * single sticky header.
     */
    private void initDecoration() {
        decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        if (searchResults.size() > position) {
                            return String.valueOf(searchResults.get(position).getPage());
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (searchResults.size() > position) {
                            View view = LayoutInflater.from(context).inflate(R.layout.item_group, null, false);
                            ((TextView) view.findViewById(R.id.tv)).setText(context.getString(R.string.page) + (searchResults.get(position).getPage() + 1));
                            return view;
                        }
                        return null;
                    }
                })
                .setGroupHeight(Tools.dp2px(context, 30)) //设置高度
                .setGroupBackground(context.getResources().getColor(R.color.gray)) //背景色
                .setDivideColor(Color.WHITE) //分割线的颜色
                .setDivideHeight(Tools.dp2px(context, 1)) //分割线高度
                .setCacheEnable(true) //开启缓存
                .setHeaderCount(1) //设置开始下标，列表顶部有一个占位头部
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                }).build();
    }

    public void dismiss() {
        if (popupWindow != null) {
            // Hides the keyboard before closing; the dismiss listener also hides it and restores
            // the window alpha.
            KeyboardTool.hideSoftInput(searchEditText.getContext(), searchEditText);
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void searchText(String keyword, int page, boolean clear) {
        // Before show has set pdfView, a search request is dropped silently.
        if (pdfView == null || context == null) {
            return;
        }
        // The cast needs the Activity given to the constructor to be an AppCompatActivity; any
        // other Activity throws ClassCastException here.
        WaitDialog.show((AppCompatActivity) context, context.getString(R.string.searching));
        // The list is shown before hits arrive so that its empty view can appear if nothing is
        // found.
        resultView.setVisibility(View.VISIBLE);
        SearchTextTaskTool.SearchTextInfo searchTextInfo = new SearchTextTaskTool.SearchTextInfo(page, keyword, clear, this::onCompleted);
        SearchTextTaskTool.getInstance().deal(searchTextInfo, pdfView);
    }

    public void show(Activity activity, PDFView pdfView) {
        // Elevation needs API 21 or above, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            popupWindow.setElevation(8.0F);
        }
        this.pdfView = pdfView;
        // pdfView is stored even when null, but the popup is shown and the page dimmed only with a
        // non-null view.
        if (pdfView != null) {
            popupWindow.showAtLocation(pdfView, Gravity.CENTER, 0, 0);
            bgAlpha(activity, 0.618F);
        }

        // Shows the keyboard 200 ms later, after the popup has time to appear; it is scheduled
        // even if the popup was not shown. The no-argument Handler uses the calling thread's
        // Looper, so show must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardTool.showSoftInput(searchEditText.getContext(), searchEditText);
            }
        }, 200);

    }

    @Override
    public void onCompleted(SearchText searchText, boolean isEnd) {
        // Posting to resultView moves the list and dialog updates onto the UI thread, whichever
        // thread the search task calls back on.
        resultView.post(new Runnable() {
            @Override
            public void run() {
                if (isEnd) {
                    // At the end of a search, the wait dialog is closed and the toast shown here
                    // only when no hit arrived; otherwise the dialog was already closed by the
                    // first hit.
                    if (searchResults.size() == 0) {
                        adapter.notifyDataSetChanged();
                        WaitDialog.dismiss();
                        ToastUtil.showToast(context.getString(R.string.no_data));
                    }
                } else {
                    WaitDialog.dismiss();
                    searchResults.add(searchText);
                    // After the add, the size equals the new hit's index plus one, which is its
                    // adapter position because of the header row; for example, the third hit has
                    // index 2 and position 3.
                    adapter.notifyItemInserted(searchResults.size());
                }
            }
        });
    }

}
