/*
 * Shows the eye-muscle training image ebg04 with its title and one paragraph of guidance. onCreate
 * inflates the layout, fills the views, sets white system bars with dark status icons, and binds
 * the close button to finish().
 */
package com.velmetia.kytimescreen.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.kytimescreen.R;

/**
 * 大图页面
 */
public class BigImgPage04Activity extends BaseActivity {

    private TextView titleText;
    private ImageView closeButton;
    private ImageView imageView;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img_page04);

        // Runs before setupClickListeners, because that method needs closeButton assigned; any id
        // missing from the layout gives a null view and the next call on it throws.
        initViews();
        setStatusBarColor("#FFFFFF");
        setupClickListeners();
    }

    private void initViews() {
        titleText = findViewById(R.id.title_text);
        closeButton = findViewById(R.id.close_button);
        imageView = findViewById(R.id.image_view);
        descriptionText = findViewById(R.id.description_text);

        // 设置标题
        titleText.setText("眼肌训练图");
        // 设置图片
        imageView.setImageResource(R.drawable.ebg04);

        String text = "从图形的右上方开始，GOAL为止，尽可能以最快的速度看完，再循原路线看回到START，来回时间以10秒为目标。这时，长时间持续下去可能会造成肌肉疲劳，请不要超过10秒的继续看完，眼球肌肉疲劳的人，可能会感觉头晕目眩，此时不要过于勉强训练时间慢慢缩短成8秒，甚至5秒！在自己设定的时间把它完成。";
        // 设置说明文字
        descriptionText.setText(text);
    }

    private void setupClickListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(v -> finish());
    }

    private void setStatusBarColor(String color) {
        Window window = getWindow();
        // 设置状态栏和导航栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        window.setNavigationBarColor(Color.parseColor(color)); // 同时设置导航栏颜色
        // The light-status-bar flag makes the icons dark against the white bar and overwrites
        // earlier visibility flags; parseColor throws on a malformed color string.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
