/*
 * Wraps one shared Play Billing client for in-app products. Callers set the product ids and the
 * listeners, then build(activity) connects; a successful setup calls onSetupSuccess and then
 * queries details for those ids. purchaseInApp starts a purchase whose result comes back through
 * onPurchasesUpdated, and consumeAsync reports through the consume listener. Listeners are called
 * without null checks, so each one a path reaches, and the ids, must be set before build.
 * purchaseInApp and consumeAsync need build to have run first.
 */
package com.fenvelix.fish2.online;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.List;

public class GoogleBillingUtil implements PurchasesUpdatedListener {

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    /**
     * Static, so every user of the instance shares it; it is read only when a setup succeeds.
     */
    private static String[] inAppSkus;

    private BillingClient billingClient;
    private OnPurchaseFinishedListener purchaseListener;
    private OnQueryFinishedListener queryListener;
    private OnStartSetupFinishedListener setupListener;
    private OnConsumeResponseListener consumeListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    // 游戏只有内购商品
    public static void setSkus(String[] inApp, String[] subs) {
        // Only inApp is kept; subs is ignored. The array is read when setup succeeds, not here.
        inAppSkus = inApp;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Each call makes a fresh client with this object as its purchase listener and drops any
        // earlier client.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Details are queried only after an OK setup; any other code goes to onSetupFail
                // and nothing is queried.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    setupListener.onSetupSuccess();
                    queryInApp();
                } else {
                    setupListener.onSetupFail(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection only calls onSetupError; nothing here reconnects.
                setupListener.onSetupError();
            }
        });
        return this;
    }

    private void queryInApp() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(inAppSkus)).setType(BillingClient.SkuType.INAPP).build();
        // The answer arrives later: OK hands the whole list, tagged as in-app, to onQuerySuccess,
        // and any other code goes to onQueryFail.
        billingClient.querySkuDetailsAsync(params, (responseCode, skuDetailsList) -> {
            if (responseCode == BillingClient.BillingResponse.OK) {
                queryListener.onQuerySuccess(BillingClient.SkuType.INAPP, skuDetailsList);
            } else {
                queryListener.onQueryFail(responseCode);
            }
        });
    }

    public void purchaseInApp(Activity activity, String sku) {
        // While the client is not ready, for example before setup has finished, the purchase is
        // refused at once with onPurchaseError.
        if (!billingClient.isReady()) {
            purchaseListener.onPurchaseError();
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku).setType(BillingClient.SkuType.INAPP).build();
        // The returned code is ignored; the outcome arrives through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumeAsync(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, (responseCode, token) -> {
            if (responseCode == BillingClient.BillingResponse.OK) {
                consumeListener.onConsumeSuccess(token);
            } else {
                consumeListener.onConsumeFail(responseCode);
            }
        });
    }

    /**
     * OK passes the purchase list on unchanged; any other code, such as 1 for a user cancel, goes
     * to onPurchaseFail.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            purchaseListener.onPurchaseSuccess(purchases);
        } else {
            purchaseListener.onPurchaseFail(responseCode);
        }
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> list);
        void onPurchaseFail(int code);
        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList);
        void onQueryFail(int code);
        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int code);
        void onSetupError();
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String token);
        void onConsumeFail(int code);
    }
}
