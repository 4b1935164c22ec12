// Stand-in for Play Billing's product query, its own builder.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public static SkuDetailsParams newBuilder() {
        return new SkuDetailsParams();
    }

    public SkuDetailsParams setSkusList(List<String> skus) {
        return this;
    }

    public SkuDetailsParams setType(String type) {
        return this;
    }

    public SkuDetailsParams build() {
        return this;
    }
}
