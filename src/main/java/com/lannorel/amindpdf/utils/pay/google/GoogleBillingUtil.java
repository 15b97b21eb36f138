package com.lannorel.amindpdf.utils.pay.google;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play billing for the app's products: one BillingClient shared by the activities that
 * registered a listener. Every answer comes from Play's billing service; without it (e.g. no Play
 * Store) setup fails and nothing is ever bought.
 */
public class GoogleBillingUtil {

    public enum GoogleBillingListenerTag {
        QUERY, PURCHASE, SETUP, AcKnowledgePurchase
    }

    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];
    private static boolean isAutoAcknowledgePurchase = true;

    /** Listener -> tag of the activity that registered it. */
    private final Map<OnGoogleBillingListener, String> listeners = new LinkedHashMap<>();
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private BillingClient billingClient;
    /** Tag of the activity whose purchase flow runs. */
    private String purchaseTag = "";

    public static void setSkus(String[] inAppSkuArray, String[] subsSkuArray) {
        inAppSkus = inAppSkuArray;
        subsSkus = subsSkuArray;
    }

    public static void setIsAutoAcknowledgePurchase(boolean autoAcknowledge) {
        isAutoAcknowledgePurchase = autoAcknowledge;
    }

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        listeners.put(listener, tag(activity));
        return this;
    }

    /**
     * Connects to the billing service once; when it is ready the listeners hear onSetupSuccess and
     * the configured products are queried.
     */
    public GoogleBillingUtil build(Activity activity) {
        String tag = tag(activity);
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(this::onPurchasesUpdated)
                    .build();
        }
        if (billingClient.isReady()) {
            onSetup(tag);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onSetup(tag);
                    } else {
                        fail(GoogleBillingListenerTag.SETUP, result.getResponseCode(), tag);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
        return this;
    }

    private void onSetup(String tag) {
        for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
            entry.getKey().onSetupSuccess(tag.equals(entry.getValue()));
        }
        querySkuDetails(BillingClient.SkuType.INAPP, inAppSkus, tag);
        querySkuDetails(BillingClient.SkuType.SUBS, subsSkus, tag);
    }

    private void querySkuDetails(String skuType, String[] skus, String tag) {
        if (skus == null || skus.length == 0) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
                fail(GoogleBillingListenerTag.QUERY, result.getResponseCode(), tag);
                return;
            }
            for (SkuDetails details : list) {
                skuDetailsMap.put(details.getSku(), details);
            }
            for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
                entry.getKey().onQuerySuccess(skuType, list, tag.equals(entry.getValue()));
            }
        });
    }

    /** The user's current subscriptions, delivered to onQueryCurrent. */
    public void queryPurchasesSubs(Activity activity) {
        String tag = tag(activity);
        if (billingClient == null) {
            fail(GoogleBillingListenerTag.QUERY, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, tag);
            return;
        }
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(GoogleBillingListenerTag.QUERY, result.getResponseCode(), tag);
                return;
            }
            for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
                entry.getKey().onQueryCurrent(purchases, tag.equals(entry.getValue()));
            }
        });
    }

    public void getPurchaseSubs(Activity activity) {
        queryPurchasesSubs(activity);
    }

    public void acknowledgePurchase(Activity activity, String purchaseToken) {
        acknowledge(tag(activity), purchaseToken);
    }

    private void acknowledge(String tag, String purchaseToken) {
        if (billingClient == null) {
            fail(GoogleBillingListenerTag.AcKnowledgePurchase, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, tag);
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params, result -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(GoogleBillingListenerTag.AcKnowledgePurchase, result.getResponseCode(), tag);
                return;
            }
            for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
                entry.getKey().onAcknowledgePurchaseSuccess(tag.equals(entry.getValue()));
            }
        });
    }

    /** The subscription product at this position of the configured list, or null. */
    public String getSubsSkuByPosition(int position) {
        return position >= 0 && position < subsSkus.length ? subsSkus[position] : null;
    }

    /** BillingClient.SkuType of a configured product, or null for an unknown one. */
    public String getSkuType(String sku) {
        if (Arrays.asList(inAppSkus).contains(sku)) {
            return BillingClient.SkuType.INAPP;
        }
        if (Arrays.asList(subsSkus).contains(sku)) {
            return BillingClient.SkuType.SUBS;
        }
        return null;
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchaseSubsNew(activity, sku, null, 0);
    }

    /**
     * Starts the store's purchase flow; with an old purchase token the new subscription replaces
     * that one in the given BillingFlowParams.ProrationMode.
     */
    public void purchaseSubsNew(Activity activity, String sku, String oldPurchaseToken, int prorationMode) {
        String tag = tag(activity);
        SkuDetails details = skuDetailsMap.get(sku);
        if (billingClient == null || details == null) {
            fail(GoogleBillingListenerTag.PURCHASE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, tag);
            return;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(details);
        if (oldPurchaseToken != null) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldPurchaseToken)
                    .setReplaceSkusProrationMode(prorationMode)
                    .build());
        }
        purchaseTag = tag;
        BillingResult result = billingClient.launchBillingFlow(activity, builder.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode(), tag);
        }
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            fail(GoogleBillingListenerTag.PURCHASE, result.getResponseCode(), purchaseTag);
            return;
        }
        for (Purchase purchase : purchases) {
            boolean acknowledge = false;
            for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
                boolean isSelf = purchaseTag.equals(entry.getValue());
                boolean answer = entry.getKey().onPurchaseSuccess(purchase, isSelf);
                if (isSelf) {
                    acknowledge = answer;
                }
            }
            if (isAutoAcknowledgePurchase && acknowledge && !purchase.isAcknowledged()
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledge(purchaseTag, purchase.getPurchaseToken());
            }
        }
    }

    /** Drops the activity's listeners; the connection ends with the last one. */
    public void onDestroy(Activity activity) {
        listeners.values().removeIf(tag(activity)::equals);
        if (listeners.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private void fail(GoogleBillingListenerTag listenerTag, int responseCode, String tag) {
        for (Map.Entry<OnGoogleBillingListener, String> entry : snapshot()) {
            entry.getKey().onFail(listenerTag, responseCode, tag.equals(entry.getValue()));
        }
    }

    private List<Map.Entry<OnGoogleBillingListener, String>> snapshot() {
        return new ArrayList<>(listeners.entrySet());
    }

    private static String tag(Activity activity) {
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }
}
