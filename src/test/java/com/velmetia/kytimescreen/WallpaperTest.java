/*
 * Tests the screen-setting switch that offers the app's own live wallpaper, and the engine that
 * paints it. PhoneWallpapers stands in for the phone's wallpaper system: the tests place a current
 * image or live-wallpaper info in its static fields, and its clear() empties the live info. The
 * switch is checked through the overlay grant, a tip dialog and storage permissions, then through
 * the picker intent it starts and the saved copy of the current image. The engine test draws into
 * a bitmap-backed surface and reads pixels, which the native graphics mode makes real.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Switch;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.Activity.MainActivity;
import com.velmetia.kytimescreen.Activity.ScreenSettingActivity;
import com.velmetia.kytimescreen.App.ColorWallpaperService;
import com.velmetia.kytimescreen.App.WallpaperUtils;
import com.velmetia.kytimescreen.App.UserTimeBean;
import com.velmetia.kytimescreen.Bean.TimeBean;
import com.velmetia.kytimescreen.Tool.ToolEnum;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneWallpapers.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void launch() {
        Screens.debuggable();
        main = Screens.main();
        // Overlay permission is granted by default here; the first test takes it away again before
        // the switch is touched.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private ScreenSettingActivity settings() {
        GridView grid = main.findViewById(R.id.id_gridview);
        grid.getAdapter().getView(ToolEnum.SCREEN_SETTING.ordinal(), null, grid).performClick();
        return Screens.open(main);
    }

    private Switch toggle(ScreenSettingActivity settings) {
        // The switch is taken as the second child of the safe layout.
        Switch toggle = (Switch) ((ViewGroup) settings.findViewById(R.id.id_safe_layout)).getChildAt(1);
        toggle.performClick();
        Screens.idle();
        return toggle;
    }

    private void answerTip(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void withoutOverlayPermissionTheGrantScreenOpensAndTheSwitchGoesOff() {
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(toggle(settings()).isChecked());
        // The overlay grant screen is started from the application context, so it is read from the
        // application's started activities, not from the settings screen's.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void decliningTheTipOrAPermissionLeavesItOff() {
        ScreenSettingActivity settings = settings();
        Switch toggle = toggle(settings);
        // Declining the tip leaves the switch off and stores false for the tip setting.
        answerTip(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(toggle.isChecked());
        assertFalse(WallpaperUtils.getShowTip(app));

        toggle(settings);
        // Accepting the tip with no storage permission granted still leaves the switch off, and a
        // toast asks for storage permission.
        answerTip(AlertDialog.BUTTON_POSITIVE);
        assertFalse(toggle.isChecked());
        assertEquals("软件需要申请存储权限才可以正常运行哦！'", ShadowToast.getTextOfLatestToast());

        // With only this one of the three permissions granted, the next try also fails, this time
        // with the missing-permission toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        toggle(settings);
        assertFalse(toggle.isChecked());
        assertEquals("缺少必要权限！'", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAllGrantedTheAppsLiveWallpaperIsOfferedAndOffClearsIt() throws Exception {
        // All three storage permissions are granted and the tip setting is already true, so
        // turning the switch on goes straight to the wallpaper step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The current wallpaper that PhoneWallpapers.getDrawable wraps; the switch stores a copy
        // of it, which the file check below confirms.
        PhoneWallpapers.image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        WallpaperUtils.setShowTip(app, true);
        ScreenSettingActivity settings = settings();
        toggle(settings);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = new ComponentName(app, ColorWallpaperService.class);
        // The picker intent must name the app's ColorWallpaperService as the live wallpaper to
        // offer.
        assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(new File(WallpaperUtils.getSaveBitmap(app)).isFile());

        // Builds real wallpaper info from the app's own service entry, so the wallpaper system
        // reports the app's live wallpaper as the current one.
        PhoneWallpapers.live = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(service), PackageManager.GET_META_DATA).get(0));
        settings = settings();
        Switch toggle = (Switch) ((ViewGroup) settings.findViewById(R.id.id_safe_layout)).getChildAt(1);
        // A fresh settings screen reads that info and shows the switch on.
        assertTrue(toggle.isChecked());
        toggle(settings);
        // Turning it off empties the saved image path and calls clear(), which sets
        // PhoneWallpapers.live to null.
        assertEquals("", WallpaperUtils.getSaveBitmap(app));
        assertNull(PhoneWallpapers.live);
    }

    @Test
    public void engineShowsTheRangesColourFromItsStartAndTheSavedImageAfterItsEnd() throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        File file = new File(app.getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A fully blue 40 by 40 PNG becomes the saved image that the engine draws when no range is
        // active.
        WallpaperUtils.setSaveBitmap(app, file.getPath());
        Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // Every lockCanvas returns a canvas on the same 100 by 200 bitmap, so each frame the
        // engine draws lands in screen, where pixels can be read.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };
        ColorWallpaperService service = Robolectric.setupService(ColorWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 100, 200);
        // The centre pixel, (50, 100), shows the saved image before any range has started.
        assertEquals(Color.BLUE, screen.getPixel(50, 100));

        TimeBean range = new TimeBean(null, "range", "08:00:00", 0, "09:00:00", 3600000, "#FF0000");
        // A start event for a range coloured #FF0000 makes it the current range in MyApp and has
        // the engine paint it red.
        EventBus.getDefault().post(new UserTimeBean(true, range));
        Screens.idle();
        assertSame(range, MyApp.mTimeBeanNow);
        assertEquals(Color.RED, screen.getPixel(50, 100));

        // The end event for the same range clears the current range, and the engine goes back to
        // the saved blue image.
        EventBus.getDefault().post(new UserTimeBean(false, range));
        Screens.idle();
        assertNull(MyApp.mTimeBeanNow);
        assertEquals(Color.BLUE, screen.getPixel(50, 100));
        engine.onDestroy();
        service.onDestroy();
    }
}
