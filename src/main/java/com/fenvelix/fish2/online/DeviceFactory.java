/*
 * Keeps one random UUID per install: getDeviceid makes it on the first call and stores it under
 * device_id in the private device preferences, so later calls and launches return the same string.
 */
package com.fenvelix.fish2.online;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceFactory {

    private final SharedPreferences prefs;

    public DeviceFactory(Context context) {
        prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    public String getDeviceid() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
