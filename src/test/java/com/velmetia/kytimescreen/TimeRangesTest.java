/*
 * Exercises screen-time ranges through the UI as a user would: ranges are added, edited and
 * deleted from the list screen, saves with a bad or overlapping span are refused, and the schedule
 * posts a start event for the range that covers now. Each test begins from a debuggable launch of
 * the main screen. list() opens the range list from the main grid, add() opens the add screen from
 * the list's title bar, and save() fills and confirms the time and colour dialogs through pick().
 * After each test the app's timer is stopped and the default time zone is put back.
 */
package com.velmetia.kytimescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.Activity.MainActivity;
import com.velmetia.kytimescreen.Activity.ScreenTimeListActivity;
import com.velmetia.kytimescreen.App.UserTimeBean;
import com.velmetia.kytimescreen.Bean.TimeBean;
import com.velmetia.kytimescreen.Bean.TimeBeanSqlUtil;
import com.velmetia.kytimescreen.Tool.ToolEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimeRangesTest {

    private MainActivity main;
    /**
     * Captured when the test object is built, before any test changes the zone, so stopSchedule
     * can restore it after the schedule test moves it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void launch() {
        // Must come before Screens.main(), or the signature check makes MyApp exit and the launch
        // throws.
        Screens.debuggable();
        main = Screens.main();
    }

    @After
    public void stopSchedule() {
        // A saved range can set the app's schedule running, as the schedule test shows; stopping
        // it keeps that timer from carrying into the next test.
        MyApp.getInstance().stopTimer();
        TimeZone.setDefault(zone);
    }

    private ScreenTimeListActivity list() {
        GridView grid = main.findViewById(R.id.id_gridview);
        // The grid cell is found by the enum ordinal, so this relies on the grid listing tools in
        // ToolEnum order.
        grid.getAdapter().getView(ToolEnum.SCREEN_TIME_LIST.ordinal(), null, grid).performClick();
        return Screens.open(main);
    }

    /** Sets the latest dialog's pickers or colour bars in order, then confirms it. */
    private void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> inputs = new ArrayList<>();
        // Inputs are gathered depth-first in layout order, so values[i] goes to the i-th input:
        // for a time dialog, pick(8, 0, 0) sets the hour picker to 8 and the minute and second
        // pickers to 0.
        collect(dialog.getWindow().getDecorView(), inputs);
        for (int i = 0; i < values.length; i++) {
            if (inputs.get(i) instanceof NumberPicker) {
                ((NumberPicker) inputs.get(i)).setValue(values[i]);
            } else {
                ((SeekBar) inputs.get(i)).setProgress(values[i]);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work that the confirm click posted to the main looper run before the test checks
        // the screen.
        Screens.idle();
    }

    private void collect(View view, List<View> inputs) {
        // NumberPicker is itself a ViewGroup, so matching it first keeps the walk from descending
        // into its inner views.
        if (view instanceof NumberPicker || view instanceof SeekBar) {
            inputs.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), inputs);
            }
        }
    }

    /** Fills the add screen: start and end as h, m, s, and a colour as red, green, blue. */
    private Activity save(Activity add, int[] start, int[] end, int... rgb) {
        add.findViewById(R.id.id_time_start_layout).performClick();
        pick(start);
        add.findViewById(R.id.id_time_end_layout).performClick();
        pick(end);
        // Without rgb the colour dialog is never opened and the range keeps whatever colour the
        // add screen starts with.
        if (rgb.length > 0) {
            add.findViewById(R.id.img_colo_layout).performClick();
            pick(rgb);
        }
        add.findViewById(R.id.bt_save).performClick();
        return add;
    }

    private Activity add(ScreenTimeListActivity list) {
        ((TitleBarView) list.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        return Screens.open(list);
    }

    private String row(ListView rows, int position, int id) {
        // Each call builds a fresh row view from the adapter, so the text reflects the adapter's
        // current data.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void rangesAreAddedEditedInPlaceAndDeleted() {
        ScreenTimeListActivity list = list();
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_empty).getVisibility());

        // The colour 255, 0, 0 becomes Color.rgb(255, 0, 0); the picker formats its low 24 bits as
        // "#FF0000", which is checked once the range is stored.
        Activity add = save(add(list), new int[]{8, 0, 0}, new int[]{9, 0, 0}, 255, 0, 0);
        assertEquals("08:00:00", ((TextView) add.findViewById(R.id.id_time_start_value)).getText().toString());
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        save(add(list), new int[]{20, 0, 0}, new int[]{21, 30, 0});

        // A newly opened list reloads the stored ranges; the first instance was opened before
        // either save.
        list = list();
        assertEquals(View.GONE, list.findViewById(R.id.id_empty).getVisibility());
        ListView rows = list.findViewById(R.id.id_listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("开始时间：08:00:00", row(rows, 0, R.id.id_time_start));
        assertEquals("#FF0000", TimeBeanSqlUtil.getInstance().searchAll().get(0).getColor());

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_edit).performClick();
        // Only the end changes, from 9:00 to 9:30; the count staying at 2 shows the edit replaced
        // the row instead of adding one.
        assertTrue(save(Screens.open(list), new int[]{8, 0, 0}, new int[]{9, 30, 0}).isFinishing());
        list = list();
        rows = list.findViewById(R.id.id_listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("结束时间：09:30:00", row(rows, 0, R.id.id_time_end));

        // The range is read before its row is deleted, so its id can be looked up afterwards.
        TimeBean deleted = TimeBeanSqlUtil.getInstance().searchAll().get(1);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.id_del).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertNull(TimeBeanSqlUtil.getInstance().searchByID(deleted.getTimeID()));
        // A freshly opened list agrees with the adapter, so the delete reached storage and not
        // just the shown rows.
        assertEquals(1, ((ListView) list().findViewById(R.id.id_listview)).getAdapter().getCount());
    }

    @Test
    public void saveRefusesAnEndNotAfterTheStartAndAnyOverlap() {
        ScreenTimeListActivity list = list();
        // Start equal to end is refused, so the end must be strictly later than the start.
        Activity add = save(add(list), new int[]{10, 0, 0}, new int[]{10, 0, 0});
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        save(add(list), new int[]{10, 0, 0}, new int[]{11, 0, 0});
        // Against the stored 10:00 to 11:00: one starts inside it, one encloses it, and one begins
        // exactly at its end, 11:00, so a range that only touches the end still counts as
        // overlapping.
        int[][][] overlaps = {{{10, 30, 0}, {11, 30, 0}}, {{9, 0, 0}, {12, 0, 0}}, {{11, 0, 0}, {11, 10, 0}}};
        for (int[][] overlap : overlaps) {
            add = save(add(list), overlap[0], overlap[1]);
            assertEquals("该时间段内已经有一个护眼色，请重新设置其他时间！", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        assertEquals(1, TimeBeanSqlUtil.getInstance().searchAll().size());
    }

    public static class Starts {
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Written before the latch counts down and read after await, so the test thread sees the
         * value that was set.
         */
        volatile TimeBean range;

        @Subscribe
        public void onEvent(UserTimeBean event) {
            // End events from the same bus are ignored; only the first start releases the latch.
            if (event.isStart()) {
                range = event.getTimeBean();
                started.countDown();
            }
        }
    }

    @Test
    public void scheduleStartsTheRangeThatHoldsTheTimeNow() throws Exception {
        // A zone where it is now about noon keeps the ten-minute range off midnight.
        int hourUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, at 20:xx UTC the zone becomes GMT-8, where the local hour is 12, so the
        // span from five minutes before to five after stays within 11:55 to 13:04.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hourUtc)));
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MINUTE, -5);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MINUTE, 5);
        Starts starts = new Starts();
        EventBus.getDefault().register(starts);
        try {
            // Seconds are set to 0, so the range starts at the minute of now minus five and ends
            // at the minute of now plus five, and now always lies inside it.
            save(add(list()), new int[]{from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE), 0},
                    new int[]{to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE), 0});
            // The start event may come from the app's timer on another thread, so the test waits
            // up to five seconds for it.
            assertTrue(starts.started.await(5, TimeUnit.SECONDS));
            // Only one range was saved, so the started range must carry its id.
            assertEquals(TimeBeanSqlUtil.getInstance().searchAll().get(0).getTimeID(), starts.range.getTimeID());
        } finally {
            EventBus.getDefault().unregister(starts);
        }
    }
}
