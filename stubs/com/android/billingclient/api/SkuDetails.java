// Stand-in for Play Billing's product details; the stand-in client lists none.
package com.android.billingclient.api;

public class SkuDetails {
}
