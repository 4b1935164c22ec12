// Stand-in for the customer-service SDK (not served here): it keeps what it is given.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static YSFUserInfo userInfo;
    public static String serviceTitle;
    public static ConsultSource serviceSource;

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        serviceTitle = title;
        serviceSource = source;
    }
}
