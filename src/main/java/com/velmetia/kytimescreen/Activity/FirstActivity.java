/*
 * Shows the launch screen and gates the rest of the app on a one-time agreement dialog. showTip
 * reads a stored flag: while it is set, a non-cancelable dialog links to the service and privacy
 * pages, and only a confirm with the checkbox ticked clears the flag, calls MyApp's startInit and
 * moves on. Otherwise startInit runs immediately. Either path then asks ADSDK to show an ad, and
 * its callback opens MainActivity and finishes this screen.
 */
package com.velmetia.kytimescreen.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.velmetia.kytimescreen.AD.ADSDK;
import com.velmetia.kytimescreen.AD.MyApp;
import com.velmetia.kytimescreen.R;
import com.velmetia.kytimescreen.Util.DataUtil;
import com.velmetia.kytimescreen.Util.LayoutDialogUtil;

/**
 * Describe: 闪屏页
 */
public class FirstActivity extends Activity {

    private static final String TAG = "SplashActivity00";

    private Dialog mDialog;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to come before setContentView, which is why the window setup
        // comes first.
        setContentView(R.layout.sc_tt_splash);

        showTip();

    }

    private void showTip() {
        if (DataUtil.getFirstTip(this)) {

            // Dismissing any dialog still showing keeps a repeated call from leaving the earlier
            // one on screen.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = LayoutDialogUtil.createDialog(this, R.layout.sc_dialog_xy_agreement);
            // Back and outside taps cannot dismiss the dialog, so the user must either decline or
            // agree.
            mDialog.setCancelable(false);

            TextView tvContent = mDialog.findViewById(R.id.id_content);
            TextView tvServer = mDialog.findViewById(R.id.tv_server);
            TextView tvPrivate = mDialog.findViewById(R.id.tv_private);
            TextView tvCancel = mDialog.findViewById(R.id.tv_cancel);
            TextView tvSure = mDialog.findViewById(R.id.tv_sure);

            CheckBox checkBox = mDialog.findViewById(R.id.id_checkbox);


            tvContent.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");

            tvServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both links reuse mIntent and build the page address from ADSDK.HOST, and the
                    // dialog stays open underneath.
                    mIntent = new Intent(FirstActivity.this, ScreenWebViewActivity.class);
                    mIntent.putExtra("title", "《服务协议》");
                    mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                    startActivity(mIntent);
                }
            });

            tvPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(FirstActivity.this, ScreenWebViewActivity.class);
                    mIntent.putExtra("title", "《隐私政策》");
                    mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                    startActivity(mIntent);
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining stores nothing, so the dialog appears again on the next launch.
                    mDialog.dismiss();
                    FirstActivity.this.finish();
                }
            });

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Confirming without the checkbox ticked only shows a toast and leaves the
                    // dialog open.
                    if (!checkBox.isChecked()) {
                        Toast.makeText(FirstActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // Once the flag is cleared, later launches take the else branch, so startInit
                    // runs only after consent is recorded now or was recorded before.
                    DataUtil.setFirstTip(FirstActivity.this, false);

                    MyApp.getInstance().startInit();
                    mDialog.dismiss();

                    showAD();

                }
            });

        } else {
            MyApp.getInstance().startInit();
            showAD();
        }
    }

    private void showAD() {
        ADSDK.getInstance().showAD(this, true, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                // isSuccess is ignored, so MainActivity opens whether or not the ad was shown.
                jumpMain();
            }
        });
    }

    private void jumpMain() {
        Intent intent = new Intent(FirstActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back does not close this screen while it waits
        // for the dialog or the ad.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
