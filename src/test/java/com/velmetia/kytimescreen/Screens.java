package com.velmetia.kytimescreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.velmetia.kytimescreen.Activity.FirstActivity;
import com.velmetia.kytimescreen.Activity.MainActivity;
import com.velmetia.kytimescreen.Util.DataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * Drives the app as a user would, screen to screen. MyApp.exit() ends the process with
 * System.exit; here that call from MyApp throws Exited instead, so the test JVM lives on.
 */
public class Screens {

    public static class Exited extends SecurityException {
    }

    /** Each sandbox has its own Exited class, so each launch puts its own trap in place. */
    private static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().equals("com.velmetia.kytimescreen.AD.MyApp")) {
                        throw new Exited();
                    }
                }
            }
        });
    }

    /** The test's own call that lets it past the signature check, as a debug build. */
    public static void debuggable() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** A later launch: the splash skips the agreement and opens the main screen. */
    public static MainActivity main() {
        trapExit();
        DataUtil.setFirstTip(RuntimeEnvironment.getApplication(), false);
        return open(Robolectric.buildActivity(FirstActivity.class).setup().get());
    }

    /** Starts the screen that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
