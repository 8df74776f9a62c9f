/*
 * Fills one text view with the brand, model, Android release and device id from PhoneUtil, each on
 * its own line, and lets the title bar's back action finish the screen.
 */
package com.velmetia.kytimescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.R;
import com.velmetia.kytimescreen.Util.PhoneUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Debug screen: the device and user lines that the feedback mail carries.
 */
public class zhimingYYUserActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_user_info);
        TextView content = findViewById(R.id.id_content);
        // The id comes from PhoneUtil.getIMEI on the application context, so it falls back to
        // ANDROID_ID when the telephony id cannot be read.
        content.setText("【手机信息】" + PhoneUtil.getBrand() + "\n" + PhoneUtil.getModel() + "\n"
                + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n"
                + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()));
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        // Only the back click does anything; title and menu clicks are left empty.
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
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
}
