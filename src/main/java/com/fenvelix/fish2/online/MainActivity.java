/*
 * Starts the game activity, loads the native library, and sets up the static state that AndroidApi
 * reads: the activity, the clipboard and the billing helper with its listeners. A purchase started
 * through AndroidApi ends in onPurchaseSuccess. That callback tells native code with id 20100,
 * consumes the first purchase, and posts its token with the device id, order id and product id to
 * a payment server on a background thread. The other listeners only log.
 */
package com.fenvelix.fish2.online;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{

    /**
     * Set in onCreate, so getInstance returns null before the first onCreate.
     */
    private static MainActivity instance;

    /**
     * Static so that AndroidApi can read and write the clipboard; null until onCreate runs.
     */
    public static ClipboardManager clipboardManager;

    public static MainActivity getInstance(){
        return instance;
    }

    /**
     * Built in onCreate and used by AndroidApi for id 20100 purchases.
     */
    public static GoogleBillingUtil googleBillingUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        instance = this;
        // Runs right after super.onCreate, so at this point clipboardManager and googleBillingUtil
        // are still null.
        AndroidApi.IniAndroidApi(this,MainActivity.class);
        clipboardManager=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {

                    @Override
                    public void onPurchaseSuccess(List<Purchase> list) {
                        Log.e("shh","onPurchaseSuccess");
                        // Sent before the list is checked, so native code is told about id 20100
                        // even when the list is null or empty.
                        AndroidApi.sayHello(20100,AndroidApi.orderid);
                        if(list != null && list.size() > 0){
                            // Only the first purchase is consumed and reported. Consuming it lets
                            // the same product be bought again.
                            final String token = list.get(0).getPurchaseToken();
                            googleBillingUtil.consumeAsync(token);
                            // The post runs on its own thread because a network call on the main
                            // thread throws NetworkOnMainThreadException. A failure is only logged
                            // and never retried.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpRequestor requestor = new HttpRequestor();
                                    Map<String,String> params = new HashMap<>();
                                    params.put("openid",AndroidApi.getDeviceid());
                                    params.put("orderid",AndroidApi.orderid);
                                    params.put("token", token);
                                    params.put("skuid", AndroidApi.skuid);
                                    try {
                                        // The target comes from the system property pay.url and
                                        // falls back to the built-in address when that property is
                                        // unset.
                                        requestor.doPost(System.getProperty("pay.url", "http://203.0.113.10/payapp/servlet/GooglePlayJJJJServlet"), params);
                                    } catch (Exception e) {
                                        Log.e("shh", "send my service error:" + e.getMessage());
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onPurchaseFail(int code) {
                        Log.e("shh","onPurchaseFail:"+code);
                    }

                    @Override
                    public void onPurchaseError() {
                        Log.e("shh","onPurchaseError");
                    }
                })
                .setOnQueryFinishedListener(new GoogleBillingUtil.OnQueryFinishedListener() {
                    @Override
                    public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {
                        Log.e("shh","onQuerySuccess");
                    }

                    @Override
                    public void onQueryFail(int code) {
                        Log.e("shh","onQueryFail:"+code);
                    }

                    @Override
                    public void onQueryError() {
                        Log.e("shh","onQueryError");
                    }
                })
                .setOnStartSetupFinishedListener(new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupSuccess() {
                        Log.e("shh","onSetupSuccess");
                    }

                    @Override
                    public void onSetupFail(int code) {
                        Log.e("shh","onSetupFail:"+code);
                    }

                    @Override
                    public void onSetupError() {
                        Log.e("shh","onSetupError");
                    }
                })
                .setOnConsumeResponseListener(new GoogleBillingUtil.OnConsumeResponseListener() {
                    @Override
                    public void onConsumeSuccess(String token) {
                        Log.e("shh","onConsumeSuccess:"+token);
                    }

                    @Override
                    public void onConsumeFail(int code) {
                        Log.e("shh","onConsumeFail:"+code);
                    }
                })
                .build(this);
        // Runs after build(this), passing AndroidApi.skus as the first argument and null as the
        // second.
        GoogleBillingUtil.setSkus(AndroidApi.skus,null);
    }

    static {
        // Loaded during class initialisation, before onCreate, so sayHello's native code is
        // present when the purchase listener calls it.
        System.loadLibrary("game");
    }
}
