/*
 * Links a MagicIndicator tab strip to a ViewPager2 in both directions. Each string in titles
 * becomes one tab title, and a short line indicator is drawn under the current tab. Tapping a
 * title moves the pager to that page. Pager scroll and selection events are passed on to the
 * indicator, so the line and the title colours follow a swipe. The optional callback runs after a
 * tap and after each page selection.
 */
package com.lannorel.amindpdf.view.viewpage;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;

import java.util.List;
import java.util.concurrent.Callable;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MagicIndicatorBind {

    /**
     * The flag fix is passed straight to setAdjustMode. indicatorColor and selectedColor are
     * colour resource ids resolved through ContextCompat.getColor, not ARGB values. The raw
     * Callable's return value is ignored; any exception it throws is printed and not rethrown.
     */
    public static void bindViewPage(@NonNull MagicIndicator magicIndicator,
                                    @NonNull ViewPager2 viewPager, @NonNull List<String> titles,
                                    float titleTextSize, boolean fix, int indicatorColor, int selectedColor, Callable callback) {
        CommonNavigator commonNavigator = new CommonNavigator(APPApplication.getInstance());
        commonNavigator.setAdjustMode(fix);    //设置Indicator是否自适应

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {  //设置Adapter
            @Override
            public int getCount() {    //设置数量
                // The tab count is read from titles, and getTitleView is then asked for each index
                // from 0 to size - 1.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) { //设置Title
                ScaleTransitionPagerTitleView view = new ScaleTransitionPagerTitleView(APPApplication.getInstance());
                view.setText(titles.get(index));
                view.setTextSize(titleTextSize);
                // Unselected titles always use the white colour resource; only the selected colour
                // comes from the caller.
                view.setNormalColor(ContextCompat.getColor(context, R.color.white));
                view.setSelectedColor(ContextCompat.getColor(context, selectedColor));
                view.setOnClickListener(new View.OnClickListener() {   //设置点击事件
                    @Override
                    public void onClick(View v) {
                        // When this changes the page, ViewPager2 also calls onPageSelected below,
                        // so a tap onto another tab runs callback twice: once here and once there.
                        viewPager.setCurrentItem(index);
                        try {
                            if (callback != null) callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return view;


            }

            @Override
            public IPagerIndicator getIndicator(Context context) {  //设置指示器
                LinePagerIndicator indicatorView = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 20dp, instead of
                // stretching it to the title's width.
                indicatorView.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicatorView.setXOffset(0);
                indicatorView.setLineHeight(UIUtil.dip2px(context, 2));
                indicatorView.setLineWidth(UIUtil.dip2px(context, 20));
                indicatorView.setRoundRadius(UIUtil.dip2px(context, 1));
                // Separate start and end interpolators move the line's two ends at different rates
                // while it slides between tabs, so it stretches and then catches up.
                indicatorView.setStartInterpolator(new AccelerateInterpolator());
                indicatorView.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicatorView.setColors(ContextCompat.getColor(context, indicatorColor));
                return indicatorView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);   //关联到Indicator
        // The indicator is only told about pager changes through these forwarded calls; without
        // this callback the line and the title colours would stay put during swipes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
                try {
                    if (callback != null) callback.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
