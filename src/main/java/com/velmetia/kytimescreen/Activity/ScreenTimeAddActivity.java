/*
 * Lets the user create or edit one stored time range, made of a start time, an end time and a
 * colour, kept as a TimeBean through TimeBeanSqlUtil. onCreate reads an optional "timeID" extra: a
 * matching stored record is loaded for editing, otherwise a fresh ID, start and end values from
 * TimeUtils.getTime() and a default colour are used. Clicks on the colour and time rows open
 * pickers that overwrite the held strings and refresh the views. Saving checks that start comes
 * before end and that no other stored range overlaps, then writes the record, calls
 * MyApp.checkTime() and closes.
 */
package com.velmetia.kytimescreen.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.Bean.TimeBean;
import com.velmetia.kytimescreen.Bean.TimeBeanSqlUtil;
import com.velmetia.kytimescreen.R;
import com.velmetia.kytimescreen.Util.TimeUtils;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ScreenTimeAddActivity extends BaseActivity implements View.OnClickListener {


    /**
     * View references bound by initView; they are null until onCreate has called it.
     */
    TitleBarView mIdTitleBar;
    ImageView    mImgColor;
    LinearLayout mImgColoLayout;
    TextView     mIdTimeStartValue;
    LinearLayout mIdTimeStartLayout;
    TextView     mIdTimeEndValue;
    LinearLayout mIdTimeEndLayout;
    TextView     mBtSave;

    //传入的ID值，是新增还是编辑
    private String mTimeID;
    //传入的数据信息
    private TimeBean mTimeBean;
    //时间
    private String mTimeStart;
    /**
     * Held as colon-separated time strings; getSplit reads them back into hour, minute and second
     * for the pickers, and parseTime converts them to the stored long values.
     */
    private String mTimeEnd;
    //颜色
    private String mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_time_add);
        // initView must run first because init and the setText calls below dereference the bound
        // views.
        initView();
        init();

        //界面数据填充
        mTimeID = getIntent().getStringExtra("timeID");
        // With no extra this is a new entry; with an extra, the stored record decides whether it
        // is an edit.
        if (!TextUtils.isEmpty(mTimeID)) {
            mTimeBean = TimeBeanSqlUtil.getInstance().searchByID(mTimeID);
            // mTimeBean stays non-null only on this path, which later makes save update this bean
            // instead of building a new one.
            if (mTimeBean != null) {
                mTimeStart = mTimeBean.getTimeStart();
                mTimeEnd = mTimeBean.getTimeEnd();
                mColor = mTimeBean.getColor();
            } else {
                // An ID with no stored record is discarded and replaced, so the screen behaves
                // exactly like the add case below.
                mTimeID = TimeUtils.createID();
                mTimeStart = TimeUtils.getTime();
                mTimeEnd = TimeUtils.getTime();
                mColor = "#7C4EFD";
            }
        } else {
            mTimeID = TimeUtils.createID();
            mTimeStart = TimeUtils.getTime();
            mTimeEnd = TimeUtils.getTime();
            mColor = "#7C4EFD";
        }
        mIdTimeStartValue.setText(mTimeStart);
        mIdTimeEndValue.setText(mTimeEnd);
        // Color.parseColor throws on a string it cannot read, so mColor must hold a valid colour
        // such as the default "#7C4EFD".
        mImgColor.setColorFilter(Color.parseColor(mColor));
    }

    private void init() {
        // 添加设置导航栏的点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Returns part index of a colon-separated time as an int, or 0 when the string is empty or any
     * step throws, such as a missing or non-numeric part. Example: "07:05:00" with index 1 gives
     * "05", the leading zero is dropped to "5", and 5 is returned.
     */
    private int getSplit(String time, int index) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            String s = time.split(":")[index];
            if (s.length() == 2 && s.startsWith("0")) {
                s = s.substring(1, 2);
            }
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 字符串时间转换为时间戳，暂不考虑时区
     */
    public long parseTime(String time) {
        // Only the time of day is parsed, so the result is milliseconds from midnight of the 1970
        // epoch day in the default time zone; "00:00:01" gives exactly 1000 more than "00:00:00",
        // so strings keep their clock order.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that does not parse as HH:mm:ss yields 0 rather than throwing.
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view and routes the four clickable rows to this activity's onClick, which tells
     * them apart by view ID.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgColor = findViewById(R.id.img_color);
        mImgColoLayout = findViewById(R.id.img_colo_layout);
        mIdTimeStartValue = findViewById(R.id.id_time_start_value);
        mIdTimeStartLayout = findViewById(R.id.id_time_start_layout);
        mIdTimeEndValue = findViewById(R.id.id_time_end_value);
        mIdTimeEndLayout = findViewById(R.id.id_time_end_layout);
        mBtSave = findViewById(R.id.bt_save);

        mImgColoLayout.setOnClickListener(this);
        mIdTimeStartLayout.setOnClickListener(this);
        mIdTimeEndLayout.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_colo_layout:
                //颜色选择
                YYColorPickerSDK.getInstance().choseColor(ScreenTimeAddActivity.this, Color.parseColor(mColor), true,
                        new YYColorPickerSDK.OnColorListener() {
                            @Override
                            public void result(int colorInt, String colorHex) {
                                // The picker's hex string replaces mColor and is what save stores;
                                // the tint is reapplied from it at once.
                                mColor = colorHex;
                                mImgColor.setColorFilter(Color.parseColor(mColor));
                            }
                        });
                break;
            case R.id.id_time_start_layout:
                //开始时间设置
                int hS = getSplit(mTimeStart, 0);
                int mS = getSplit(mTimeStart, 1);
                int sS = getSplit(mTimeStart, 2);

                Log.d("TimeAddActivity00", hS + ":" + mS + ":" + sS);

                // The picker opens preset to the current start value as split by getSplit; an
                // unreadable part starts at 0.
                YYSDK.getInstance().choseTime(ScreenTimeAddActivity.this, "开始时间",
                        true, true, hS, mS, sS, new OnTimeBack() {
                            @Override
                            public void result(int hour, int minute, int seconds) {
                                try {
                                    // Zero-padded form, e.g. 7, 5, 0 gives "07:05:00", so getSplit
                                    // and parseTime can read it back.
                                    mTimeStart = String.format("%02d:%02d:%02d", hour, minute, seconds);
                                    mIdTimeStartValue.setText(mTimeStart);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.id_time_end_layout:
                //结束时间设置
                int hS1 = getSplit(mTimeEnd, 0);
                int mS1 = getSplit(mTimeEnd, 1);
                int sS1 = getSplit(mTimeEnd, 2);

                YYSDK.getInstance().choseTime(ScreenTimeAddActivity.this, "结束时间",
                        true, true,
                        hS1, mS1, sS1, new OnTimeBack() {
                            @Override
                            public void result(int hour, int minute, int seconds) {
                                try {
                                    // Same zero-padded form as the start time, so both strings
                                    // stay readable by getSplit and parseTime.
                                    mTimeEnd = String.format("%02d:%02d:%02d", hour, minute, seconds);
                                    mIdTimeEndValue.setText(mTimeEnd);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.bt_save:
                //保存
                //开始时间必须早于结束时间
                long s = TimeUtils.getTimeLong(mTimeStart);
                // Both ends are converted by TimeUtils.getTimeLong for this check only; the stored
                // long values are computed separately by parseTime below.
                long e = TimeUtils.getTimeLong(mTimeEnd);
                // Equal times are rejected too: start 08:00:00 and end 08:00:00 give s equal to e,
                // so nothing is saved.
                if (s >= e) {
                    ToastUtil.warning("开始时间不能大于结束时间！");
                    return;
                }
                //在所有时间中进行判断是否冲突
                List<TimeBean> all = TimeBeanSqlUtil.getInstance().searchAll();
                // The new range is compared with each stored one's saved long values, and the loop
                // stops at the first overlap.
                boolean has = false;
                for (TimeBean time : all) {
                    String timeID = time.getTimeID();
                    // Editing would otherwise always clash with its own stored copy.
                    if (mTimeID.equals(timeID)) {
                        //自己本身就不用判断冲突了
                        continue;
                    }
                    long timeStartLong = time.getTimeStartLong();
                    long timeEndLong = time.getTimeEndLong();
                    // A conflict means the new range shares any moment with an existing range,
                    // with both ends inclusive, covering it wholly included. A range starting
                    // exactly where another ends is therefore rejected.
                    if (s <= timeEndLong && e >= timeStartLong) {
                        //满足冲突标准
                        has = true;
                        break;
                    }
                }
                if (has) {
                    ToastUtil.warning("该时间段内已经有一个护眼色，请重新设置其他时间！");
                    return;
                }
                //保存并通知更新
                if (mTimeBean != null) {
                    // The loaded bean is updated in place, with each long recomputed from its
                    // string so the two stay in step, and it goes through the same add call as a
                    // new record.
                    mTimeBean.setTimeStart(mTimeStart);
                    mTimeBean.setTimeStartLong(parseTime(mTimeStart));
                    mTimeBean.setTimeEnd(mTimeEnd);
                    mTimeBean.setTimeEndLong(parseTime(mTimeEnd));
                    mTimeBean.setColor(mColor);
                    TimeBeanSqlUtil.getInstance().add(mTimeBean);
                } else {
                    TimeBeanSqlUtil.getInstance().add(new TimeBean(null,
                            mTimeID,
                            mTimeStart,
                            parseTime(mTimeStart),
                            mTimeEnd,
                            parseTime(mTimeEnd),
                            mColor));
                }
                ToastUtil.success("保存成功！");
                // Reached only after a successful write; the rejected cases above return early and
                // leave the screen open.
                MyApp.getInstance().checkTime();
                finish();
                break;
        }
    }


}
