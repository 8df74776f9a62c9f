/*
 * Runs a one-minute eye exercise in which a dot steps once per second around a five-pointed star.
 * onCreate builds the path before binding views, so drawingCanvas and the first dot placement have
 * data, and then wires the buttons. The control button opens a confirmation dialog, and accepting
 * it starts a CountDownTimer for the clock text and a self-reposting Handler runnable for the dot.
 * Both loops share isRunning and currentIndex with stopTraining, which the button and the timer's
 * onFinish call to end them.
 */
package com.velmetia.kytimescreen.Activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.kytimescreen.Bean.Point;
import com.velmetia.kytimescreen.R;
import com.velmetia.kytimescreen.View.DrawingCanvas;

import java.util.ArrayList;
import java.util.List;

public class EyeMuscleTraining2Activity extends BaseActivity {
    private TextView titleText;
    private ImageView closeButton;
    private DrawingCanvas drawingCanvas;
    private View redDot;
    private Button controlButton;
    private TextView timerText;

    /**
     * pathList holds the five star tips in generation order, and pathShow is the drawing order of
     * six points with the first repeated at the end; coordinates are fractions of the dot parent's
     * size.
     */
    private List<Point> pathList;
    private List<Point> pathShow;
    private int currentIndex = 0;
    private static final long TRAINING_DURATION = 60000; // 60秒
    private static final long DOT_MOVE_INTERVAL = 1000; // 1秒
    private CountDownTimer countDownTimer;
    private final Handler handler = new Handler();

    private boolean isRunning = false;
    private String buttonText = "开始训练";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_muscle_training2);
        initPath();
        initViews();
        setStatusBarColor("#BBE6C8");
        setupClickListeners();
    }

    private void initViews() {
        titleText = findViewById(R.id.title_text);
        closeButton = findViewById(R.id.close_button);
        drawingCanvas = findViewById(R.id.drawing_canvas);
        redDot = findViewById(R.id.red_dot);
        controlButton = findViewById(R.id.control_button);
        timerText = findViewById(R.id.timer_text);


        // 设置标题
        titleText.setText("眼肌训练2");
        controlButton.setText(buttonText);
        // 设置绘图画布的路径
        drawingCanvas.setPoints(pathShow);

        // 初始化红点位置
        redDot.post(() -> updateDotPosition());
    }

    private void initPath() {
        // Tips lie on a radius-45 circle centred at (50, 50) in a 0 to 100 space, so after scaling
        // every coordinate stays between 0.05 and 0.95.
        pathList = calculatePentagramPoints(5, 45f);


        pathShow = new ArrayList<>();
        // Visiting tips 3, 0, 2, 4, 1 advances the index by 2 mod 5 each step, skipping one tip at
        // a time; returning to 3 closes the figure.
        pathShow.add(pathList.get(3));
        pathShow.add(pathList.get(0));
        pathShow.add(pathList.get(2));
        pathShow.add(pathList.get(4));
        pathShow.add(pathList.get(1));
        pathShow.add(pathList.get(3));

    }

    private List<Point> calculatePentagramPoints(int numPoints, float radius) {
        float centerX = 50;
        float centerY = 50;
        
        List<Point> pentagramPoints = new ArrayList<Point>();
        
        for (int i = 0; i < numPoints; i++) {
            // 外点（五个角的点）
            double outerAngle1 = (2 * Math.PI * i) / numPoints - Math.PI / 2;
            // Subtracting π/2 puts tip 0 at the top because screen y grows downward: i = 0 gives
            // (50, 5), then (0.5, 0.05) after scaling, and i = 1 at −18° gives about (0.928,
            // 0.361).
            float x = (float) (Math.cos(outerAngle1) * radius) + centerX;
            float y = centerY + (float) (Math.sin(outerAngle1) * radius);
            pentagramPoints.add(new Point(x / 100.0f, y / 100.0f));
        }
        
        return pentagramPoints;
    }
    
    private void setupClickListeners() {
        closeButton.setOnClickListener(v -> finish());

        controlButton.setOnClickListener(v -> {
            if (isRunning) {
                stopTraining();
            } else {
                showStartDialog();
            }
        });
    }

    private void showStartDialog() {
        // The dialog cannot be dismissed with back or an outside tap, so its single button, which
        // starts training, is the only way to close it.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("点击开始训练后，头部保持不动，眼睛跟着小球走，定时1分钟，时间到达后，会自动停止。")
                .setPositiveButton("我已了解", (dialog, which) -> startTraining())
                .setCancelable(false)
                .show();
    }
    
    private void startTraining() {
        isRunning = true;
        buttonText = "停止训练";
        controlButton.setText("停止训练");
        controlButton.setBackgroundColor(Color.parseColor("#FF8478"));

        currentIndex = 0;
        updateDotPosition();
        drawingCanvas.setPoints(pathShow);

        // 启动计时器
        countDownTimer = new CountDownTimer(TRAINING_DURATION, DOT_MOVE_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59,400 ms shows as 00:59.
                long seconds = millisUntilFinished / 1000;
                int minutes = (int) (seconds / 60);
                int sec = (int) (seconds % 60);
                timerText.setText(String.format("%02d:%02d", minutes, sec));
            }

            @Override
            public void onFinish() {
                stopTraining();
            }
        }.start();

        // 自动移动红点
        // The no-argument Handler uses the calling thread's looper, here the main thread. The
        // runnable reposts itself only while isRunning is true, so stopTraining ends the loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    // The first post runs without delay, so the dot leaves index 0 almost at once
                    // and then steps every DOT_MOVE_INTERVAL; entries 5 and 0 are the same tip, so
                    // the dot stays on it for two steps when the index wraps.
                    currentIndex = (currentIndex + 1) % pathShow.size();
                    updateDotPosition();
                    handler.postDelayed(this, DOT_MOVE_INTERVAL);
                }
            }
        });

    }
    
    private void stopTraining() {
        isRunning = false;
        buttonText = "开始训练";
        controlButton.setText("开始训练");
        controlButton.setBackgroundColor(Color.parseColor("#45D095"));

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // This drops every pending message of this handler, including the dot runnable, while
        // isRunning = false stops a run already in progress from reposting.
        handler.removeCallbacksAndMessages(null);
        // The reset text matches TRAINING_DURATION and has to change along with it.
        timerText.setText("01:00");
    }
    
    private void updateDotPosition() {
        if (pathShow == null) {
            initPath();
        }
        Point point = pathShow.get(currentIndex);

        // The cast requires redDot's direct parent to be a FrameLayout.
        FrameLayout parent = (FrameLayout) redDot.getParent();
        int width = parent.getWidth();
        int height = parent.getHeight();

        // The parent's size is 0 before layout, and then the dot is left where it is; initViews
        // defers the first call with post for this reason.
        if (width > 0 && height > 0) {
            int dotW = 40;
            // Subtracting half of the 40 px size centres the dot on the point: in a 1000 by 800
            // parent, (0.5, 0.05) gives margins 480 and 20.
            int x = (int) (point.getX() * width) - dotW / 2;
            int y = (int) (point.getY() * height) - dotW / 2;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dotW, dotW);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            redDot.setLayoutParams(layoutParams);
        }
    }
    
    private void setStatusBarColor(String color) {
        Window window = getWindow();
        // The window draws the colours given to setStatusBarColor and setNavigationBarColor only
        // with this flag set; parseColor throws on a malformed string.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        window.setNavigationBarColor(Color.parseColor(color));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both loops here keeps their callbacks from running after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
