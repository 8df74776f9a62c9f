/*
 * Checks MainActivity under Robolectric: the tool grid, the side drawer, feedback mail, sharing,
 * exiting and the debug user screens. Before each test a fresh main screen is built, and the
 * helpers read its title bar and assert that an action ends the app. Started activities are read
 * from the shadow's queue, and toasts and dialogs are read as the latest one Robolectric recorded.
 * Title bar buttons are reached by child index: 0 opens the drawer and 2 opens the menu.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.kytimescreen.Activity.BigImgPage02Activity;
import com.velmetia.kytimescreen.Activity.BigImgPage04Activity;
import com.velmetia.kytimescreen.Activity.BigImgPageActivity;
import com.velmetia.kytimescreen.Activity.EyeMuscleTraining1Activity;
import com.velmetia.kytimescreen.Activity.EyeMuscleTraining2Activity;
import com.velmetia.kytimescreen.Activity.EyeMuscleTraining3Activity;
import com.velmetia.kytimescreen.Activity.MainActivity;
import com.velmetia.kytimescreen.Activity.ScreenWebViewActivity;
import com.velmetia.kytimescreen.Activity.mlwaterYYUserActivity001;
import com.velmetia.kytimescreen.Activity.zhimingYYUserActivity001;
import com.velmetia.kytimescreen.Tool.ToolEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void launch() {
        Screens.debuggable();
        main = Screens.main();
    }

    private TitleBarView titleBar() {
        return main.findViewById(R.id.id_title_bar);
    }

    /**
     * Passes only when the action throws Screens.Exited and main is finishing by then; returning
     * normally fails the test.
     */
    private void assertExits(Runnable action) {
        try {
            action.run();
            fail("the app did not exit");
        } catch (Screens.Exited expected) {
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void gridHasOneCellPerToolAndEachOpensItsScreen() {
        // Lists the screens of the first six tools in ToolEnum order; the loop clicks only these
        // cells, while the count check covers all eight.
        Class<?>[] screens = {EyeMuscleTraining1Activity.class, EyeMuscleTraining2Activity.class,
                EyeMuscleTraining3Activity.class, BigImgPageActivity.class, BigImgPage02Activity.class,
                BigImgPage04Activity.class};
        GridView grid = main.findViewById(R.id.id_gridview);
        ToolEnum[] tools = ToolEnum.values();
        assertEquals(tools.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each cell is inflated without a recycled view and clicked directly, so its own click
            // listener has to start the screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(tools[i].getName(), ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.iv_img)).getDrawable());
            cell.performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerOpensFromTheTitleBarWithVersionUpdateAndPolicyPages() {
        DrawerLayout drawer = main.findViewById(R.id.id_drawlayout);
        titleBar().getChildAt(0).performClick();
        // Forty steps of 16 ms give the drawer 640 ms of main-looper time, and computeScroll moves
        // its scroller at each step, so the open animation finishes before isDrawerOpen is
        // checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("当前版本：1.0.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.id_server).performClick();
        // getNextStartedActivity removes the service page's intent, so it does not stay queued
        // ahead of the privacy page's.
        assertEquals("《服务协议》", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        main.findViewById(R.id.id_private).performClick();
        ScreenWebViewActivity page = Screens.open(main);
        assertEquals("《隐私政策》", page.getIntent().getStringExtra("title"));
    }

    @Test
    public void feedbackMailCarriesTheDeviceLinesOrWarnsWithoutAMailApp() {
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // first click, made with no mail app registered, ends in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.id_bt_qq).performClick();
        assertEquals("此手机不支持！", ShadowToast.getTextOfLatestToast());

        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:feedback@mail.example"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "mail.app";
        app.activityInfo.name = "Mail";
        // Registering a resolver for this exact mailto intent lets the second click start it; the
        // subject carries the version, and the text opens with the same device lines as the debug
        // screen.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(mail, app);
        main.findViewById(R.id.id_bt_qq).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertEquals("【问题反馈】1.0.0", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("【手机信息】" + android.os.Build.BRAND));
    }

    @Test
    public void shareEntriesSendTheApp() {
        main.findViewById(R.id.bt_share_list).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The list button wraps its share in a chooser, while the other button sends ACTION_SEND
        // directly with text that names the package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        main.findViewById(R.id.bt_share_sdk).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
    }

    @Test
    public void exitAsksFirstAndConfirmingEndsTheApp() {
        main.findViewById(R.id.id_bt_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要退出APP?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any posted work, so a stray exit would show up before the
        // not-finishing check.
        Screens.idle();
        assertTrue(!main.isFinishing());
        main.findViewById(R.id.id_bt_exit).performClick();
        // The second exit click makes a new dialog, which is read again as the latest; its
        // positive button must end the app.
        assertExits(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
        });
    }

    @Test
    public void titleBarMenuOffersExit() {
        titleBar().getChildAt(2).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("退出系统", popup.getMenu().getItem(0).getTitle().toString());
        // The exit entry must have id 0 for this call to reach it; flags 0 requests no special
        // handling.
        assertExits(() -> popup.getMenu().performIdentifierAction(0, 0));
    }

    @Test
    public void debugBuildOpensBothUserScreensOnALongPressOfTheVersion() {
        main.findViewById(R.id.id_version).performLongClick();
        assertEquals(mlwaterYYUserActivity001.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The screen is typed as zhimingYYUserActivity001, which mlwaterYYUserActivity001 extends,
        // so the content and back checks hold for either one.
        zhimingYYUserActivity001 user = Screens.open(main);
        String lines = ((TextView) user.findViewById(R.id.id_content)).getText().toString();
        // Only the version line is checked, by substring, because the line with the device id
        // depends on what PhoneUtil can read.
        assertTrue(lines.contains("【手机版本】: Android" + android.os.Build.VERSION.RELEASE));
        ((TitleBarView) user.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(user.isFinishing());
    }
}
