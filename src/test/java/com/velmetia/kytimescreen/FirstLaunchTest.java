/*
 * Drives the splash screen's first-run agreement dialog under Robolectric. Sure without the tick
 * only shows a toast. Sure with the tick finishes the splash, opens MainActivity and clears the
 * first-tip flag. Cancel finishes the splash without starting anything, and the two links open
 * policy pages that the title bar closes. Each test builds a new FirstActivity through setup, so
 * the dialog is already up when the test looks.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmetia.kytimescreen.AD.ADSDK;
import com.velmetia.kytimescreen.Activity.FirstActivity;
import com.velmetia.kytimescreen.Activity.MainActivity;
import com.velmetia.kytimescreen.Activity.ScreenWebViewActivity;
import com.velmetia.kytimescreen.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private FirstActivity splash() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void agreeingNeedsTheTickThenOpensMainAndLaterLaunchesSkipTheDialog() {
        FirstActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Three checks together show that the unticked click changes nothing: a toast, the dialog
        // still showing, and no started activity.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请先勾选同意按钮才可继续！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(R.id.id_checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The flag now reads false, which is what lets the second splash below skip the dialog.
        assertFalse(DataUtil.getFirstTip(RuntimeEnvironment.getApplication()));

        // ShadowDialog keeps the latest dialog across activities, so it is reset here; otherwise
        // the null check would see the first dialog.
        ShadowDialog.reset();
        FirstActivity later = splash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheSplashWithoutInit() {
        FirstActivity splash = splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Cancel leaves the flag at true, so the next launch asks again.
        assertTrue(DataUtil.getFirstTip(splash));
    }

    @Test
    public void agreementLinksOpenThePolicyPagesAndBackClosesThem() {
        FirstActivity splash = splash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[][] pages = {{"《服务协议》", "/server.html"}, {"《隐私政策》", "/private.html"}};
        int[] links = {R.id.tv_server, R.id.tv_private};
        for (int i = 0; i < 2; i++) {
            dialog.findViewById(links[i]).performClick();
            // Unlike getNextStartedActivity, peek does not remove the intent from the
            // started-activity queue.
            Intent intent = shadowOf(splash).peekNextStartedActivity();
            assertEquals(ADSDK.HOST + pages[i][1], intent.getStringExtra("url"));
            ScreenWebViewActivity page = Screens.open(splash);
            TitleBarView bar = page.findViewById(R.id.id_title_bar);
            // The bar's child at index 1 is read as its title text and child 0 is clicked as back,
            // so this test depends on that child order in TitleBarView.
            assertEquals(pages[i][0], ((TextView) bar.getChildAt(1)).getText().toString());
            // getLastLoadedUrl confirms that the page loaded the same URL the intent carried.
            assertEquals(ADSDK.HOST + pages[i][1], shadowOf(page.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadedUrl());
            bar.getChildAt(0).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
