// Stand-in for Play Billing's purchase request, its own builder.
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
