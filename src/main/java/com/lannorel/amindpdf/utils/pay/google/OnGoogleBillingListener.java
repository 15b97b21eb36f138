package com.lannorel.amindpdf.utils.pay.google;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Billing events of GoogleBillingUtil. isSelf is true for the listener of the activity whose call
 * caused the event.
 */
public class OnGoogleBillingListener {

    /** The products of one type (BillingClient.SkuType) as the store describes them. */
    public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> list, boolean isSelf) {
    }

    /** The user's current subscriptions. */
    public void onQueryCurrent(List<Purchase> purchases, boolean isSelf) {
    }

    /**
     * A purchase went through the store's flow. Returning true lets an unacknowledged purchase be
     * acknowledged when automatic acknowledgement is on.
     */
    public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
        return true;
    }

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
    }

    /** responseCode is a BillingClient.BillingResponseCode. */
    public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
    }
}
