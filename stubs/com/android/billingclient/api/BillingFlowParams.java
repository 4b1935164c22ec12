// Stand-in for Play Billing's purchase request: its own builder; the stand-in client needs none of it.
package com.android.billingclient.api;

public class BillingFlowParams {
    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setSku(String sku) {
        return this;
    }

    public BillingFlowParams setType(String type) {
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
