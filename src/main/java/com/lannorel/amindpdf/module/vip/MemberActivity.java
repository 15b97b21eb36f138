/*
 * Shows the membership screen: it loads the subscription plans from the server, then asks Google
 * Play billing for the plans' SKU ids and merges Play's title, price, trial and description into
 * the listed entries. The buy and restore buttons do not act at once. They set pendingAction, and
 * sometimes awaitingBillingQuery, and then query current purchases.
 * OnMyGoogleBillingListener.onQueryCurrent then starts the purchase flow or the restore. A
 * completed subscription purchase is reported to the server with retries, and falls back to a
 * locally stored 30-day membership if the report keeps failing.
 */
package com.lannorel.amindpdf.module.vip;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityMemberBinding;
import com.lannorel.amindpdf.model.AgreementEntity;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.model.MemberKindEntity;
import com.lannorel.amindpdf.model.PrivacyEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.model.UserInfoEntity;
import com.lannorel.amindpdf.module.web.WebViewActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.OrderService;
import com.lannorel.amindpdf.network.api.SettingService;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.DisplayUtil;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.RxUtil;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.utils.pay.google.GoogleBillingUtil;
import com.lannorel.amindpdf.utils.pay.google.OnGoogleBillingListener;
import com.lannorel.amindpdf.widget.MyClickSpan;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.mine.tools.NetTool;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * billingUtil stays null until the first successful plan load. Until then the buy, restore and
 * onResume paths skip billing work.
 */
public class MemberActivity extends BaseAppCompatActivity<ActivityMemberBinding> {

    private final static String TAG = "MemberActivity";
    /**
     * Built by initGoogleBilling, which reassigns it on every successful plan load, including each
     * pull-to-refresh. Callers null-check it because it does not exist before that first load.
     */
    private GoogleBillingUtil billingUtil;
    /**
     * Latest list passed to onQueryCurrent. Only element 0 is used, as the current subscription
     * whose token is saved, replaced or restored.
     */
    private List<Purchase> purchases;
    /**
     * Created in setupContent before any request, because initData adds to it right away. Every
     * request in this class is added here and disposed in onDestroy, so results arriving after
     * destroy are not delivered.
     */
    private CompositeDisposable disposables;
    /**
     * initView hands this same instance to MemberAdapter. initData refills it with clear/addAll
     * rather than replacing it, and onQuerySuccess edits its entries in place before notifying the
     * adapter.
     */
    private List<MemberKindEntity> memberKinds;
    private MemberAdapter memberAdapter;
    /**
     * Counts re-sends in reportPurchaseToken. With the check retryCount <= 3, a failure at counts
     * 0, 1, 2 and 3 re-sends, so the first try plus four retries are made; the fifth failure, at
     * count 4, falls back to offerTempRight.
     */
    private int retryCount = 0;
    /**
     * Set by orderSubs and restorePurchase. It is checked and cleared only by the order branch of
     * onQueryCurrent.
     */
    private boolean awaitingBillingQuery = false;

    /**
     * Tells onQueryCurrent which user action, if any, the next purchase query result should serve.
     */
    private enum subs {
        order, restore, none
    }

    /**
     * Reset to none at the end of every self onQueryCurrent, so a query started from onResume or
     * onQuerySuccess with nothing pending only records purchases.
     */
    private subs pendingAction = subs.none;

    private void initAgreement() {
        // A TextView needs LinkMovementMethod for the click spans built below to receive taps.
        getBinding().memberTermInfo.setMovementMethod(LinkMovementMethod.getInstance());
        TextTool.getBuilder("")
                .append(getString(R.string.use_agreement))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(new MyClickSpan(this, R.color.colorPrimary, false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        // A click that AntiShakeUtils flags as invalid returns before any request,
                        // so repeated taps do not open the page several times.
                        if (AntiShakeUtils.isInvalidClick(widget))
                            return;
                        loadAgreement();
                        // Sets the tap highlight to transparent after the click.
                        getBinding().memberTermInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                })
                .append(" | ")
                .append(getString(R.string.privacy))
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setClickSpan(new MyClickSpan(this, R.color.colorPrimary, false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        super.onClick(widget);
                        if (AntiShakeUtils.isInvalidClick(widget))
                            return;
                        loadPrivacyPolicy();
                        getBinding().memberTermInfo.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    }
                })
                .into(getBinding().memberTermInfo);
    }

    /**
     * 获取订阅信息
     */
    private void initData() {
        // Posted to the root so the spinner is switched on in a later main-thread pass rather than
        // during this call.
        getBinding().getRoot().post(new Runnable() {
            @Override
            public void run() {
                getBinding().getRoot().setRefreshing(true);
            }
        });

        // Fills the header from stored preferences before the network reply arrives.
        showUserInfo();
        // On success the plans replace memberKinds and the billing query starts. The spinner is
        // left running until onQuerySuccess or a QUERY failure stops it. A server failure or a
        // request error stops the spinner here.
        disposables.add(RetrofitHelper.createService(OrderService.class)
                .getMemberGoodsInfo("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<List<MemberKindEntity>>>() {
                    @Override
                    public void accept(ServerHttpResult<List<MemberKindEntity>> listServerHttpResult) throws Exception {
                        if (listServerHttpResult.successful()) {
                            List<MemberKindEntity> data = listServerHttpResult.getData();
                            // An empty list or a null first item keeps the old list, and no
                            // billing query starts.
                            if (data.size() == 0 || null == data.get(0))
                                return;
                            if (null == memberKinds) {
                                memberKinds = new ArrayList<>();
                            }
                            memberKinds.clear();
                            memberKinds.addAll(data);
                            // Sorted before showGoogleSkuInfo collects the ids, so the SKU array
                            // follows the displayed order.
                            sortList(memberKinds);
                            memberAdapter.notifyDataSetChanged();
                            showGoogleSkuInfo();
                        } else {
                            getBinding().getRoot().setRefreshing(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogTool.d(throwable.getMessage());

                        getBinding().getRoot().setRefreshing(false);
                    }
                }));

    }

    /**
     * Passes an empty array first and the server's SKU ids second, and turns on auto-acknowledge.
     * Results then reach OnMyGoogleBillingListener, which handles only SUBS query results.
     */
    private void initGoogleBilling(String[] skuid) {
        GoogleBillingUtil.setSkus(new String[]{}, skuid);
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
        billingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(this, new OnMyGoogleBillingListener())
                .build(this);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The VIP badge uses INVISIBLE rather than GONE, so the header keeps its layout either
        // way.
        getBinding().memberUserVip.setVisibility(Utils.hasRight() ? View.VISIBLE : View.INVISIBLE);
        getBinding().memberOrderInfo.setLayoutManager(linearLayoutManager);

        getBinding().getRoot().setColorSchemeResources(R.color.colorPrimary);
        // Every item, including the first, is shifted 20dp from its left neighbour or from the
        // list's start.
        getBinding().memberOrderInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DisplayUtil.dp2px(MemberActivity.this, 20);
            }
        });

        // The adapter is created here, before initData runs in setupContent, because initData's
        // callback notifies memberAdapter.
        memberKinds = new ArrayList<>();
        memberAdapter = new MemberAdapter(this, memberKinds);
        getBinding().memberOrderInfo.setAdapter(memberAdapter);
        getBinding().getRoot().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // While the horizontal plan list has focus, this reports that the child can scroll up.
        // SwipeRefreshLayout then does not start a refresh from that pull.
        getBinding().getRoot().setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return getBinding().memberOrderInfo.isFocused();
            }
        });
        // Both buttons go through methods that only flag the action and query purchases. The real
        // work happens in onQueryCurrent.
        getBinding().btnActive.setOnClickListener(this::orderSubs);
        getBinding().memberRestorePurchase.setOnClickListener(this::restorePurchase);

    }

    /**
     * 加载用户协议信息
     */
    private void loadAgreement() {
        // The default link is RetrofitHelper.apiUrl plus the user_term_link string. It is used
        // when the server call fails or returns an unsuccessful result.
        disposables.add(RetrofitHelper.createService(SettingService.class)
                .getAgreementInfo("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<AgreementEntity>>() {
                    @Override
                    public void accept(ServerHttpResult<AgreementEntity> agreementEntityServerHttpResult) throws Exception {
                        // Stays 0 unless the server answers successfully, so the fallback paths
                        // never add the html flag.
                        int urlType = 0;
                        String url = RetrofitHelper.apiUrl + getString(R.string.user_term_link);
                        if (agreementEntityServerHttpResult.successful()) {
                            AgreementEntity data = agreementEntityServerHttpResult.getData();
                            urlType = data.getUrlType();
                            String linkUrl = data.getUrl();
                            // For urlType 0, a server link that matchURLAddress rejects is swapped
                            // for the default link. For any other urlType the server link is used
                            // as given.
                            if (urlType == 0 && !WebViewTool.matchURLAddress(linkUrl)) {
                                linkUrl = url;
                            }
                            url = linkUrl;
                        }

                        Intent intent = new Intent(MemberActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Only urlType 1 adds webviewFragment_html=false. For other values that
                        // key is left out of the bundle.
                        if (urlType == 1) {
                            bundle.putBoolean("webviewFragment_html", false);
                        }
                        bundle.putString("webviewFragment_url", url);
                        bundle.putString("webviewFragment_title", getString(R.string.use_agreement));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the default agreement link opens, without the html
                        // flag.
                        String url = RetrofitHelper.apiUrl + getString(R.string.user_term_link);

                        Intent intent = new Intent(MemberActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webviewFragment_url", url);
                        bundle.putString("webviewFragment_title", getString(R.string.use_agreement));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }));
    }

    /**
     * 加载隐私政策信息
     */
    private void loadPrivacyPolicy() {
        // Same flow as loadAgreement, but uses getPrivacyInfo, the privacy_link default and the
        // privacy title.
        disposables.add(RetrofitHelper.createService(SettingService.class)
                .getPrivacyInfo("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<PrivacyEntity>>() {
                    @Override
                    public void accept(ServerHttpResult<PrivacyEntity> privacyEntityServerHttpResult) throws Exception {
                        int urlType = 0;
                        String url = RetrofitHelper.apiUrl + getString(R.string.privacy_link);
                        if (privacyEntityServerHttpResult.successful()) {
                            PrivacyEntity data = privacyEntityServerHttpResult.getData();
                            urlType = data.getUrlType();
                            String linkUrl = data.getUrl();
                            // For urlType 0, an invalid server link falls back to the default
                            // privacy link. For other types the server value is kept.
                            if (urlType == 0 && !WebViewTool.matchURLAddress(linkUrl)) {
                                linkUrl = url;
                            }
                            url = linkUrl;
                        }

                        Intent intent = new Intent(MemberActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        if (urlType == 1) {
                            bundle.putBoolean("webviewFragment_html", false);
                        }
                        bundle.putString("webviewFragment_url", url);
                        bundle.putString("webviewFragment_title", getString(R.string.privacy));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the default privacy link opens, with no html flag.
                        String url = RetrofitHelper.apiUrl + getString(R.string.privacy_link);

                        Intent intent = new Intent(MemberActivity.this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webviewFragment_url", url);
                        bundle.putString("webviewFragment_title", getString(R.string.privacy));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }));
    }

    /**
     * 给予临时权限
     */
    private void offerTempRight(final Purchase purchase) {
        MemberInfo memberInfo = new MemberInfo();
        // 30*24*3600 is computed in int as 2,592,000, then multiplied by the long 1000L to give
        // 2,592,000,000 ms. The end time is therefore purchase time plus 30 days, with no int
        // overflow.
        memberInfo.setMemberEndTimeStamp(purchase.getPurchaseTime() + 30 * 24 * 3600 * 1000l);
        memberInfo.setExpired(0);
        // Stores the raw purchase JSON alongside the temporary member info.
        PreferenceUtil.putTempPurchase(purchase.getOriginalJson());
        PreferenceUtil.updateMemberInfo(memberInfo);

    }

    /**
     * 上报凭证
     */
    private void reportPurchaseToken(final Purchase purchase, final String skuID, String isRetry) {
        // Every caller shown passes isRetry "1". A non-successful result and a thrown error both
        // take the same retry-or-fallback path.
        String androidID = PreferenceUtil.getAndroidID();
        disposables.add(RetrofitHelper.createService(OrderService.class)
                .reportOrderInfo(androidID, isRetry, purchase.getOrderId(), skuID, String.valueOf(purchase.getPurchaseTime()), purchase.getPurchaseToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                    @Override
                    public void accept(ServerHttpResult<MemberInfo> listServerHttpResult) throws Exception {
                        if (listServerHttpResult.successful()) {
                            // A successful report saves the server's member info. refreshUserInfo
                            // then redraws the header, shows the success toast and closes the wait
                            // dialog opened in onPurchaseSuccess.
                            PreferenceUtil.updateMemberInfo(listServerHttpResult.getData());
                            refreshUserInfo();
                        } else {
                            // Re-sends with the same purchase and SKU. Example: after failures at
                            // counts 0 through 3 the count reaches 4, and the next failure calls
                            // offerTempRight instead.
                            if (retryCount <= 3) {
                                retryCount += 1;
                                reportPurchaseToken(purchase, skuID, "1");
                            } else {
                                // Grants the local 30-day membership, then still shows the success
                                // toast through refreshUserInfo.
                                offerTempRight(purchase);
                                refreshUserInfo();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogTool.e(TAG, throwable.getMessage());
                        if (retryCount <= 3) {
                            retryCount += 1;
                            reportPurchaseToken(purchase, skuID, "1");
                        } else {
                            offerTempRight(purchase);
                            refreshUserInfo();
                        }
                    }
                }));
    }

    /**
     * 恢复会员信息
     */
    private void restoreMemInfo(Purchase purchase) {
        // A null purchase returns without closing the wait dialog opened by restorePurchase.
        if (null == purchase)
            return;
        String androidID = PreferenceUtil.getAndroidID();
        final String purchaseToken = purchase.getPurchaseToken();
        LogTool.d(TAG, "androidID " + androidID);
        // Logs only whether the token is empty and masks its value.
        LogTool.d(TAG, "purchaseToken " + (TextUtils.isEmpty(purchaseToken) ? "empty" : "***"));
        // Reports the purchase's first SKU rather than the adapter selection, and always marks the
        // report as a retry.
        disposables.add(RetrofitHelper.createService(OrderService.class)
                .reportOrderInfo(androidID, "1", purchase.getOrderId(), purchase.getSkus().get(0),
                        String.valueOf(purchase.getPurchaseTime()), purchase.getPurchaseToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                    @Override
                    public void accept(ServerHttpResult<MemberInfo> memberInfoServerHttpResult) throws Exception {
                        if (memberInfoServerHttpResult.successful()) {
                            MemberInfo memberInfo = memberInfoServerHttpResult.getData();
                            // The server can accept the token but report the membership expired.
                            // That case shows the same no-purchase dialog as a missing payment.
                            if (memberInfo.isExpired()) {
                                MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                                WaitDialog.dismiss();
                            } else {
                                PreferenceUtil.updateMemberInfo(memberInfo);
                                refreshUserInfo();
                            }
                        } else {
                            // noPay gets the no-purchase dialog. Any other unsuccessful result
                            // only closes the wait dialog, with no message.
                            if (memberInfoServerHttpResult.noPay()) {
                                MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                                WaitDialog.dismiss();
                            } else {
                                WaitDialog.dismiss();
                            }
                        }
                    }
                }, throwable -> {
                    ToastUtil.error(getString(R.string.toast_http_code_error));
                    WaitDialog.dismiss();
                    LogTool.d(throwable.getMessage());
                }));
    }


    /**
     * 查询商品
     */
    private void showGoogleSkuInfo() {
        // initData returns early on an empty list, so at least one id is collected here. A null
        // SKU id is passed along unchanged.
        String[] skuids = new String[memberKinds.size()];
        for (int i = 0; i < memberKinds.size(); i++) {
            skuids[i] = memberKinds.get(i).getIapSkuId();
            LogTool.d(TAG, "skuid" + skuids[i]);
        }

        initGoogleBilling(skuids);
    }

    /**
     * 排序
     */
    private void sortList(List<MemberKindEntity> memberKinds) {
        Collections.sort(memberKinds, new Comparator<MemberKindEntity>() {
            @Override
            public int compare(MemberKindEntity o1, MemberKindEntity o2) {
                // Orders ascending by getSort. Example: sort values 3, 1, 2 give the order 1, 2,
                // 3.
                return o1.getSort() - o2.getSort();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member;
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // Order matters: disposables must exist before initData adds to it, and initView must
        // create the adapter before initData's reply notifies it.
        setSupportActionBar(getBinding().pdfToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.vip_centre));
        disposables = new CompositeDisposable();
        initView();

        initData();

        //初始化用户协议信息
        initAgreement();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests before releasing this activity's billing listener, so no
        // network callback touches the destroyed views.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (null != billingUtil)
            billingUtil.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads stored user info, since a purchase or restore may have changed it. The purchase
        // query then refreshes purchases; with nothing pending it only records them.
        showUserInfo();
        if (null != billingUtil)
            billingUtil.getPurchaseSubs(this);
    }

    /**
     * Does not start the payment itself. It marks an order as pending and queries current
     * purchases, and onQueryCurrent then chooses a fresh purchase or a replacement of the
     * auto-renewing one. Before billingUtil exists the tap does nothing and shows no message.
     */
    public void orderSubs(View view) {
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        if (NetTool.isAvailable(this)) {
            if (null != billingUtil) {
                awaitingBillingQuery = true;
                pendingAction = subs.order;
                if (null != memberAdapter) {
                    // The SKU for the analytics event comes from the adapter's last clicked
                    // position, the same position onQueryCurrent uses to buy.
                    String sku = billingUtil.getSubsSkuByPosition(memberAdapter.getLastClickPosition());

                    //订单开始支付统计
                    AddPointTool.getInstance().clickOrder(this, sku, Utils.getUserID());
                }
                billingUtil.getPurchaseSubs(this);
            }
        } else {
            ToastUtil.error(getString(R.string.please_check_internet));
        }
    }

    /**
     * Used after a successful report or restore and after the temporary fallback. It also closes
     * any open wait dialog.
     */
    public void refreshUserInfo() {
        showUserInfo();
        ToastUtil.success(getString(R.string.success));
        WaitDialog.dismiss();
    }

    public void restorePurchase(View view) {
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        if (NetTool.isAvailable(this)) {
            // The wait dialog is shown before the billingUtil check. The restore callbacks,
            // onQueryCurrent's empty case or the QUERY failure branch close it.
            WaitDialog.show(this, getString(R.string.please_wait));
            if (null != billingUtil) {
                awaitingBillingQuery = true;
                pendingAction = subs.restore;
                billingUtil.getPurchaseSubs(this);
            }
        } else {
            ToastUtil.error(getString(R.string.please_check_internet));
        }
    }

    public void showUserInfo() {
        ClientUserEntity clientUserEntity = PreferenceUtil.getUserInfo();

        if (null != clientUserEntity) {
            UserInfoEntity userInfo = clientUserEntity.getClientUser();
            if (null != userInfo) {
                // The same drawable is used while loading, on load error and for a null source.
                RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.ic_main_menu_head)
                        .error(R.drawable.ic_main_menu_head)
                        .fallback(R.drawable.ic_main_menu_head);

                String userHeaderPath = userInfo.getAvatar();
                Glide.with(this)
                        .load(WebViewTool.matchURLAddress(userHeaderPath) ? userHeaderPath : RetrofitHelper.fileUrl + userHeaderPath)
                        .apply(options)
                        .into(getBinding().memberUserHead);

                getBinding().memberUserName.setText(userInfo.getNickName());

            }

        } else {
            // With no stored user the name shows as a tourist. A stored entry with a null client
            // user leaves the header unchanged.
            getBinding().memberUserName.setText(R.string.tourist_user);
        }
        getBinding().memberUserVip.setVisibility(Utils.hasRight() ? View.VISIBLE : View.INVISIBLE);

        // The member label is only set when hasRight is true. It is never cleared here when the
        // right is gone.
        if (Utils.hasRight()) {
            getBinding().memberUserInfo.setText(getString(R.string.subs_member));
        }

    }

    /**
     * Every callback acts only when isSelf is true and ignores results flagged otherwise.
     */
    public class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onFail(@NonNull @NotNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
            super.onFail(tag, responseCode, isSelf);
            if (isSelf) {
                // A failed purchase query stops the spinner. If a restore was pending, the UI work
                // handed to RxUtil.RxMessageQUE also clears it and reports no purchase. A pending
                // order stays set until the next self onQueryCurrent.
                if (tag == GoogleBillingUtil.GoogleBillingListenerTag.QUERY) {
                    RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            getBinding().getRoot().setRefreshing(false);
                            // a restore whose query fails finds no purchase
                            if (pendingAction == subs.restore) {
                                pendingAction = subs.none;
                                MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                                WaitDialog.dismiss();
                            }
                        }
                    });
                } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.AcKnowledgePurchase) {
                    if (isSelf) {
                        if (null != billingUtil) {
                            LogTool.d("AcKnowledgePurchase failed");
                        }
                    }
                } else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.SETUP) {
                    // A billing setup failure shows an error and stops the spinner. No plan prices
                    // from Play are merged in that case.
                    ToastUtil.error(getString(R.string.setup_failed));
                    getBinding().getRoot().setRefreshing(false);
                }
            }
        }

        @Override
        public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
            if (isSelf) {
                ArrayList<String> skus = purchase.getSkus();
                for (String sku : skus) {
                    LogTool.d(TAG, "onPurchaseSuccess " + sku);
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    // The type is taken from the purchase's last SKU. Only SUBS purchases reach
                    // reporting; INAPP and other types only show a toast.
                    String skuType = billingUtil.getSkuType(skus.get(skus.size() - 1));
                    if (BillingClient.SkuType.INAPP.equals(skuType)) {
                        ToastUtil.showToast("内购成功:$sku");
                    } else if (BillingClient.SkuType.SUBS.equals(skuType)) {
                        // The reported SKU and the analytics price come from the adapter's last
                        // clicked position, not from the purchase's own SKUs.
                        int clickPosition = memberAdapter.getLastClickPosition();
                        String subsSkuId = billingUtil.getSubsSkuByPosition(clickPosition);

                        //订单支付成功，统计
                        try {
                            MemberKindEntity memberKindEntity = memberKinds.get(clickPosition);
                            AddPointTool.getInstance().orderSuccess(MemberActivity.this, purchase.getOrderId(), Utils.getUserID(), memberKindEntity.getPrice());
                        } catch (Exception exception) {
                            LogTool.d(TAG, exception.getMessage());
                        }

                        // Re-queries purchases, shows a wait dialog and reports the token. The
                        // dialog is closed through refreshUserInfo once reporting succeeds or
                        // falls back.
                        billingUtil.getPurchaseSubs(MemberActivity.this);
                        WaitDialog.show(getString(R.string.please_wait));
                        reportPurchaseToken(purchase, subsSkuId, "1");

                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    //购买状态为等待处理
                    ToastUtil.showToast("待处理的订单:$sku");
                }
                // Returns false only when the first SKU equals noads on a self callback. Every
                // other case returns true.
                if ("noads".equals(skus.get(0))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList, boolean isSelf) {
            if (isSelf) {
                switch (skuType) {
                    case BillingClient.SkuType.INAPP:

                        break;
                    case BillingClient.SkuType.SUBS:

                        for (SkuDetails s : skuDetailsList) {
                            LogTool.d(TAG, " onQuerySuccess " + s.toString());
                            String skuId = s.getSku();
                            String originalJson = s.getOriginalJson();
                            String productName = "";
                            try {
                                // Reads the name field of the raw SKU JSON. A parse failure is
                                // printed and leaves the title empty.
                                JSONObject jsonObject = new JSONObject(originalJson);
                                productName = jsonObject.optString("name");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String freeTrialPeriod = s.getFreeTrialPeriod();

                            LogTool.d(TAG, " onQuerySuccess " + freeTrialPeriod);


                            for (MemberKindEntity memberKindEntity : memberKinds) {
                                if (memberKindEntity.getIapSkuId().equals(skuId)) {
                                    memberKindEntity.setIapTitle(productName);
                                    memberKindEntity.setPrice(s.getPrice());
                                    memberKindEntity.setPromotionPrice(s.getIntroductoryPrice());

                                    if (!TextUtils.isEmpty(freeTrialPeriod)) {
                                        // Strips every non-digit from the trial period. Example:
                                        // P1W gives 1 and ends with W, so the entry becomes
                                        // recommended with a first_trial title of 1. P3D gives 3
                                        // and the first_tral_day title. A zero count gives an
                                        // empty title, and other suffixes such as M leave the
                                        // title as it was.
                                        Pattern p = Pattern.compile("[^0-9]");
                                        Matcher m = p.matcher(freeTrialPeriod);
                                        String trialPeriod = m.replaceAll("");
                                        if (freeTrialPeriod.endsWith("W")) {
                                            memberKindEntity.setRecommend(1);//设置为推荐产品
                                            memberKindEntity.setRecommendTitle(Integer.parseInt(trialPeriod) > 0 ? String.format(getString(R.string.first_trial), trialPeriod) : "");
                                        } else if (freeTrialPeriod.endsWith("D")) {
                                            memberKindEntity.setRecommendTitle(Integer.parseInt(trialPeriod) > 0 ? String.format(getString(R.string.first_tral_day), trialPeriod) : "");
                                        }
                                    } else {
                                        memberKindEntity.setRecommendTitle("");
                                    }
                                    memberKindEntity.setIapRemark(s.getDescription());
                                }

                            }
                        }
                        // After merging, selects the item at index skuDetailsList.size() - 1,
                        // redraws the list, queries current purchases and stops the spinner.
                        RxUtil.RxMessageQUE(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (memberAdapter != null) {
                                    memberAdapter.clickItem(skuDetailsList.size() - 1);
                                    memberAdapter.notifyDataSetChanged();
                                }
                                if (null != billingUtil)
                                    billingUtil.getPurchaseSubs(MemberActivity.this);
                                getBinding().getRoot().setRefreshing(false);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onQueryCurrent(List<Purchase> purchases, boolean isSelf) {
            if (isSelf) {
                // Saves the first purchase's token through setSubsInfo whenever at least one
                // purchase exists, whatever action is pending.
                MemberActivity.this.purchases = purchases;
                if (MemberActivity.this.purchases != null && MemberActivity.this.purchases.size() > 0) {
                    PreferenceUtil.setSubsInfo(MemberActivity.this.purchases.get(0).getPurchaseToken());
                    LogTool.d(TAG, "purchase " + MemberActivity.this.purchases.get(0).getOrderId());
                }
                // An order needs the adapter, billingUtil, awaitingBillingQuery and a pending
                // order all at once. Otherwise an order falls through to the reset below without
                // buying.
                if (memberAdapter != null && billingUtil != null && awaitingBillingQuery && pendingAction == subs.order) {
                    //Subscribe to membership products
                    if (MemberActivity.this.purchases != null && MemberActivity.this.purchases.size() > 0) {
                        Purchase oldPurchase = MemberActivity.this.purchases.get(0);
                        String oldSubId = oldPurchase.getPurchaseToken();
                        boolean status = oldPurchase.isAutoRenewing();
                        LogTool.d(TAG, "statues " + status);
                        // An auto-renewing current subscription is replaced with purchaseSubsNew,
                        // passing its token and 4. A non-renewing one, or none at all, starts a
                        // plain purchaseSubs.
                        if (status) {
                            LogTool.d(TAG, "has subs");
                            billingUtil.purchaseSubsNew(MemberActivity.this, billingUtil.getSubsSkuByPosition(memberAdapter.getLastClickPosition()), oldSubId, 4);
                        } else {
                            LogTool.d(TAG, "no subs");
                            billingUtil.purchaseSubs(MemberActivity.this, billingUtil.getSubsSkuByPosition(memberAdapter.getLastClickPosition()));
                        }
                    } else {
                        LogTool.d(TAG, "no subs");
                        billingUtil.purchaseSubs(MemberActivity.this, billingUtil.getSubsSkuByPosition(memberAdapter.getLastClickPosition()));
                    }
                    // Cleared only here. A restore leaves awaitingBillingQuery true until the next
                    // order branch clears it.
                    awaitingBillingQuery = false;
                } else if (billingUtil != null && pendingAction == subs.restore) {
                    //Restore membership
                    if (MemberActivity.this.purchases != null && MemberActivity.this.purchases.size() > 0) {
                        // Restores from the first current purchase. With no purchases it shows the
                        // no-purchase dialog and closes the wait dialog right away.
                        restoreMemInfo(purchases.get(0));
                    } else {
                        MessageDialog.show(R.string.tip, R.string.no_purchase_to_restore, R.string.btn_ok);
                        WaitDialog.dismiss();
                    }
                }
                // Runs after every self result, so each button tap leads to at most one purchase
                // launch or restore attempt.
                pendingAction = subs.none;
            }
        }

        @Override
        public void onSetupSuccess(boolean isSelf) {
            // Only logs. Nothing in this method starts a query or changes the UI.
            LogTool.d(TAG, "onSetupSuccess");
        }

    }

}
