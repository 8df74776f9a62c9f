/*
 * Reads and writes app flags in the private "DataUtil" preferences file; each call fetches the
 * file afresh, and writes are applied asynchronously.
 */
package com.velmetia.kytimescreen.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved flags of the app.
 */
public class DataUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    /**
     * True until the agreement is accepted.
     */
    public static boolean getFirstTip(Context context) {
        // The key is spelled "fisrtTip" here and in the setter; changing it in only one place
        // would lose a stored false, and the agreement would show again.
        return prefs(context).getBoolean("fisrtTip", true);
    }

    public static void setFirstTip(Context context, boolean value) {
        prefs(context).edit().putBoolean("fisrtTip", value).apply();
    }

    public static boolean getUseTime(Context context) {
        return prefs(context).getBoolean("useTime", true);
    }
}
