/*
 * Application subclass holding process-wide state: a static instance and application context set
 * in onCreate, the default display size, a list of added activities, and a one-second Timer that
 * matches the time of day against stored TimeBean periods. startInit must run after onCreate
 * because the HTTP SDK setup reads getContext(). checkTime reads a saved flag and starts or stops
 * that timer, whose ticks post UserTimeBean events on the default EventBus, true for a period
 * start and false for its end.
 */
package com.velmetia.kytimescreen.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.velmetia.kytimescreen.App.UserTimeBean;
import com.velmetia.kytimescreen.Bean.TimeBean;
import com.velmetia.kytimescreen.Bean.TimeBeanSqlUtil;
import com.velmetia.kytimescreen.Util.DataUtil;
import com.velmetia.kytimescreen.Util.PhoneUtil;
import com.velmetia.kytimescreen.Util.TimeUtils;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {

    /**
     * Filled only by addActivity; exit() finishes every entry before ending the process.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static MyApp instance;
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // EventBus throws on register when the class has no @Subscribe method, so onMessageEvent
        // has to stay even though it is empty.
        EventBus.getDefault().register(this);
    }

    /**
     * Makes the view and permission SDK inits run once; the rest of startInit repeats on every
     * call.
     */
    private boolean mHasSet;

    public void startInit() {
        if (!mHasSet) {
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }
        resolveProvideFile();
        setWidthAndHeight();
        TimeBeanSqlUtil.getInstance().initDbHelp(this);
        // getContext() stays null until onCreate has run, so this call relies on startInit coming
        // after it.
        YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        initAD();
    }

    public void initAD() {
        try{
            // Any exception from the ad SDK is printed and swallowed, so startInit still returns
            // normally.
            ADSDK.getInstance().init(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // 7.0及以上版本的 file uri 处理
    private void resolveProvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static int mWidth;
    public static int mHeight;

    public static MyApp getInstance() {
        return instance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            // Both paths end the process, so a throwing finish() does not keep the app alive.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * Calling this repeatedly never leaves two timers running, because startTimer stops any
     * previous one first.
     */
    public void checkTime() {
        //开启使用时段时启动定时，否则停止
        if (DataUtil.getUseTime(getContext())) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void startTimer() {
        try {
            stopTimer();
            //开始定时
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    List<TimeBean> listBean = TimeBeanSqlUtil.getInstance().searchAll();
                    Log.d(TAG, "开启定时：……");
                    String time = TimeUtils.getTime();
                    // Only the current time of day is parsed, and the result is compared for exact
                    // equality with each period's start and end below.
                    long total = parseTime(time);
                    for (TimeBean timeBean : listBean) {
                        long start = timeBean.getTimeStartLong();
                        long end = timeBean.getTimeEndLong();
                        //开始动作通知
                        if (total == start) {
                            EventBus.getDefault().post(new UserTimeBean(true, timeBean));
                        }
                        //结束动作通知
                        if (total == end) {
                            EventBus.getDefault().post(new UserTimeBean(false, timeBean));
                        }
                        //正处在时间段内且当前无进行中的时段
                        if (total > start && total < end) {
                            if (mTimeBeanNow == null) {
                                EventBus.getDefault().post(new UserTimeBean(true, timeBean));
                            }
                        }
                    }
                }
            };
            // The first run comes after 1 s, then fixed-delay runs 1 s apart on the Timer's
            // background thread, so the events are posted from that thread.
            mTimer.schedule(mTimerTask, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String TAG = "MyApp";

    /**
     * Returns epoch millis of that time on 1970-01-01 in the default time zone, e.g. "00:00:10"
     * gives 10000 under UTC; a string that fails to parse returns 0.
     */
    public long parseTime(String time) {
        long out = 0;
        try {
            out = new SimpleDateFormat("HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return out;
    }

    public void stopTimer() {
        // Cleared first so that the in-range branch can post again after the timer restarts.
        mTimeBeanNow = null;
        try {
            //自动关闭
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            Log.d(TAG, "结束定时：……");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each posted UserTimeBean on the main thread, including those from this class's
     * timer, and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserTimeBean userTimeBean) {

    }

    public static TimeBean mTimeBeanNow;

}
