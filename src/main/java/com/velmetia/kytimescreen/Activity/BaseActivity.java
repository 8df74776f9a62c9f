package com.velmetia.kytimescreen.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.velmetia.kytimescreen.AD.MyApp;

/**
 * Base of the screens: hands each one to MyApp so that MyApp.exit() can finish it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }
}
