/*
 * Bridges the native game layer to Android through static methods selected by an integer id.
 * Depending on the id, they start a purchase, copy text, close the activity or open the
 * customer-service screen, or they return strings such as network status, device id and version.
 * All of these methods read the static mainActivity, so IniAndroidApi must run first, which
 * MainActivity.onCreate does. The purchase path stores orderid and skuid here, and MainActivity's
 * purchase listener reads them later.
 */
package com.fenvelix.fish2.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidApi
{
    /**
     * Set by IniAndroidApi. Every method that gets a system service or starts an activity
     * dereferences it, so it must be set before any of them runs.
     */
    public static Cocos2dxActivity mainActivity=null;
    /**
     * skuid and orderid hold only the most recent purchase request's values, and MainActivity's
     * purchase callback reads whichever request came last.
     */
    public static String skuid;
    public static String orderid;
    /**
     * Product ids handed to GoogleBillingUtil.setSkus in MainActivity.onCreate. CppToJava takes
     * the purchased skuid from the native string and does not check it against this array.
     */
    public static final String[] skus = {
            "pr001","pr002","pr003","pr004","pr005","pr006","pr007","pr008","pr009","pr010",
            "pr011","pr012","pr013","pr014","pr015","pr016","pr017","pr018","pr019","pr020",
            "pr021","pr022","pr023","pr024","pr025","pr030","pr031","pr032","pr033","pr034",
            "pr035","pr036","pr037","pr038","pr039","pr040","pr041","pr042","pr043","pr044",
            "pr045","pr046","pr047","pr048","pr049",                       "pr055","pr056",
            "pr057","pr058","pr059","pr060","pr061","pr062","pr063","pr064","pr065","pr066",
            "pr067","pr068","pr069","pr070","pr071","pr074","pr075","pr076","pr077","pr078",
            "pr079","pr080","pr081","pr082"
    };

    /**
     * Only the activity is stored, and _handler_class is not used.
     */
    public static void IniAndroidApi(Cocos2dxActivity main_activity,Class<?> _handler_class) {
        mainActivity=main_activity;
    }


    /**
     * 处理 native 层按 id 发来的指令
     * @param sendId 指令 id
     * @param sendStr 指令附带的字符串
     */
    public static void CppToJava(final int sendId,final String sendStr) {
        Log.e("shh","CppToJava:"+sendId);
        // sendStr is comma-separated, with field 5 as the order id and field 4 as the product. For
        // example, "a,b,c,d,pr005_2,ord9" gives orderid "ord9" and skuid "pr005" once it is cut at
        // the first underscore. A string with fewer than six fields throws
        // ArrayIndexOutOfBoundsException.
        if (sendId==20100) {
            orderid=sendStr.split(",")[5];
            skuid=sendStr.split(",")[4];
            if(skuid.indexOf("_")>=0)skuid=skuid.split("_")[0];
            MainActivity.googleBillingUtil.purchaseInApp(mainActivity, skuid);
        }  else if (sendId==120) {
            copy(sendStr);
        }  else if (sendId==20102) {
            mainActivity.finish();
        }  else if (sendId==20109) {
            // The device id is used three times: as the source's third argument, as the user id,
            // and as the real_name value in the JSON user data. The mobile_phone entry is marked
            // hidden.
            ConsultSource source = new ConsultSource("705", "街机竞技捕鱼", getDeviceid());
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId=getDeviceid();
            ysfUserInfo.data = "[{\"key\":\"real_name\", \"value\":\"" + getDeviceid() +
                    "\"},{\"key\":\"mobile_phone\", \"hidden\":true}]";
            Unicorn.setUserInfo(ysfUserInfo);
            Unicorn.openServiceActivity(mainActivity, "街机竞技捕鱼", source);
        }

    }

    // 按 id 向 native 层返回字符串
    public static String CppToJavaGetStr(int sendId, String sendStr) {
        // Unknown ids fall through to this empty string, and so does 5241 when the clipboard has
        // no text.
        String ret="";
        if (sendId==5240) {
                return GetNetStatusName();


        }  else if (sendId==5243) {
            Log.e("shh","packagename:"+mainActivity.getPackageName());
            // Returns a fixed name; the real package name is only logged.
            return "com.pr.arcadefishing";


        }  else if (sendId==5244) {
                return getDeviceid();


        }  else if (sendId==5241) {
            // getText can be null when the clipboard holds no text, and that case ends in the
            // empty ret.
            CharSequence temp = MainActivity.clipboardManager.getText();
            if (temp != null)
                return temp.toString();


        }  else if (sendId==5242) {
                return getVersion();


        }  else if (sendId==5247) {
            // Concatenates "705", the current milliseconds and a random value from 0 to 999. For
            // example, millis 123456 and random 7 give "7051234567". The random part is not
            // zero-padded, so the length varies.
            return "705"+System.currentTimeMillis()+new Random().nextInt(1000);

        }

                return ret;

    }



    /**
     * Opens url with ACTION_VIEW. A url that no installed app can handle makes startActivity throw
     * ActivityNotFoundException.
     */
    public static void launchAppDetail(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mainActivity.startActivity(intent);
    }


    /**
     * Prefixes "705" to DeviceFactory's id. CppToJava 20109 and the purchase post use the same
     * value.
     */
    public static String getDeviceid(){
        return ("705"+new DeviceFactory(mainActivity).getDeviceid()).trim();
    }

    /**
     * Returns "705_" plus versionName, for example "705_1.2". Any exception during the lookup
     * returns an empty string.
     */
    public static String getVersion() {
        try {
            PackageManager manager = mainActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);
            String version = info.versionName;
            return "705_"+version;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * With bMute true, requests transient focus on the music stream; with false, abandons focus.
     * Returns true only when AudioManager answers AUDIOFOCUS_REQUEST_GRANTED, and a null context
     * returns false.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        }
        boolean bool = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }


/**
 * Implemented in the native library that MainActivity loads. MainActivity calls it with 20100 and
 * the order id after a purchase succeeds.
 */
public static native String sayHello(int i,String s);
    /**
     * Returns "WIFI", or "3G/GPRS" for any other type, only when the active network is both
     * available and connected. Otherwise it returns "NO NETWORK".
     */
    public static String GetNetStatusName() {
        String netype = "NO NETWORK";
        ConnectivityManager conMan = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netype = "WIFI";
            } else {
                netype = "3G/GPRS";
            }
        }
        return netype;
    }


    /**
     * Returns "0" for wifi, "1" for mobile, and "-1" for no active network or any other type.
     * Unlike GetNetStatusName, it does not require the network to be connected.
     */
    public static String GetNetType() {
        int NetType = -1;
        ConnectivityManager conMan = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null) {
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                NetType = 0;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                NetType = 1;
            }
        }
        return String.valueOf(NetType);
    }


    /**
     * Uses the clipboard fetched in MainActivity.onCreate, which is null before that. CppToJava id
     * 120 calls it.
     */
    @SuppressLint("NewApi")
    public static void copy(String copyContent) {
        MainActivity.clipboardManager.setText(copyContent);
    }
}
