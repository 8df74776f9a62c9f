/*
 * Runs the same one-minute dot-following exercise on a clock-face pattern of twelve circle points
 * plus the centre. The path is built before the views are bound, so the first setPoints call and
 * the deferred first dot placement have data. Accepting the start dialog launches a CountDownTimer
 * that rewrites the clock text each second and a Handler runnable that moves the dot one entry
 * along pathShow each second. isRunning and currentIndex are shared by both loops and by
 * stopTraining, which the button and onFinish use to halt them, while onDestroy cancels the timer
 * and pending callbacks.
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

public class EyeMuscleTraining3Activity extends BaseActivity {

    private TextView titleText;
    private ImageView closeButton;
    private DrawingCanvas drawingCanvas;
    private View redDot;
    private Button controlButton;
    private TextView timerText;

    /**
     * pathList holds twelve circle points in angle order, and pathShow is the visiting order of
     * fourteen entries that begin and end at the centre (0.5, 0.5).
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
        setContentView(R.layout.activity_eye_muscle_training3);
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
        titleText.setText("眼肌训练3");
        controlButton.setText(buttonText);
        // 设置绘图画布的路径
        drawingCanvas.setPoints(pathShow);

        // 初始化红点位置
        redDot.post(() -> updateDotPosition());
    }
    private void initPath() {
        // A radius of 45 around (50, 50) keeps every point between 0.05 and 0.95 of the parent's
        // width and height.
        pathList = calculateCirclePoints(12, 45f);

        // 绘制一个时钟图形，12个点和中心点
        // 即先从第十个点，然后是第六个点，然后是第二个点，然后第八个点，然后是第四个点，然后是第12个点，然后第七个点，然后是第3个点，然后是第11个点，然后是第5个点，然后是第9个点，然后是第一个点

        pathShow = new ArrayList<>();
        // The centre point is built directly because pathList contains only ring points.
        pathShow.add(new Point(0.5f, 0.5f));
        // 从第十个点开始
        pathShow.add(pathList.get(9));
        // Index 9, at 270°, is the top point (0.5, 0.05), and index 5, at 150°, is about (0.110,
        // 0.725), lower left.
        pathShow.add(pathList.get(5));
        pathShow.add(pathList.get(1));
        pathShow.add(pathList.get(7));
        pathShow.add(pathList.get(3));
        pathShow.add(pathList.get(11));
        pathShow.add(pathList.get(6));
        pathShow.add(pathList.get(2));
        pathShow.add(pathList.get(10));
        pathShow.add(pathList.get(4));
        pathShow.add(pathList.get(8));
        pathShow.add(pathList.get(0));
        // Because the path closes on the centre, wrapping from the last entry to index 0 keeps the
        // dot on the centre for two steps.
        pathShow.add(new Point(0.5f, 0.5f));

    }
    private List<Point> calculateCirclePoints(int numPoints, float radius) {
        // Angles start at 0 on the right, so index 0 is (0.95, 0.5), and they increase clockwise
        // on screen in 30° steps: index 3 is the bottom, 6 the left and 9 the top.
        double angleIncrement = 2 * Math.PI / numPoints;
        List<Point> circlePoints = new ArrayList<Point>();
        for (int i = 0; i < numPoints; i++) {
            float x = (float) (Math.cos(i * angleIncrement) * radius) + 50;
            float y = 50 + (float) (radius * Math.sin(i * angleIncrement));
            // Dividing by 100 turns the 0 to 100 space into fractions that updateDotPosition
            // multiplies by the parent's size.
            circlePoints.add(new Point(x / 100.0f, y / 100.0f));
        }
        return circlePoints;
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
        // Being non-cancelable, the dialog closes only through its button, which always starts
        // training.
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

        // Each run restarts from the centre, because that is entry 0.
        currentIndex = 0;
        updateDotPosition();
        drawingCanvas.setPoints(pathShow);

        // 启动计时器
        countDownTimer = new CountDownTimer(TRAINING_DURATION, DOT_MOVE_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is floored to whole seconds, so 30,900 ms shows as 00:30.
                long seconds = millisUntilFinished / 1000;
                int minutes = (int) (seconds / 60);
                int sec = (int) (seconds % 60);
                timerText.setText(String.format("%02d:%02d", minutes, sec));
            }

            @Override
            public void onFinish() {
                // When the time runs out, the state is reset exactly as a press of the stop button
                // would reset it, and the clock text returns to 01:00.
                stopTraining();
            }
        }.start();

        // 自动移动红点
        // The Handler uses the calling thread's looper; the runnable reposts only while isRunning
        // is true, so stopTraining ends the loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    // The modulo wraps from index 13 to 0; with no delay on the first post, the
                    // top point at index 1 follows the centre almost at once.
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
        // This removes the pending dot runnable, and isRunning = false stops one that is running
        // from reposting itself.
        handler.removeCallbacksAndMessages(null);
        timerText.setText("01:00");
    }

    private void updateDotPosition() {
        // The path is rebuilt if it is missing; currentIndex must stay below pathShow.size(),
        // which is 14.
        if (pathShow == null) {
            initPath();
        }
        Point point = pathShow.get(currentIndex);

        // The cast requires redDot's direct parent to be a FrameLayout.
        FrameLayout parent = (FrameLayout) redDot.getParent();
        int width = parent.getWidth();
        int height = parent.getHeight();

        // A zero size means layout has not happened yet, so the dot is not moved.
        if (width > 0 && height > 0) {
            int dotW = 40;
            // For the top point in a 720 by 720 parent: x = 360 − 20 = 340 and y = 36 − 20 = 16,
            // which centres the 40 px dot on the point.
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
        // The flag lets the window paint the given colour behind the status and navigation bars;
        // parseColor throws on a malformed string.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        window.setNavigationBarColor(Color.parseColor(color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the countdown and the dot loop so neither updates views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
