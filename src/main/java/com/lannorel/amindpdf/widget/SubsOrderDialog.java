/*
 * Shows a full-screen subscription dialog that lists member plans, buys or restores a Google Play
 * subscription and reports the purchase to the app's server. showSubOrderDialog binds the layout,
 * and findView and initView wire the widgets. After a short delay, initData fetches the plans,
 * sorts them and passes their store ids to the billing helper. The nested listener receives store
 * results: onQuerySuccess writes prices and trial text into the shared memberKinds list, and
 * onQueryCurrent acts on the pending action recorded by orderSubs or restorePurchase.
 * reportPurchaseToken retries a failed report and then falls back to a temporary membership stored
 * on the device, and dismissing the dialog disposes requests, releases the billing helper and
 * stops observing the host lifecycle.
 */
package com.lannorel.amindpdf.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.model.AgreementEntity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.model.MemberKindEntity;
import com.lannorel.amindpdf.model.PrivacyEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.module.vip.MemberAdapter;
import com.lannorel.amindpdf.module.web.WebViewActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.OrderService;
import com.lannorel.amindpdf.network.api.SettingService;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.utils.pay.google.GoogleBillingUtil;
import com.lannorel.amindpdf.utils.pay.google.OnGoogleBillingListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lihang.ShadowLayout;
import com.mine.tools.LogTool;
import com.mine.tools.NetTool;
import com.mine.tools.ScreenUtils;
import com.mine.tools.TextTool;
import com.mine.tools.WebViewTool;
import com.mine.tools.view.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理订单和恢复订单.
 */
public class SubsOrderDialog implements DefaultLifecycleObserver {
    private static final String TAG = "SubsOrderDialog";
    /**
     * Counts re-sends in reportPurchaseToken. Because the check is retryCount <= 3, a failing
     * report is sent again at counts 0, 1, 2 and 3, which is four re-sends, and the next failure
     * grants the temporary membership instead.
     */
    private int retryCount = 0;//回报订单尝试次数
    /**
     * Holds every network request of the dialog. It is created in findView, so the request methods
     * need findView to have run first, and it is cleared on dismiss so that no callbacks arrive
     * after the views are gone.
     */
    private CompositeDisposable disposables;
    private FullScreenDialog dialog;
    /**
     * Activity the dialog was shown on; the billing and tracking calls are skipped while it is
     * null.
     */
    private FragmentActivity hostActivity;
    private ImageView loadingIcon;
    private TextView agreementText;
    private TextView submitText;
    private TextView titleText;
    private GoogleBillingUtil billingUtil;
    /**
     * Last result of the current-purchase query; only its first entry is ever read, and it is
     * treated as the latest subscription.
     */
    private List<Purchase> purchases;
    /**
     * Plans in display order. The same list instance is handed to the adapter in initView, so
     * later loads refill it in place instead of reassigning it.
     */
    private List<MemberKindEntity> memberKinds;
    /**
     * Set by both buttons, but onQueryCurrent only checks it together with pendingAction order,
     * and clears it after launching the purchase flow.
     */
    private boolean purchasePending = false;//点击购买
    /**
     * Tells onQueryCurrent whether the query came from the buy button, the restore button or
     * neither (such as the query made after the plans load); it goes back to none after each
     * handled result.
     */
    private subs pendingAction = subs.none;// 可处理的操作类型
    private ObjectAnimator rotateAnimator;//动画
    private MemberAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Host lifecycle this object observes, kept so onDismiss can remove the observer again.
     */
    private Lifecycle lifecycle;

    /**
     * Binds widget references and click handlers from the inflated layout and prepares the spinner
     * animation. It also creates the request container, so it must run before any request method.
     */
    private void findView(View view) {
        disposables = new CompositeDisposable();
        loadingIcon = view.findViewById(R.id.av_subs_order);
        titleText = view.findViewById(R.id.tv_subs_order_title);
        submitText = view.findViewById(R.id.subs_order_submit_txt);
        recyclerView = view.findViewById(R.id.tv_subs_order_list);
        refreshLayout = view.findViewById(R.id.sl_subs_order_refresh);
        ShadowLayout order = view.findViewById(R.id.subs_order_submit);
        TextView restore = view.findViewById(R.id.tv_subs_order_restore);
        agreementText = view.findViewById(R.id.tv_subs_order_agreement);
        order.setOnClickListener(this::clickView);
        // The close button only dismisses; all cleanup happens in the dialog's onDismiss callback.
        view.findViewById(R.id.iv_subs_order_close).setOnClickListener((view1)->{
            if(this.dialog!=null){this.dialog.dismiss();}
        });
        restore.setOnClickListener(this::clickView);
        if(loadingIcon!=null){
            // One full turn takes 50,000 ms, so at a linear rate the icon turns about 7.2 degrees
            // per second. It repeats without end after a one-second delay, is started in onShow
            // and is cancelled in onDismiss.
            rotateAnimator = ObjectAnimator
                .ofFloat(loadingIcon, "rotation", 0f, 360f)
                .setDuration(50_000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setStartDelay(1000);
        }
    }

    private void initAgreement(Context context){
        // Builds one line with two clickable parts, the terms of use and the privacy policy,
        // separated by a bar. LinkMovementMethod is needed for the click spans to receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        TextTool.getBuilder("")
            .append(StringUtils.getString(R.string.use_agreement))
            .setForegroundColor(ContextCompat.getColor(context,R.color.mainColorBlue))
            .setClickSpan(new MyClickSpan(context, R.color.mainColorBlue,false) {

                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);
                    // Taps rejected by the repeat-click check return before any request starts.
                    if (AntiShakeUtils.isInvalidClick(widget)) { return;}
                    loadAgreement(context);
                    // Makes the selection highlight left on the tapped link transparent.
                    agreementText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            })
            .append(" | ")
            .append(StringUtils.getString(R.string.privacy))
            .setForegroundColor(ContextCompat.getColor(context,R.color.mainColorBlue))
            .setClickSpan(new MyClickSpan(context,R.color.mainColorBlue,false) {
              @Override
              public void onClick(@NonNull View widget) {
                  super.onClick(widget);
                  if (AntiShakeUtils.isInvalidClick(widget)) { return;}
                  loadPrivacyPolicy(context);
                  agreementText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
              }
          })
          .into(agreementText);
    }

    /**
     * 初始化数据.
     */
    private void initData(FragmentActivity context) {
        // Turns the refresh indicator on through post, so the call runs once the layout has been
        // laid out rather than during binding.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        // Asks the server for the plan list. On success, the plans replace the shared list's
        // contents, are sorted and shown, and their store ids go to the billing helper; the
        // indicator is then stopped later by onQuerySuccess or onFail. On a server failure or a
        // request error the indicator is stopped here.
        if (disposables != null) {
            disposables.add(RetrofitHelper.createService(OrderService.class)
                .getMemberGoodsInfo("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<List<MemberKindEntity>>>() {
                    @Override
                    public void accept(ServerHttpResult<List<MemberKindEntity>> listServerHttpResult) throws Exception {
                        if (listServerHttpResult.successful()) {
                            List<MemberKindEntity> data = listServerHttpResult.getData();
                            // An empty list, or one whose first entry is null, leaves both the
                            // list and the indicator as they are.
                            if (data.size() <= 0 || data.get(0) == null) {
                            } else {
                                if (memberKinds == null) {
                                    memberKinds = new ArrayList<>();
                                }
                                // Clearing and refilling keeps the list instance the adapter was
                                // built with.
                                memberKinds.clear();
                                memberKinds.addAll(data);
                                // Sorting before the ids are collected keeps the row order and the
                                // order of ids given to the billing helper the same.
                                sortList(memberKinds);
                                adapter.notifyDataSetChanged();
                                showGoogleSkuInfo(context);
                            }
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogTool.d(throwable.getMessage());
                        refreshLayout.setRefreshing(false);
                    }
                }));
        }

    }

    /**
     * 初始化google计费库.
     */
    private void initGoogleBilling(FragmentActivity activity, String[] subId) {
        // Registers the plan ids as subscription ids with an empty in-app array, and turns on
        // automatic acknowledgement in the helper.
        GoogleBillingUtil.setSkus(new String[]{}, subId);//in app
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
        // The built helper is kept in billingUtil. Until it is set, orderSubs and restorePurchase
        // start no purchase query; each load through initData builds it again with a new listener.
        billingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(activity, new OnMyGoogleBillingListener()).build(activity);
    }

    /**
     * 初始化视图.
     */
    private void initView(FragmentActivity activity) {
        // Plans scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // This decoration only calls the default, so it adds no spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        memberKinds = new ArrayList<>();
        adapter = new MemberAdapter(activity, memberKinds);
        recyclerView.setAdapter(adapter);
        // Selecting a plan updates the buy button. With no recommendation title it shows one line
        // at 18sp; otherwise the title goes on a second line and the text size drops to 14sp.
        adapter.setClickView(new MemberAdapter.ClickView() {
            @Override
            public void onclickView(View view, MemberKindEntity entity, final int position) {
                if (entity == null || TextUtils.isEmpty(entity.getRecommendTitle())) {
                    submitText.setTextSize(18);
                    submitText.setText(StringUtils.getString(R.string.subs_order_continue));
                } else {
                    submitText.setText(StringUtils.getString(R.string.subs_order_continue) + "\n" + entity.getRecommendTitle());
                    submitText.setTextSize(14);
                }

            }
        });
        // Pull-to-refresh reloads the plans and, through showGoogleSkuInfo, rebuilds the billing
        // helper.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(activity);
            }
        });
        // Reports the child as scrollable while the list has focus, which blocks the refresh
        // gesture only in that state.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return SubsOrderDialog.this.recyclerView.isFocused();
            }
        });
        // The title switches to the member text only when the user has rights and stored member
        // info exists; onResume and refreshUserInfo run the same check.
        if (Utils.hasRight()) {
            MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
            if (titleText != null && memberInfo != null) {
                titleText.setText(StringUtils.getString(R.string.subs_member));
            }
        }
    }

    /**
     * 点击查看用户协议.
     */
    private void loadAgreement(Context context)  {
        // Asks the server for the terms link and opens it in WebViewActivity. The default link is
        // the API base address plus the terms path. A server link replaces it when its urlType is
        // non-zero or it passes the URL check, so urlType 0 with a link that fails the check still
        // opens the default. urlType 1 also sets the html flag to false, and a failed request
        // opens the default link.
        disposables.add(RetrofitHelper.createService(SettingService.class)
            .getAgreementInfo("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ServerHttpResult<AgreementEntity>>() {
                @Override
                public void accept(ServerHttpResult<AgreementEntity> agreementEntityServerHttpResult) throws Exception {
                    int urlType = 0;//链接类型
                    String urlString = new StringBuilder().append(RetrofitHelper.apiUrl)
                        .append(StringUtils.getString(R.string.user_term_link)).toString();
                    if(agreementEntityServerHttpResult.successful()){
                        AgreementEntity entity = agreementEntityServerHttpResult.getData();
                        urlType = entity.getUrlType();
                        String agreementUrl = entity.getUrl();
                        if (urlType != 0 || WebViewTool.matchURLAddress(agreementUrl)) {
                            urlString = agreementUrl;
                        }
                    }
                    Intent it = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Only urlType 1 sets the html flag; other types leave it out of the bundle.
                    if (urlType == 1) {
                        bundle.putBoolean("webviewFragment_html", false);
                    }
                    bundle.putString("webviewFragment_url", urlString);
                    bundle.putString("webviewFragment_title", StringUtils.getString(R.string.use_agreement));
                    it.putExtra("bundle", bundle);
                    ActivityUtils.startActivity(it);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    String urlString = new StringBuilder().append(RetrofitHelper.apiUrl)
                        .append(StringUtils.getString(R.string.user_term_link)).toString();
                    Intent it = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webviewFragment_url", urlString);
                    bundle.putString("webviewFragment_title", StringUtils.getString(R.string.use_agreement));
                    it.putExtra("bundle", bundle);
                    ActivityUtils.startActivity(it);
                }
            }));
    }

    private void loadPrivacyPolicy(Context context)  {
        // Same flow as loadAgreement, but for the privacy policy, with its own default path and
        // page title.
        disposables.add(RetrofitHelper.createService(SettingService.class)
            .getPrivacyInfo("2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ServerHttpResult<PrivacyEntity>>() {
                @Override
                public void accept(ServerHttpResult<PrivacyEntity> privacyEntityServerHttpResult)
                    throws Exception {
                    int urlType = 0;//链接类型
                    String urlString = new StringBuilder().append(RetrofitHelper.apiUrl)
                        .append(StringUtils.getString(R.string.privacy_link)).toString();
                    if(privacyEntityServerHttpResult.successful()){
                        PrivacyEntity entity = privacyEntityServerHttpResult.getData();
                        urlType = entity.getUrlType();
                        String privacyUrl = entity.getUrl();
                        if (urlType != 0 || WebViewTool.matchURLAddress(privacyUrl)) {
                            urlString = privacyUrl;
                        }
                    }
                    Intent it = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    if (urlType == 1) {
                        bundle.putBoolean("webviewFragment_html", false);
                    }
                    bundle.putString("webviewFragment_url", urlString);
                    bundle.putString("webviewFragment_title", StringUtils.getString(R.string.privacy));
                    it.putExtra("bundle", bundle);
                    ActivityUtils.startActivity(it);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    String urlString = new StringBuilder().append(RetrofitHelper.apiUrl)
                        .append(StringUtils.getString(R.string.privacy_link)).toString();
                    Intent it = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("webviewFragment_url", urlString);
                    bundle.putString("webviewFragment_title", StringUtils.getString(R.string.privacy));
                    it.putExtra("bundle", bundle);
                    ActivityUtils.startActivity(it);
                }
            })
        );
    }

    /**
     * 提供临时会员权益
     */
    private void offerTempRight(Purchase purchase) {
        // Grants a local membership while the server has not confirmed the purchase. It ends 30
        // days after the purchase time: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix
        // keeps the product in long arithmetic, because that value is beyond the int range. The
        // raw purchase JSON is stored as well.
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.setMemberEndTimeStamp(purchase.getPurchaseTime() + 30L * 24 * 60 * 60 * 1000);
        memberInfo.setExpired(0);
        PreferenceUtil.putTempPurchase(purchase.getOriginalJson());
        PreferenceUtil.updateMemberInfo(memberInfo);
    }

    /**
     * 上报结果.
     */
    private void reportPurchaseToken(Purchase purchase, String sku, String force) {
        // Sends the device id, the force flag, the order id, the plan id, the purchase time in ms
        // as text and the purchase token. A success stores the returned member info and refreshes
        // the title. Each failure, whether a server result or a request error, calls this method
        // again with force "1" while retryCount is at most 3; the fifth failure grants the 30-day
        // temporary membership instead.
        String androidId = PreferenceUtil.getAndroidID();
        disposables.add(RetrofitHelper.createService(OrderService.class)
            .reportOrderInfo(androidId, force,
                purchase.getOrderId(), sku, String.valueOf(purchase.getPurchaseTime()),
                purchase.getPurchaseToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                @Override
                public void accept(ServerHttpResult<MemberInfo> listServerHttpResult) throws Exception {
                    if (listServerHttpResult.successful()) {//上报成功，更新用户信息
                        MemberInfo memberInfo = listServerHttpResult.getData();
                        PreferenceUtil.updateMemberInfo(memberInfo);
                        SubsOrderDialog.this.refreshUserInfo();
                    } else {
                        if (retryCount <= 3) {
                            retryCount++;
                            // The repeated call adds a new request to the same container, so
                            // dismissing the dialog also stops any further retries.
                            reportPurchaseToken(purchase, sku, "1");
                            return;
                        } else {//报告多次失败，先给予临时会员
                            offerTempRight(purchase);
                            SubsOrderDialog.this.refreshUserInfo();
                            return;
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogTool.e(TAG, throwable.getMessage());
                    if (retryCount <= 3) {
                        retryCount++;
                        reportPurchaseToken(purchase, sku, "1");
                        return;
                    } else {//报告多次失败，先给予临时会员
                        offerTempRight(purchase);
                        SubsOrderDialog.this.refreshUserInfo();
                        return;
                    }
                }
            })
        );
    }

    /**
     * 恢复购买订单信息.
     */
    private void restoreMemInfo(Purchase purchase) {
        // A null purchase does nothing; the wait dialog shown by restorePurchase stays open in
        // that case.
        if (purchase == null) { return; }
        String androidId = PreferenceUtil.getAndroidID();
        String purchaseToken = purchase.getPurchaseToken();
        LogTool.d(TAG, "androidID " + androidId);
        LogTool.d(TAG, "purchaseToken " + purchaseToken);
        // Reports the purchase with force "1" and its first plan id; the server's answer decides
        // whether membership is restored.
        disposables.add(RetrofitHelper.createService(OrderService.class)
            .reportOrderInfo(androidId, "1",
                purchase.getOrderId(), purchase.getSkus().get(0),
                String.valueOf(purchase.getPurchaseTime()), purchase.getPurchaseToken())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                @Override
                public void accept(ServerHttpResult<MemberInfo> memberInfoServerHttpResult) throws Exception {
                    if (memberInfoServerHttpResult.successful()) {
                        MemberInfo memberInfo = memberInfoServerHttpResult.getData();
                        // The server knows the purchase but the membership has lapsed, so this is
                        // treated the same as having nothing to restore.
                        if (memberInfo.isExpired()) {//恢复购买信息但已经是非会员
                            MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                            WaitDialog.dismiss();
                        } else {//恢复购买信息
                            PreferenceUtil.updateMemberInfo(memberInfo);
                            refreshUserInfo();
                        }
                    } else {
                        // noPay marks a server answer that no payment exists; any other server
                        // failure only closes the wait dialog.
                        if (memberInfoServerHttpResult.noPay()) {//没有支付
                            MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                            WaitDialog.dismiss();
                        } else {
                            WaitDialog.dismiss();
                        }

                    }
                }
            }, e -> {
                // A request error shows a toast and closes the wait dialog.
                ToastUtil.error(StringUtils.getString(R.string.toast_http_code_error));
                WaitDialog.dismiss();
                LogTool.d(e.getMessage());
            })
        );
    }

    /**
     * 展示商品.
     */
    private void showGoogleSkuInfo(FragmentActivity context) {
        // Collects the store id of every plan in list order. For example, plans sorted as [month,
        // year] give the ids [month id, year id], and these are handed to initGoogleBilling.
        String[] skuId = new String[memberKinds.size()];
        for (int i = 0; i < memberKinds.size(); i++) {
            skuId[i] = memberKinds.get(i).getIapSkuId();
            LogTool.d(TAG, "skuid" + skuId[i]);
        }
        initGoogleBilling(context, skuId);
    }

    /**
     * 排序.
     */
    private void sortList(List<MemberKindEntity> entities) {
        // Sorts in ascending order of sort value; for example, values 3, 1, 2 become 1, 2, 3.
        // Collections.sort is stable, so plans with equal values keep the server's order.
        Collections.sort(entities, new Comparator<MemberKindEntity>() {
            @Override
            public int compare(MemberKindEntity o1, MemberKindEntity o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }

    /**
     * 恢复购买or订阅.
     */
    public void clickView(View view) {
        // Drops rapid repeated taps, then routes by view id only when a network is available;
        // otherwise it shows the connection toast.
        if (AntiShakeUtils.isInvalidClick(view)) {return;}
        if (NetTool.isAvailable(APPApplication.getInstance())) {
            switch (view.getId()) {
                case R.id.subs_order_submit:
                    orderSubs();
                    break;
                case R.id.tv_subs_order_restore:
                    restorePurchase();
                    break;
                default:break;
            }
        } else {
            ToastUtil.error(StringUtils.getString(R.string.please_check_internet));
        }
    }

    /**
     * Refreshes the title when the host activity resumes, for example after returning from the web
     * page opened by one of the agreement links.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        if (Utils.hasRight()) {
            MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
            if (titleText != null && memberInfo != null) {
                titleText.setText(StringUtils.getString(R.string.subs_member));
            }
        }
    }

    /**
     * 处理订阅.
     */
    public void orderSubs() {
        if (NetTool.isAvailable(APPApplication.getInstance())) {
            // Both flags are set before the checks below. The purchase flow itself starts in
            // onQueryCurrent when it sees pendingAction order.
            if (billingUtil != null) {//处理查询已有订单
                purchasePending = true;
                pendingAction = subs.order;
                if (adapter != null) {
                    // Stops when the selected row is past the end of the list, for example 3 plans
                    // with position 3; the pending flags stay set in that case.
                    if (memberKinds == null || memberKinds.size() <= adapter.getLastClickPosition()) { return; }
                    String sub = billingUtil.getSubsSkuByPosition(adapter.getLastClickPosition());
                    if(hostActivity!=null){
                        // Records the click, with the selected plan id, for tracking.
                        AddPointTool.getInstance().clickOrder(hostActivity, sub, Utils.getUserID());
                    }
                }
                if (hostActivity != null) {
                    // Queries current subscriptions; in onQueryCurrent the result decides between
                    // a new purchase and replacing the active one.
                    billingUtil.getPurchaseSubs(hostActivity);
                }
            }
        } else {
            ToastUtil.error(StringUtils.getString(R.string.please_check_internet));
        }
    }

    /**
     * Shared end of a successful report or restore: updates the title, shows a success toast and
     * closes the wait dialog.
     */
    public void refreshUserInfo() {
        if (Utils.hasRight()) {
            MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
            if (titleText != null && memberInfo != null) {
                titleText.setText(StringUtils.getString(R.string.subs_member));
            }
        }
        ToastUtil.success(StringUtils.getString(R.string.success));
        WaitDialog.dismiss();
    }

    /**
     * 恢复购买.
     */
    public void restorePurchase() {
        if (NetTool.isAvailable(APPApplication.getInstance())) {
            // The wait dialog is closed later by restoreMemInfo, refreshUserInfo or the failure
            // paths in the listener.
            WaitDialog.show(StringUtils.getString(R.string.please_wait));
            if (billingUtil != null) {
                purchasePending = true;
                pendingAction = subs.restore;
                if (hostActivity != null) {//向后台查询当前订阅的会员项
                    billingUtil.getPurchaseSubs(hostActivity);
                }
            }
        } else {
            ToastUtil.error(StringUtils.getString(R.string.please_check_internet));
        }
    }

    /**
     * Shows the dialog without show or dismiss callbacks.
     */
    public void showSubOrderDialog(FragmentActivity activity) {
        this.showSubOrderDialog(activity, null, null);
    }

    /**
     * Shows the dialog on the given activity; a null activity does nothing. onShow and onDismiss
     * are optional callables run when the dialog appears and during its cleanup. Exceptions they
     * throw are caught, so they cannot stop the animator start or the observer removal.
     */
    public void showSubOrderDialog(FragmentActivity activity, Callable onShow,Callable onDismiss) {
        if (activity == null) { return; }
        this.hostActivity = activity;
        this.lifecycle = activity.getLifecycle();
        // Observing the host lets onResume refresh the title; onDismiss removes the observer
        // again.
        this.lifecycle.addObserver(this);
        // The width cap is the shorter screen side. For example, 2400 by 1080 gives 1080, so the
        // dialog is no wider in landscape than in portrait.
        int maxWidth = Math.min(ScreenUtils.getRealScreenWidth(activity),
            ScreenUtils.getScreenHeight(activity));
        this.dialog = FullScreenDialog.show(new OnBindView<FullScreenDialog>(R.layout.dialog_subs_order) {
            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                // Views must be bound and the list set up before the delayed step, which uses
                // agreementText, refreshLayout and the adapter.
                SubsOrderDialog.this.findView(v);
                SubsOrderDialog.this.initView(activity);
                // The agreement text and the first load run 100 ms after binding instead of inside
                // onBind.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAgreement(activity);
                        initData(activity);
                    }
                }, 100);
            }
        })
            .setMaxWidth(maxWidth)
            .setHideZoomBackground(true)
            .setDialogLifecycleCallback(new DialogLifecycleCallback<FullScreenDialog>() {
                @NonNull
                @Override
                public Lifecycle getLifecycle() {
                    return super.getLifecycle();
                }

                @Override
                public void onShow(FullScreenDialog dialog) {
                    super.onShow(dialog);
                    if (rotateAnimator != null && !rotateAnimator.isRunning()) {
                        rotateAnimator.start();
                    }
                    try {
                        if(onShow!=null){onShow.call();}
                    }catch (Exception e){e.fillInStackTrace();}
                }

                @Override
                public void onDismiss(FullScreenDialog dialog) {
                    super.onDismiss(dialog);
                    // clear disposes the running requests, including report retries, and leaves
                    // the container usable.
                    if (disposables != null) { disposables.clear(); }
                    // Releases the billing helper for this activity; showing the dialog again
                    // builds a new one through initData.
                    if (billingUtil != null) { billingUtil.onDestroy(activity);}
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                    }
                    try{
                        if(onDismiss!=null){onDismiss.call();}
                    }catch (Exception e){e.fillInStackTrace();}
                    if (lifecycle != null) {
                        lifecycle.removeObserver(SubsOrderDialog.this);
                    }
                }
            });
    }

    /**
     * Which button started the latest current-purchase query; none means the query result only
     * updates the stored purchases.
     */
    private enum subs {order, restore, none}



    /**
     * This and the following overrides only call the defaults; onResume is the only lifecycle
     * callback that does any work.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    //----------------------------------------------------------------------------------------------
    public class OnMyGoogleBillingListener extends OnGoogleBillingListener {
        /**
         * Handles failures only when isSelf is set. A failed purchase query stops the indicator
         * and ends a pending restore with a no-purchase message. A failed setup shows an error and
         * stops the indicator, and a failed acknowledgement is only logged.
         */
        @Override
        public void onFail(@NonNull @NotNull GoogleBillingUtil.GoogleBillingListenerTag googleBillingListenerTag, int responseCode, boolean isSelf) {
            super.onFail(googleBillingListenerTag, responseCode, isSelf);
            if (isSelf) {
                if (googleBillingListenerTag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY) {
                    // UI changes go through RxUtil.RxMessageQUE instead of running directly in the
                    // callback.
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            refreshLayout.setRefreshing(false);
                            // a restore whose query fails finds no purchase
                            if (pendingAction == subs.restore) {
                                pendingAction = subs.none;
                                MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                                WaitDialog.dismiss();
                            }
                        }
                    });
                } else if (googleBillingListenerTag == GoogleBillingUtil.GoogleBillingListenerTag.AcKnowledgePurchase) {
                    if (isSelf && billingUtil != null) {
                        LogTool.d("AcKnowledgePurchase failed");

                    }
                } else if (googleBillingListenerTag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP) {
                    ToastUtil.error(StringUtils.getString(R.string.setup_failed));
                    refreshLayout.setRefreshing(false);
                }
            }
        }

        /**
         * Acts only on a PURCHASED state, using the type of the last plan id. For a subscription
         * it takes the selected row's id and price, records the order for tracking, queries
         * purchases again, shows the wait dialog and reports the purchase. A PENDING purchase only
         * shows a toast. Returns false only when isSelf is set and the first plan id is "noads".
         */
        @Override
        public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
            if (isSelf) {
                //购买成功
                ArrayList<String> skus = purchase.getSkus();
                for (String sku : skus) {
                    LogTool.d(TAG, "onPurchaseSuccess " + sku);
                }
                //判断购买内容
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The last id decides the type; with a single id this is the same as the
                    // first.
                    String sku = skus.get(skus.size() - 1);
                    String billingType = billingUtil.getSkuType(sku);
                    if (BillingClient.SkuType.INAPP.equals(billingType)) {
                        ToastUtil.showToast("内购成功:$sku");
                    } else if (BillingClient.SkuType.SUBS.equals(billingType)) {
                        // The reported id comes from the selected row, not from the purchase's own
                        // ids.
                        int position = adapter.getLastClickPosition();
                        String subSku = billingUtil.getSubsSkuByPosition(position);
                        MemberKindEntity memberKind;
                        // A bad position or a missing plan only skips tracking; the report below
                        // still runs.
                        try{
                            memberKind = memberKinds.get(position);
                            if(hostActivity!=null){
                                AddPointTool.getInstance().orderSuccess(hostActivity,
                                    purchase.getOrderId(), Utils.getUserID(), memberKind.getPrice());
                            }
                        }catch(Exception e){
                            LogTool.d(TAG,e.getMessage());
                        }
                        if (hostActivity != null) {
                            billingUtil.getPurchaseSubs(hostActivity);
                        }
                        WaitDialog.show(StringUtils.getString(R.string.please_wait));
                        // Also uses force "1"; the wait dialog is closed by refreshUserInfo once
                        // the report succeeds or the retries run out.
                        reportPurchaseToken(purchase, subSku, "1");
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    ToastUtil.showToast("待处理的订单:$sku");
                }
                if ("noads".equals(skus.get(0))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onQueryCurrent(List<Purchase> purchases, boolean isSelf) {
            if (isSelf) {
                SubsOrderDialog.this.purchases = purchases;
                if (SubsOrderDialog.this.purchases != null && SubsOrderDialog.this.purchases.size() > 0) {
                    PreferenceUtil.setSubsInfo(SubsOrderDialog.this.purchases.get(0).getPurchaseToken());
                    LogTool.d(TAG, SubsOrderDialog.this.purchases.get(0).toString());
                }
                // An order goes ahead only when the adapter and the helper exist and the buy
                // button set both flags.
                if (adapter != null && billingUtil != null && purchasePending && pendingAction == subs.order) {
                    if (SubsOrderDialog.this.purchases != null && SubsOrderDialog.this.purchases.size() > 0) {
                        Purchase latestPurchase = SubsOrderDialog.this.purchases.get(0);
                        String token = latestPurchase.getPurchaseToken();
                        LogTool.d(TAG, "statues " + latestPurchase.isAutoRenewing());
                        // An auto-renewing subscription is replaced through its token with
                        // DEFERRED proration, so the new plan takes effect when the current one
                        // ends. A lapsed or absent subscription leads to a plain purchase of the
                        // selected plan.
                        if (latestPurchase.isAutoRenewing()) {
                            LogTool.d(TAG, "has subs " + token);
                            if (hostActivity != null) {
                                billingUtil.purchaseSubsNew(hostActivity, billingUtil.getSubsSkuByPosition(adapter.getLastClickPosition()), token, BillingFlowParams.ProrationMode.DEFERRED);
                            }
                        } else {
                            LogTool.d(TAG, "no subs");
                            if (hostActivity != null) {
                                billingUtil.purchaseSubs(hostActivity, billingUtil.getSubsSkuByPosition(adapter.getLastClickPosition()));
                            }
                        }
                    } else {
                        LogTool.d(TAG, "no subs");
                        if (hostActivity != null) {
                            billingUtil.purchaseSubs(hostActivity, billingUtil.getSubsSkuByPosition(adapter.getLastClickPosition()));
                        }
                    }
                    purchasePending = false;
                } else if (billingUtil != null && pendingAction == subs.restore) {
                    if (SubsOrderDialog.this.purchases != null && SubsOrderDialog.this.purchases.size() > 0) {
                        Purchase purchase = SubsOrderDialog.this.purchases.get(0);
                        restoreMemInfo(purchase);
                    } else {
                        MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                        WaitDialog.dismiss();
                    }
                }
                // Reset after every result, so a later query, such as the one after a purchase,
                // does not start the flow again.
                pendingAction = subs.none;
            }
        }

        @Override
        public void onQuerySuccess(@NonNull String sku, @NonNull List<SkuDetails> skuDetails, boolean isSelf) {
            if (isSelf) {
                if (BillingClient.SkuType.INAPP.equals(sku)) {
                } else if (BillingClient.SkuType.SUBS.equals(sku)) {//查询成功
                    if (skuDetails.size() <= 0) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        for (SkuDetails skuDetail : skuDetails) {
                            LogTool.d(TAG, " onQuerySuccess " + skuDetail.toString());
                            String skuId = skuDetail.getSku();
                            String json = skuDetail.getOriginalJson();
                            String displayName;
                            try {
                                JSONObject object = new JSONObject(json);
                                // The display name comes from the "name" field of the raw JSON; a
                                // parse error leaves it empty.
                                displayName = object.optString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                displayName = "";
                            }
                            String freeTrialPeriod = skuDetail.getFreeTrialPeriod();
                            LogTool.d(TAG, " onQuerySuccess " + freeTrialPeriod);
                            for (MemberKindEntity entity : memberKinds) {
                                if (entity.getIapSkuId().equals(skuId)) {
                                    entity.setIapTitle(displayName);
                                    entity.setPrice(skuDetail.getPrice());
                                    entity.setIntroductoryPriceAmountMicros(skuDetail.getIntroductoryPriceAmountMicros());
                                    entity.setPriceCurrencyCode(skuDetail.getPriceCurrencyCode());
                                    entity.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
                                    entity.setPromotionPrice(skuDetail.getIntroductoryPrice());
                                    if (!TextUtils.isEmpty(freeTrialPeriod)) {
                                        // Keeps only the digits of the ISO 8601 period. "P1W"
                                        // gives "1" and, ending in W, marks the plan recommended
                                        // and sets the week trial text. "P3D" gives "3" and sets
                                        // the day trial text without marking the plan. A count of
                                        // 0 gives an empty title, and other units leave the title
                                        // as it was.
                                        String replace = Pattern.compile("[^0-9]").matcher(freeTrialPeriod).replaceAll("");
                                        if (freeTrialPeriod.endsWith("W")) {
                                            entity.setRecommend(1);
                                            entity.setRecommendTitle(Integer.parseInt(replace) > 0 ? String.format(StringUtils.getString(R.string.first_trial), replace) : "");
                                        } else if (freeTrialPeriod.endsWith("D")) {
                                            entity.setRecommendTitle(Integer.parseInt(replace) > 0 ? String.format(StringUtils.getString(R.string.first_tral_day), replace) : "");
                                        }
                                    } else {
                                        entity.setRecommendTitle("");
                                    }
                                    entity.setIapRemark(skuDetail.getDescription());
                                }
                            }
                        }
                        // Selects the row at the last detail's index (3 details select position
                        // 2), copies that plan's recommendation onto the button, queries current
                        // purchases so their token is stored, and stops the indicator.
                        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (adapter != null) {
                                    adapter.clickItem(skuDetails.size() - 1);
                                    if (memberKinds != null && memberKinds.get(skuDetails.size() - 1) != null) {
                                        String value = memberKinds.get(skuDetails.size() - 1).getRecommendTitle();
                                        if (!TextUtils.isEmpty(value)) {
                                            submitText.setTextSize(14);
                                            submitText.setText(StringUtils.getString(R.string.subs_order_continue) + "\n" + value);
                                        }
                                    }
                                }
                                if (billingUtil != null && hostActivity != null) {
                                    billingUtil.getPurchaseSubs(hostActivity);
                                }
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onSetupSuccess(boolean isSelf) {
            // Only logs.
            LogTool.d(TAG, "onSetupSuccess");
        }
    }
}
