/*
 * Opens each of the six tool cells on the main grid: positions 0 to 2 are eye-muscle trainings and
 * 3 to 5 are charts. For a training, a confirmed start makes the red dot move and the timer count
 * down from 01:00; stopping, running the full minute, and closing the screen each end the
 * movement. Time is driven by advancing the main looper's clock, so delayed posts run at once and
 * in order. A chart only has to show its title, an image and a description, and close.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velmetia.kytimescreen.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    private MainActivity main;

    @Before
    public void launch() {
        Screens.debuggable();
        main = Screens.main();
    }

    private Activity openTool(int position) {
        GridView grid = main.findViewById(R.id.id_gridview);
        grid.getAdapter().getView(position, null, grid).performClick();
        return Screens.open(main);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int dotLeft(Activity screen) {
        return ((FrameLayout.LayoutParams) screen.findViewById(R.id.red_dot).getLayoutParams()).leftMargin;
    }

    private void tick(long millis) {
        // Advances the main looper's fake clock, running every post that falls due within the
        // given span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void trainingsStepTheDotAndCountDownUntilStoppedOrTimedOut() {
        String[] titles = {"眼肌训练1", "眼肌训练2", "眼肌训练3"};
        for (int i = 0; i < 3; i++) {
            Activity training = openTool(i);
            assertEquals(titles[i], text(training, R.id.title_text));
            Button control = training.findViewById(R.id.control_button);
            assertEquals("开始训练", control.getText().toString());

            // Starting asks for confirmation first; the training runs only after the dialog's
            // positive button is clicked.
            control.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertEquals("停止训练", control.getText().toString());
            int before = dotLeft(training);
            tick(1000);
            assertNotEquals(before, dotLeft(training));
            // One second off a one-minute countdown: 01:00 becomes 00:59.
            assertEquals("00:59", text(training, R.id.timer_text));

            control.performClick();
            assertEquals("开始训练", control.getText().toString());
            // Stopping resets the countdown to 01:00 instead of leaving 00:59.
            assertEquals("01:00", text(training, R.id.timer_text));
            int stopped = dotLeft(training);
            tick(3000);
            // Three seconds pass with no movement, so stopping also ended the dot's repeated
            // steps.
            assertEquals(stopped, dotLeft(training));

            control.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // 61 seconds covers the whole 60-second countdown plus one, so the training ends on
            // its own and resets to 01:00.
            tick(61000);
            assertEquals("开始训练", control.getText().toString());
            assertEquals("01:00", text(training, R.id.timer_text));

            control.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            training.findViewById(R.id.close_button).performClick();
            assertTrue(training.isFinishing());
            // Running onDestroy by hand follows finish(), since Robolectric does not destroy the
            // activity by itself here.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(training);
            Object placed = training.findViewById(R.id.red_dot).getLayoutParams();
            tick(1000);
            // The same LayoutParams object after a further second shows that nothing moved the dot
            // after destroy.
            assertSame(placed, training.findViewById(R.id.red_dot).getLayoutParams());
        }
    }

    @Test
    public void chartsShowTitleImageAndDescription() {
        String[] titles = {"远视表", "视力保健图", "眼肌训练图"};
        for (int i = 0; i < 3; i++) {
            Activity chart = openTool(3 + i);
            assertEquals(titles[i], text(chart, R.id.title_text));
            assertTrue(((ImageView) chart.findViewById(R.id.image_view)).getDrawable() != null);
            // Only checks that a real description is shown, not its exact text.
            assertTrue(text(chart, R.id.description_text).length() > 20);
            chart.findViewById(R.id.close_button).performClick();
            assertTrue(chart.isFinishing());
        }
    }
}
