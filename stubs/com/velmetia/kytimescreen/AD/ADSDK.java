// Stand-in for the ad SDK (no registry serves it): shows no ad and lets the app go on at once.
// HOST is a setting (system property adsdk.host) pointing at this machine.
package com.velmetia.kytimescreen.AD;

import android.app.Activity;
import android.content.Context;

public class ADSDK {

    public static final String HOST = System.getProperty("adsdk.host", "http://localhost:8080");
    public static final String nowCheckVersion = "1.0";

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    private static final ADSDK INSTANCE = new ADSDK();
    private Context mContext;

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void showAD(Activity activity, boolean isFirst, OnADFinishListener listener) {
        listener.result(false);
    }
}
