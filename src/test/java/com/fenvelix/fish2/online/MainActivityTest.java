/*
 * Runs the game activity under Robolectric and drives it through AndroidApi: numbered commands go
 * in through CppToJava, values come back through CppToJavaGetStr, and billing outcomes are read
 * from the activity's log lines under tag shh. The billing client used here answers every purchase
 * as cancelled and every consume as not owned, and several expectations rely on that.
 */
package com.fenvelix.fish2.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.billingclient.api.Purchase;
import com.qiyukf.unicorn.api.Unicorn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A field initializer, so each test method gets its own started activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private static boolean logged(String msg) {
        // Runs the callbacks already posted to the main looper first, since billing answers arrive
        // there.
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("shh").stream().anyMatch(log -> log.msg.equals(msg));
    }

    private static String get(int id) {
        return AndroidApi.CppToJavaGetStr(id, "");
    }

    @Test
    public void startSetsUpBillingAndQueriesSkus() {
        assertSame(activity, MainActivity.getInstance());
        assertTrue(logged("onSetupSuccess") && logged("onQuerySuccess"));
    }

    @Test
    public void buyTakesSkuWithoutTailAndStoreAnswersUnpaid() {
        // The test expects the fifth comma field without its _2 tail as the sku, the sixth as the
        // order id, and the purchase to end with code 1.
        AndroidApi.CppToJava(20100, "a,b,c,d,pr001_2,order7");
        assertEquals("pr001 order7", AndroidApi.skuid + " " + AndroidApi.orderid);
        assertTrue(logged("onPurchaseFail:1"));
    }

    @Test
    public void paidPurchaseConsumesAndPostsToPayServer() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 picks a free port, and the pay.url property below points the payment POST at it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("pay.url", "http://127.0.0.1:" + server.getAddress().getPort());
        AndroidApi.CppToJava(20100, "a,b,c,d,pr002,order8");
        // Feeds an OK result with one purchase of token t1 straight into the billing listener, as
        // if the store had answered paid.
        GoogleBillingUtil.getInstance().onPurchasesUpdated(0, List.of(new Purchase("{\"purchaseToken\":\"t1\"}", "")));
        // The POST comes from another thread, so the test waits up to 5 s; a null result then
        // fails the test.
        String post = posts.poll(5, TimeUnit.SECONDS);
        server.stop(0);
        for (String param : new String[]{"openid=" + get(5244), "orderid=order8", "token=t1", "skuid=pr002"}) {
            assertTrue(post, post.contains(param));
        }
        // Consuming is still attempted and answers 8, not owned.
        assertTrue(logged("onConsumeFail:8"));
    }

    @Test
    public void clipboardCopiesAndReadsBack() {
        AndroidApi.CppToJava(120, "code123");
        assertEquals("code123", get(5241));
    }

    @Test
    public void quitFinishes() {
        AndroidApi.CppToJava(20102, "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceOpensWithDeviceId() {
        AndroidApi.CppToJava(20109, "");
        assertEquals(get(5244), Unicorn.userInfo.userId);
        assertEquals(get(5244), Unicorn.serviceSource.custom);
    }

    @Test
    public void queriesAnswerById() {
        assertEquals("com.pr.arcadefishing", get(5243));
        // The same id must give the same value on two calls.
        assertTrue(get(5244).matches("705.+") && get(5244).equals(get(5244)));
        assertTrue(get(5247).startsWith("705") && get(5242).equals("705_1.0"));
        // Id 1 is expected to give an empty string.
        assertEquals("", get(1));
    }

    @Test
    public void networkOnMobileWifiAndNone() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Robolectric's default active network is mobile; the test then switches it to Wi-Fi and
        // finally to none.
        assertEquals("3G/GPRS 1", get(5240) + " " + AndroidApi.GetNetType());
        shadowOf(manager.getActiveNetworkInfo()).setConnectionType(ConnectivityManager.TYPE_WIFI);
        assertEquals("WIFI 0", get(5240) + " " + AndroidApi.GetNetType());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK -1", get(5240) + " " + AndroidApi.GetNetType());
    }

    @Test
    public void launchAppDetailStartsView() {
        AndroidApi.launchAppDetail("market://details?id=x");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=x", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void audioFocusRequestedAndAbandoned() {
        assertTrue(AndroidApi.muteAudioFocus(activity, true) && AndroidApi.muteAudioFocus(activity, false));
        // Without an activity the call is expected to return false.
        assertFalse(AndroidApi.muteAudioFocus(null, true));
    }
}
