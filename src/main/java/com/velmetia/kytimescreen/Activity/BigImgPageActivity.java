/*
 * Shows the image ebg01 with its title and four-point usage text. onCreate inflates the layout,
 * fills the views, colors the status and navigation bars white, and makes the close button call
 * finish().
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
public class BigImgPageActivity extends BaseActivity {

    private TextView titleText;
    private ImageView closeButton;
    private ImageView imageView;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img_page);

        // Order matters: setupClickListeners uses the closeButton found here. A layout without one
        // of these ids leaves that field null, so setText or setOnClickListener throws.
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
        titleText.setText("远视表");
        // 设置图片
        imageView.setImageResource(R.drawable.ebg01);

        String text = "一、本图适用于学习、看书眼睛疲劳时，观望此图可消除眼睛疲劳。\n" +
                "二、使用时高度以图的中心点与使用者的眼睛平行为准，勿在阳光直射处。\n" +
                "三、使用者与图的距离应在0.5米左右。每日可观望数次，每次2—4分钟。\n" +
                "四、此图来源于网络，效果因人而异。如侵权，请联系作者删除。";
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
        // Dark status icons stay visible on the white bar. Setting this flag replaces prior
        // visibility flags, and parseColor throws on an invalid string.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
