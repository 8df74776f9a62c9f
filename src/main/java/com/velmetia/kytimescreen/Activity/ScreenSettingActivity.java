/*
 * Lets the user turn WallpaperUtils on or off with one switch whose state is re-read on each
 * resume. Turning it on needs, in order, the overlay op permission, acceptance of a tip that is
 * remembered through WallpaperUtils.setShowTip, and then image and storage permissions requested
 * one after another; open runs only when all of these pass. Each refusal along the way sets the
 * switch back to off, so it does not stay on when nothing was started.
 */
package com.velmetia.kytimescreen.Activity;

import android.os.Bundle;
import android.view.View;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.App.WallpaperUtils;
import com.velmetia.kytimescreen.R;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Settings screen with one switch that starts or stops WallpaperUtils for this package.
 */
public class ScreenSettingActivity extends BaseActivity {

    MyNameDetailView mIdSafeLayout;
    TitleBarView mIdTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_app_setting);
        initView();
        // setClick and init run after initView because both attach listeners to the views it looks
        // up.
        setClick();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch state is re-read on every resume, so it follows whether WallpaperUtils reports
        // the package as running, including after the user returns from a permission screen.
        mIdSafeLayout.setChecked(WallpaperUtils.getInstance().isRunning(this, getPackageName()));
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSafeLayout = findViewById(R.id.id_safe_layout);
    }

    private void setClick() {
        mIdSafeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean isChecked) {
                // Without the op permission the settings screen is opened and the switch is reset
                // to off; the return stops the toggle here, so the user must flip it again after
                // granting.
                if (!YYPerUtils.hasOp()) {//已经开启悬浮窗权限了，才可以动态切换
                    YYPerUtils.openOp();
                    mIdSafeLayout.setChecked(false);
                    return;
                }
                if (isChecked) {
                    // When getShowTip is true the tip was already accepted and is not shown again.
                    if (WallpaperUtils.getShowTip(MyApp.getContext())) {
                        openWall();
                    } else {
                        WallpaperUtils.showTip(ScreenSettingActivity.this, new WallpaperUtils.OnResultClickListener() {
                            @Override
                            public void result(boolean isYes) {
                                if (isYes) {
                                    // The flag is stored before opening, so later switch-ons skip
                                    // the tip.
                                    WallpaperUtils.setShowTip(MyApp.getContext(), true);
                                    openWall();
                                } else {
                                    mIdSafeLayout.setChecked(false);
                                }
                            }
                        });
                    }
                } else {
                    // Turning off clears the saved bitmap setting before WallpaperUtils is
                    // stopped.
                    WallpaperUtils.setSaveBitmap(MyApp.getContext(), "");
                    WallpaperUtils.getInstance().stop();
                }
            }
        });
    }

    private void openWall() {
        // The storage request is nested in the image request's success callback, so it is made
        // only once image access is granted, and open is reached only when both succeed.
        YYPerUtils.image(ScreenSettingActivity.this, "设置壁纸需要申请读取壁纸共享图片权限哦", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String status) {
                if (isSuccess) {
                    YYPerUtils.sdThree(ScreenSettingActivity.this, "设置壁纸需要申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String status) {
                            if (isSuccess) {
                                WallpaperUtils.getInstance().open(ScreenSettingActivity.this);
                            } else {
                                // Both failure paths reset the switch to off, since nothing was
                                // opened.
                                mIdSafeLayout.setChecked(false);
                                ToastUtil.warning("缺少必要权限！'");
                            }
                        }
                    });
                } else {
                    mIdSafeLayout.setChecked(false);
                    ToastUtil.warning("软件需要申请存储权限才可以正常运行哦！'");
                }
            }
        });
    }
}
