/*
 * Binds subscription plan entries to rows of one layout: title, currency symbol, current price, an
 * optional struck-through original price, savings text, a recommend badge and a remark. A tap
 * stores the row's position through clickItem and rebinds every row, so the highlight and the two
 * savings labels swap. The entry is then passed to the ClickView listener if one is set. Whether
 * prices come from ready-made strings or from micro-unit amounts depends on whether a promotion
 * price and a currency code are present.
 */
package com.lannorel.amindpdf.module.vip;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.model.MemberKindEntity;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class MemberAdapter extends SuperBaseAdapter<MemberKindEntity> {
    private Context context;
    private List<MemberKindEntity> items;
    /**
     * -1 matches no adapter position, so no row is highlighted until one is tapped or clickItem is
     * called.
     */
    private int lastClickPosition = -1;
    private ClickView clickView;

    public MemberAdapter(Context context, List<MemberKindEntity> dataList) {
        super(context, dataList);
        this.context = context;
        this.items = dataList;
    }

    /**
     * Rebinds the whole list rather than just two rows, because the previously selected position
     * is not kept; with an empty list the range holds zero items.
     */
    public void clickItem(int position) {
        this.lastClickPosition = position;
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    protected int getItemLayoutId(int position, MemberKindEntity item) {
        return R.layout.item_member_order_gp;
    }

    public ClickView getClickView() {
        return clickView;
    }

    public void setClickView(ClickView clickView) {
        this.clickView = clickView;
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberKindEntity item, int position) {
        /**
         * 注意这里不一定能拿到价格
         */
        if (item == null) {
            return;
        }
        item.getIapSkuId();

        holder.setText(R.id.member_item_title, item.getIapTitle());

        // Stays empty when the entry has no currency code, and that empty value selects the
        // plain-string branches below; Currency.getInstance throws IllegalArgumentException for a
        // code that is not valid ISO 4217.
        String currencyUnit = "";
        if (!TextUtils.isEmpty(item.getPriceCurrencyCode())) {
            // The symbol depends on the default locale, so "USD" gives "$" under Locale.US but may
            // give "US$" in other locales.
            currencyUnit = Currency.getInstance(item.getPriceCurrencyCode()).getSymbol();
        }
        // 显示货币单位
        holder.setText(R.id.member_item_current_price_unit, currencyUnit);
        // 是否推荐
        if (item.getRecommend() == 1) {
            holder.getView(R.id.member_recommend).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.member_recommend).setVisibility(View.INVISIBLE);
        }

        // 原价，折扣
        if (!TextUtils.isEmpty(item.getPromotionPrice())) {
            TextView oldPriceView = (TextView) holder.getView(R.id.member_item_old_price);
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // 显示划线原价
            holder.setText(R.id.member_item_old_price, item.getPrice());
            // 没有货币符号
            if (TextUtils.isEmpty(currencyUnit)){
                holder.setText(R.id.member_item_current_price, item.getPromotionPrice());
                // Savings are regular minus introductory micros divided by one million as a float:
                // 9,990,000 minus 4,990,000 gives 5,000,000 micros, which is 5.0. It prints
                // through Float.toString, so the text shows "5.0", not "5.00". If either amount is
                // missing, both savings views are cleared.
                if (item.getPriceAmountMicros() == null || item.getIntroductoryPriceAmountMicros() == null) {
                    ((TextView) holder.getView(R.id.member_item_price_limit)).setText("");
                    ((TextView) holder.getView(R.id.member_item_limit_price)).setText("");

                } else {
                    ((TextView) holder.getView(R.id.member_item_price_limit)).setText(String.format("%s%s", context.getString(R.string.subs_order_save),
                            (item.getPriceAmountMicros() - item.getIntroductoryPriceAmountMicros()) / 1000000f));
                    ((TextView) holder.getView(R.id.member_item_limit_price)).setText(String.format("%s%s", context.getString(R.string.subs_order_save_n),
                            (item.getPriceAmountMicros() - item.getIntroductoryPriceAmountMicros()) / 1000000f));
                }
            }
            else {
                if (item.getPriceAmountMicros() == null || item.getIntroductoryPriceAmountMicros() == null) {
                    holder.setText(R.id.member_item_current_price, item.getPromotionPrice());
                    ((TextView) holder.getView(R.id.member_item_price_limit)).setText("");
                    ((TextView) holder.getView(R.id.member_item_limit_price)).setText("");
                } else {
                    // With a symbol known, the current price is rebuilt from introductory micros
                    // with two decimals under Locale.US, so 4,990,000 shows as "4.99" with a dot
                    // separator on any device. The savings then carry the symbol as a prefix, e.g.
                    // "$5.0".
                    holder.setText(R.id.member_item_current_price, String.format(Locale.US,"%.2f", item.getIntroductoryPriceAmountMicros() / 1000000f));
                    ((TextView) holder.getView(R.id.member_item_price_limit)).setText(String.format("%s%s", context.getString(R.string.subs_order_save),
                            currencyUnit + (item.getPriceAmountMicros() - item.getIntroductoryPriceAmountMicros())/ 1000000f));
                    ((TextView) holder.getView(R.id.member_item_limit_price)).setText(String.format("%s%s", context.getString(R.string.subs_order_save_n),
                            currencyUnit + (item.getPriceAmountMicros() - item.getIntroductoryPriceAmountMicros())/ 1000000f));
                }

            }

        } else {
            // Without a promotion price, no old price or savings text is set here. A known
            // currency takes the current price from introductory micros; otherwise the raw price
            // string is used.
            if(!TextUtils.isEmpty(currencyUnit)){
                holder.setText(R.id.member_item_current_price,String.format(Locale.US,"%.2f", item.getIntroductoryPriceAmountMicros() / 1000000f));
            }
            else {
                holder.setText(R.id.member_item_current_price, item.getPrice());
            }
        }

        holder.setText(R.id.member_item_reorder, item.getRecommendTitle());
        holder.setText(R.id.member_item_tip, item.getIapRemark());
        // Both savings views were filled above; the selected row shows one label variant on the
        // highlight background, and every other row shows the other variant on a transparent
        // background.
        if (position == lastClickPosition) {
            holder.getView(R.id.member_item_price_limit).setVisibility(View.VISIBLE);
            holder.getView(R.id.member_item_limit_price).setVisibility(View.GONE);
            holder.getView(R.id.member_item).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_subs_order));
        } else {
            holder.getView(R.id.member_item_limit_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.member_item_price_limit).setVisibility(View.GONE);
            holder.getView(R.id.member_item).setBackground(ContextCompat.getDrawable(context, R.color.transparent));
        }
        // The listener keeps the position from this bind; clickItem runs first, so the selection
        // is already updated when the callback fires.
        holder.getView(R.id.order_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
                if (MemberAdapter.this.getClickView() != null) {
                    MemberAdapter.this.getClickView().onclickView(v, item, position);
                }

            }
        });
    }


    public interface ClickView {
        public void onclickView(View view, MemberKindEntity memberKindEntity, int position);
    }

    public int getLastClickPosition() {
        return this.lastClickPosition;
    }

}
