/*
 * Builds the app's two kinds of dialog: a title-less one showing a layout, and a confirm dialog
 * that reports yes or no to a listener.
 */
package com.velmetia.kytimescreen.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isYes);
    }

    /**
     * Shows a dialog holding the given layout.
     */
    public static Dialog createDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature has to be requested before setContentView; asking later throws.
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static void showSureDialog(Context context, String title, String msg, boolean showCancel,
                                      boolean cancelable, String cancelText, String sureText,
                                      OnResultClickListener listener, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, (dialog, which) -> listener.result(true));
        // Without the cancel button the listener only ever hears true; a back press or outside
        // touch, where allowed, closes the dialog without calling it.
        if (showCancel) {
            builder.setNegativeButton(cancelText, (dialog, which) -> listener.result(false));
        }
        // setCanceledOnTouchOutside is set on the shown dialog because AlertDialog.Builder has no
        // such setter.
        builder.show().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
