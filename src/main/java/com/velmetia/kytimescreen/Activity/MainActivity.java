/*
 * Hosts the app's home screen. It shows a grid with one tool per ToolEnum constant, a side drawer
 * of menu rows, and a title bar whose back button opens the drawer and whose menu button offers
 * exit. onCreate binds the views through initView before any of them is used, then sets the
 * version label, wires the title bar, runs a build check and fills the grid last. Every drawer-row
 * click goes through the one onClick switch. Each grid cell has its own listener that maps its
 * ToolEnum to the activity it opens. The mIntent field is shared by the two web-page rows and
 * rebuilt on each click.
 */
package com.velmetia.kytimescreen.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmetia.kytimescreen.AD.ADSDK;
import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.Color.ColorEnum;
import com.velmetia.kytimescreen.R;
import com.velmetia.kytimescreen.Tool.ToolEnum;
import com.velmetia.kytimescreen.Util.ActivityUtil;
import com.velmetia.kytimescreen.Util.DebugUtli;
import com.velmetia.kytimescreen.Util.LayoutDialogUtil;
import com.velmetia.kytimescreen.Util.PhoneUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    private TextView mIdBtExit;
    private LinearLayout mIdPrivate, mIdServer;
    private ScrollView mIdRemain;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private RoundedImageView mImgUserLogo;

    //菜单
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdBtQq;
    private Intent mIntent;
    private TextView mIdServerText;
    private View mIdServerLine;
    private TextView mIdVersion;
    private TitleBarView mIdTitleBar;
    private GridView mIdGridview;
    /**
     * Filled with ToolEnum.values() in showListView; the adapter reads its length and indexes into
     * it, so it must be set before the adapter is attached.
     */
    private ToolEnum[] mToolEnums;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
    private int mChosePosition;
    private ColorEnum mColorEnumNow;
    private ColorEnum[] mColorEnums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_main);
        // initView must run first, because the lines below dereference mIdVersion and mIdTitleBar,
        // which stay null until it has looked them up.
        initView();
        // getVersion returns an empty string when the package lookup fails, so the label then
        // shows only the prefix text.
        mIdVersion.setText(getString(R.string.now_version) + getVersion());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // The title bar's back button opens the drawer from the start edge instead of
                // leaving the screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                String[] arr = new String[]{"退出系统"};
                // The popup has one entry, and onSelect ignores both position and text, so
                // choosing it exits through MyApp.
                YYSDK.getInstance().showPopup(MainActivity.this, arr, null, view, new OnSelectListener() {

                    @Override
                    public void onSelect(int position, String text) {
                        MyApp.getInstance().exit();
                    }
                });

            }
        });
        // Only non-debug builds are checked: when YYSDK reports that the signing does not match
        // SignEnum.keyi, the app exits through MyApp before the grid is filled; debug builds skip
        // this and get the long-press handler below instead.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            //需要判断签名是否正常
            boolean isRight = YYSDK.getInstance().isRightSign(SignEnum.keyi);
            if (!isRight) {
                MyApp.getInstance().exit();
            }
        }
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdVersion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In debug builds, long-pressing the version label starts these two activities
                    // one after the other; returning true consumes the long press so no click
                    // follows.
                    ActivityUtil.skipActivity(MainActivity.this, zhimingYYUserActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, mlwaterYYUserActivity001.class);
                    return true;
                }
            });
        }

        // Runs last, after the views are bound and the checks above have had their chance to exit.
        showListView();
    }

    private void showListView() {
        // The grid shows every ToolEnum constant in declaration order, one cell per constant.
        mToolEnums = ToolEnum.values();
        mIdGridview.setAdapter(new MyAdapter());
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServerText = findViewById(R.id.id_server_text);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);

        mIdRemain = findViewById(R.id.id_remain);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        // All drawer rows share this activity as listener; onClick tells them apart by view id.
        mIdPrivate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mIdBtQq = findViewById(R.id.id_bt_qq);
        mIdBtQq.setOnClickListener(this);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
        // The grid is only looked up here; its adapter is attached later in showListView.
        mIdGridview = findViewById(R.id.id_gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_update:
                // No update check is made; this row always shows the same success toast.
                ToastUtil.success("已经是最新版本");
                break;
            case R.id.id_bt_exit:
                // The app exits only when the dialog reports isYes; cancelling leaves it running.
                LayoutDialogUtil.showSureDialog(this, "温馨提示",
                        "您是否要退出APP?",
                        true,
                        true,
                        "取消",
                        "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isYes) {
                                if (isYes) {
                                    MyApp.getInstance().exit();
                                }
                            }
                        },
                        false);
                break;
            case R.id.id_private:
                // Both policy rows open the same web view activity, passing the page title and a
                // URL built from ADSDK.HOST plus a fixed path, under the extras keys title and
                // url.
                mIntent = new Intent(this, ScreenWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_server:
                mIntent = new Intent(this, ScreenWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
                break;

            case R.id.id_bt_qq:
                // The row with the qq id sends a feedback e-mail rather than opening a chat app.
                sendMail();
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

    private void sendMail() {
        try {
            // Builds an ACTION_SENDTO mailto intent whose subject carries the app version and
            // whose body lists brand, model, Android version and the IMEI from PhoneUtil, ending
            // with a prompt for the problem text.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            //mailto: mail_address 写你自己的邮箱地址
            //subject 添加邮件主题
            String text = "【手机信息】" + PhoneUtil.getBrand() + "\n" + PhoneUtil.getModel() + "\n" + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" + "问题：";
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "【问题反馈】" + getVersion()); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, text); // 正文
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning("此手机不支持！");
            e.printStackTrace();
        }
    }

    /**
     * Reads versionName from PackageManager for this package; on any exception it prints the trace
     * and returns an empty string, so both the version label and the mail subject then show no
     * version.
     */
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Adapter over mToolEnums; getItem and getItemId return fixed placeholders, so cells are
     * identified only by position.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mToolEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item_tool view without using convertView, then binds the
            // icon and name of the constant at this position.
            final View view = View.inflate(MainActivity.this, R.layout.item_tool, null);
            ImageView ivImg = view.findViewById(R.id.iv_img);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            final ToolEnum toolEnum = mToolEnums[position];
            ivImg.setImageResource(toolEnum.getIcon());
            tvTitle.setText(toolEnum.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toolEnum is captured as final so each cell's click opens the activity for
                    // its own constant; a constant with no case here does nothing when tapped.
                    switch (toolEnum) {
                        case EYE_MUSCLE_TRAINING_1:
                            ActivityUtil.skipActivity(MainActivity.this, EyeMuscleTraining1Activity.class);
                            break;
                        case EYE_MUSCLE_TRAINING_2:
                            ActivityUtil.skipActivity(MainActivity.this, EyeMuscleTraining2Activity.class);
                            break;
                        case EYE_MUSCLE_TRAINING_3:
                            ActivityUtil.skipActivity(MainActivity.this, EyeMuscleTraining3Activity.class);
                            break;
                        case VISION_CHART:
                            ActivityUtil.skipActivity(MainActivity.this, BigImgPageActivity.class);
                            break;
                        case VISION_PROTECTION_CHART:
                            ActivityUtil.skipActivity(MainActivity.this, BigImgPage02Activity.class);
                            break;
                        case EYE_MUSCLE_TRAINING_CHART:
                            ActivityUtil.skipActivity(MainActivity.this, BigImgPage04Activity.class);
                            break;
                        case SCREEN_TIME_LIST:
                            ActivityUtil.skipActivity(MainActivity.this, ScreenTimeListActivity.class);
                            break;
                        case SCREEN_SETTING:
                            ActivityUtil.skipActivity(MainActivity.this, ScreenSettingActivity.class);
                            break;
                    }
                }
            });
            return view;
        }
    }
}
