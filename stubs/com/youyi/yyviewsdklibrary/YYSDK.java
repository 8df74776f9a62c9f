// Stand-in for the maker's view SDK (no registry serves it): popups, a time picker and sharing
// built on Android's own classes. isRightSign stands in for the maker's signature check and
// refuses every signature.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;

public class YYSDK {

    private static final YYSDK INSTANCE = new YYSDK();
    private Context mContext;

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mContext = application;
    }

    public Context getContext() {
        return mContext;
    }

    public void showPopup(Activity activity, String[] items, int[] icons, View anchor, OnSelectListener listener) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.length; i++) {
            popup.getMenu().add(0, i, i, items[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            listener.onSelect(item.getItemId(), item.getTitle().toString());
            return true;
        });
        popup.show();
    }

    public void choseTime(Activity activity, String title, boolean cancelable, boolean showSeconds,
                          int hour, int minute, int seconds, OnTimeBack back) {
        LinearLayout layout = new LinearLayout(activity);
        NumberPicker h = addPicker(layout, 23, hour);
        NumberPicker m = addPicker(layout, 59, minute);
        NumberPicker s = addPicker(layout, 59, seconds);
        s.setVisibility(showSeconds ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> back.result(h.getValue(), m.getValue(), s.getValue()))
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void jumpShareList(Activity activity) {
        activity.startActivity(Intent.createChooser(shareIntent(activity), "分享到"));
    }

    public void jumpShareSDK(Activity activity) {
        activity.startActivity(shareIntent(activity));
    }

    private Intent shareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + " " + activity.getPackageName());
        return intent;
    }

    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }
}
