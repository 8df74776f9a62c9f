// Stand-in for the maker's colour picker (no registry serves it): red, green and blue bars over a
// preview, seeded with the given colour.
package com.youyi.yycolorpickerlibrary.Core;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class YYColorPickerSDK {

    public interface OnColorListener {
        void result(int colorInt, String colorHex);
    }

    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    public void choseColor(Activity activity, int color, boolean cancelable, OnColorListener listener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        View preview = new View(activity);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        SeekBar[] bars = new SeekBar[3];
        int[] parts = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(activity);
            bars[i].setMax(255);
            bars[i].setProgress(parts[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bars[i]);
        }
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    int chosen = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
                    listener.result(chosen, String.format("#%06X", chosen & 0xFFFFFF));
                })
                .show();
    }
}
