/*
 * Pager adapter showing one card per SupportTools entry, with its image, title and content. A card
 * click first reports the tool name through AddPointTool. It then opens file selection in EDIT
 * mode for "Edit", or otherwise starts ContainerActivity with the name as the "fragment" extra.
 * Page width depends on orientation.
 */
package com.lannorel.amindpdf.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseMultiItemPageAdapter;
import com.lannorel.amindpdf.base.BaseViewPagerHolder;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.model.SupportTools;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.Utils;

import java.util.List;

public class ViewPagerAdapter extends BaseMultiItemPageAdapter implements View.OnClickListener{

    /**
     * May be null; getCount then reports 0 pages.
     */
    private List<SupportTools> tools;
    /**
     * Used for clicks and by getPageWidth, which reads it without a null check. It must therefore
     * be non-null whenever the pager lays out.
     */
    private Activity activity;

    public ViewPagerAdapter(List<SupportTools> tools,Activity activity) {
        this.tools = tools;
        this.activity = activity;
    }

    @Override
    protected void bindItem(final BaseViewPagerHolder viewHolder, final int position, int type) {
        AppCompatImageView imageView = (AppCompatImageView) viewHolder.getView(R.id.ll_bg);
        imageView.setImageResource(tools.get(position).getResId());
        TextView title = (TextView) viewHolder.getView(R.id.main_tv_support_tool_item_title);
        TextView content = (TextView) viewHolder.getView(R.id.main_tv_support_tool_item_content);
        SupportTools t = tools.get(position);
        title.setText(t.getTitle());
        content.setText(t.getContent());
        viewHolder.getView(R.id.main_cv_support_tool_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null activity the click does nothing, not even the AddPointTool report.
                if (activity!=null)
                {
                    AddPointTool.getInstance().clickBanner(activity,tools.get(position).getClassName(), Utils.getUserID());
                    // Exact, case-sensitive match. A null class name makes equals throw here.
                    if(tools.get(position).getClassName().equals("Edit")){
                        // The cast requires the host to be an AppCompatActivity.
                        DocumentActivity.openOrSelectFile((AppCompatActivity) activity,false,PDFOpenType.EDIT);
                    }else{
                        Intent intent = new Intent(activity,ContainerActivity.class);
                        // The tool's class name is the only data passed to ContainerActivity.
                        intent.putExtra("fragment",tools.get(position).getClassName());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_anim_open_enter,R.anim.activity_anim_open_exit);
                    }
                }
            }
        });
    }

    @Override
    protected int getViewType(int position) {
        // One view type, so every page uses the same layout.
        return 0;
    }

    @Override
    protected int getLayoutId(int position, int type) {
        return R.layout.item_support_tool_view;
    }

    @Override
    public int getCount() {
        return tools!=null?tools.size():0;
    }
    @Override
    public float getPageWidth(int position) {
        // The orientation is read on each call. In landscape each page takes half the pager width,
        // so two cards sit side by side; in portrait one card fills the width.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏判断逻辑
            return 0.5F;
        } else {
            //竖屏判断逻辑
            return 1F;
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnClickCallBack{
        void onClickView(View view,int position);
    }

}
