/*
 * Gathers build facts from Build and a device identifier; every method except getIMEI is a plain
 * static read.
 */
package com.velmetia.kytimescreen.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts for feedback and the debug screens.
 */
public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id where it can be read, else ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without the phone-state permission and can
            // return null where no id is available; both cases fall through to ANDROID_ID.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
