// Stand-in for the maker's view SDK (no registry serves it): one spinner dialog at a time.
package com.youyi.yyviewsdklibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog {

    public enum DialogType {
        CENTER
    }

    private static Dialog sDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        sDialog = new Dialog(context);
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.setCancelable(cancelable);
        sDialog.show();
    }

    public static void hidden() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
