/*
 * Runs a live wallpaper whose engines paint either the saved wallpaper image or the colour of the
 * range now on. The service opens the range database and starts MyApp's schedule when created, and
 * stops that schedule when destroyed. Each engine subscribes to EventBus for the UserTimeBean
 * events, updates the shared MyApp.mTimeBeanNow and repaints. Drawing needs a surface holder, so
 * nothing is painted until onSurfaceChanged has stored one.
 */
package com.velmetia.kytimescreen.App;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.Bean.TimeBeanSqlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's live wallpaper: the saved wallpaper image, or while a range is on, that range's colour.
 * While it runs, MyApp's schedule runs too.
 */
public class ColorWallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets up TimeBeanSqlUtil's helper, which its query and write methods need, before the
        // schedule is started.
        TimeBeanSqlUtil.getInstance().initDbHelp(this);
        MyApp.getInstance().checkTime();
    }

    @Override
    public void onDestroy() {
        MyApp.getInstance().stopTimer();
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new ColorEngine();
    }

    public class ColorEngine extends Engine {

        private SurfaceHolder mHolder;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Registration is undone in onDestroy; without that the bus would keep a dead engine
            // as a subscriber.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mHolder = holder;
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw();
            }
        }

        /**
         * A start makes its range the one now on; that range's end clears it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(UserTimeBean userTimeBean) {
            // An end event clears the current range only when its timeID matches, so the end of an
            // older range cannot wipe a newer one that has already started.
            if (userTimeBean.isStart()) {
                MyApp.mTimeBeanNow = userTimeBean.getTimeBean();
            } else if (MyApp.mTimeBeanNow != null
                    && MyApp.mTimeBeanNow.getTimeID().equals(userTimeBean.getTimeBean().getTimeID())) {
                MyApp.mTimeBeanNow = null;
            }
            draw();
        }

        private void draw() {
            // lockCanvas can return null while the surface is not ready; then nothing is drawn and
            // no unlock is owed.
            Canvas canvas = mHolder == null ? null : mHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                if (MyApp.mTimeBeanNow != null) {
                    // Color.parseColor throws IllegalArgumentException on colour text it cannot
                    // read; the finally block still posts the canvas when that happens.
                    canvas.drawColor(Color.parseColor(MyApp.mTimeBeanNow.getColor()));
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(WallpaperUtils.getSaveBitmap(ColorWallpaperService.this));
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                } else {
                    canvas.drawColor(Color.BLACK);
                }
            } finally {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
