/*
 * Manages the eye-protection wallpaper. A consent flag and the saved image path live in the
 * "DoubleUtils" preferences, and showTip asks for consent. open snapshots the current system
 * wallpaper to a PNG and asks the system to switch to ColorWallpaperService, stop clears the
 * wallpaper, and isRunning checks whose live wallpaper is active. The saved path is what the
 * service's engine decodes when no range is on.
 */
package com.velmetia.kytimescreen.App;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.velmetia.kytimescreen.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns the eye-protection wallpaper on and off: open keeps a copy of the current wallpaper image
 * and offers the app's live wallpaper, which shows that image, or a range's colour while it runs.
 */
public class WallpaperUtils {

    public interface OnResultClickListener {
        void result(boolean isYes);
    }

    private static final WallpaperUtils INSTANCE = new WallpaperUtils();

    public static WallpaperUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("DoubleUtils", Context.MODE_PRIVATE);
    }

    /**
     * True once the user has accepted the tip.
     */
    public static boolean getShowTip(Context context) {
        return prefs(context).getBoolean("showTip", false);
    }

    public static void setShowTip(Context context, boolean value) {
        prefs(context).edit().putBoolean("showTip", value).apply();
    }

    public static void showTip(Activity activity, OnResultClickListener listener) {
        // The dialog cannot be dismissed by back or an outside touch, so the listener is reached
        // only through one of its two buttons, with true for agree.
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("开启后将使用本软件的动态壁纸：平时显示您当前的壁纸，到了设置的护眼时段显示该时段的护眼色。为此需要读取并保存当前壁纸图片。")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> listener.result(false))
                .setPositiveButton("同意", (dialog, which) -> listener.result(true))
                .show();
    }

    /**
     * The path of the saved wallpaper image, "" for none.
     */
    public static String getSaveBitmap(Context context) {
        return prefs(context).getString("saveBitmap", "");
    }

    public static void setSaveBitmap(Context context, String path) {
        prefs(context).edit().putString("saveBitmap", path).apply();
    }

    public void open(Activity activity) {
        try {
            Drawable drawable = WallpaperManager.getInstance(activity).getDrawable();
            // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1,
            // so Math.max renders such a drawable into a 1 by 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                    Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            // Each call overwrites the same file in app-private storage, so only the latest
            // snapshot is kept.
            File file = new File(activity.getFilesDir(), "wallpaper.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setSaveBitmap(activity, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while reading or saving is only logged and leaves the old saved path in place;
        // the live wallpaper chooser is opened either way.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, ColorWallpaperService.class));
        activity.startActivity(intent);
    }

    public void stop() {
        try {
            // Errors from clearing are only logged, so callers get no sign of failure.
            WallpaperManager.getInstance(MyApp.getContext()).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning(Context context, String packageName) {
        // True only when the active wallpaper is a live one from the given package; a static
        // wallpaper gives null info and so false.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(packageName);
    }
}
