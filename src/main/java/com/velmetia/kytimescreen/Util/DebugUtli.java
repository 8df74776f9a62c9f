/*
 * Reports whether the installed app is marked debuggable, by testing FLAG_DEBUGGABLE in its
 * application info flags.
 */
package com.velmetia.kytimescreen.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
