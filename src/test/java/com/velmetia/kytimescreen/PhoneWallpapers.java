package com.velmetia.kytimescreen;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's wallpaper system for the tests: Robolectric's own ShadowWallpaperManager does not
 * load on SDK 35 (it names android.app.wallpaper.WallpaperDescription, which SDK 35 lacks).
 */
@Implements(WallpaperManager.class)
public class PhoneWallpapers {

    static Bitmap image;
    static WallpaperInfo live;

    @Implementation
    protected Drawable getDrawable() {
        return new BitmapDrawable(image);
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return live;
    }

    @Implementation
    protected void clear() {
        live = null;
    }

    @Resetter
    public static void reset() {
        image = null;
        live = null;
    }
}
