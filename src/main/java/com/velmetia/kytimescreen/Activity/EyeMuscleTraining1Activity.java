/*
 * Eye-muscle training screen where a red dot steps once a second through ten fixed points drawn by
 * DrawingCanvas while a one-minute countdown runs. The control button toggles the mode: when idle
 * it shows a notice whose confirm button calls startTraining, and when running it calls
 * stopTraining. startTraining starts a CountDownTimer that updates the mm:ss label and calls
 * stopTraining on finish, plus a self-reposting Runnable on the main Handler that advances
 * currentIndex. stopTraining and onDestroy cancel both.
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

/**
 * 眼肌训练1页面
 */
public class EyeMuscleTraining1Activity extends BaseActivity {

    private TextView titleText;
    private ImageView closeButton;
    private DrawingCanvas drawingCanvas;
    private View redDot;
    private Button controlButton;
    private TextView timerText;

    /**
     * Gates the button toggle and the dot loop, which stops reposting itself once this is false.
     */
    private boolean isRunning = false;
    private String buttonText = "开始训练";
    private CountDownTimer countDownTimer;
    private final Handler handler = new Handler();
    private static final long TRAINING_DURATION = 60000; // 1分钟训练时长

    /**
     * Each point is a fraction 0..1 of the dot's parent width and height, not pixels.
     */
    private List<Point> path;
    private int currentIndex = 0;
    private static final long DOT_MOVE_INTERVAL = 1000; // 小球移动间隔1秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_muscle_training1);

        // Must run before initViews, which hands path to the canvas.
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
        titleText.setText("眼肌训练1");
        controlButton.setText(buttonText);

        // 设置路径点
        drawingCanvas.setPoints(path);
        
        // 初始化小球位置
        redDot.post(() -> updateDotPosition());
    }

    /**
     * The ten points alternate x between 0.1 and 0.9 while y drops by 0.2 every two points,
     * tracing a zigzag from top-left to bottom-right.
     */
    private void initPath() {
        path = new ArrayList<>();
        path.add(new Point(0.1f, 0.1f)); // 左上
        path.add(new Point(0.9f, 0.1f)); // 右上
        path.add(new Point(0.1f, 0.3f)); // 左
        path.add(new Point(0.9f, 0.3f)); // 右
        path.add(new Point(0.1f, 0.5f)); // 左
        path.add(new Point(0.9f, 0.5f)); // 右
        path.add(new Point(0.1f, 0.7f)); // 左
        path.add(new Point(0.9f, 0.7f)); // 右
        path.add(new Point(0.1f, 0.9f)); // 左下
        path.add(new Point(0.9f, 0.9f)); // 右下
    }

    private void setupClickListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(v -> finish());

        // 训练按钮
        controlButton.setOnClickListener(v -> {
            if (isRunning) {
                stopTraining();
            } else {
                showStartDialog();
            }
        });
    }

    private void showStartDialog() {
        // Not cancelable, so the only way out is the confirm button, which starts training.
        new AlertDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("点击开始训练后，头部保持不动，眼睛跟着小球走，定时1分钟，时间到达后，会自动停止。")
            .setPositiveButton("我已了解", (dialog, which) -> {
                startTraining();
            })
            .setCancelable(false)
            .show();
    }

    private void startTraining() {
        isRunning = true;
        buttonText = "停止训练";
        controlButton.setText(buttonText);
        controlButton.setBackgroundColor(Color.parseColor("#FF8478"));

        // 重置小球位置
        currentIndex = 0;
        updateDotPosition();
        
        // 设置当前路径
        drawingCanvas.setPoints(path);

        // 开始倒计时
        countDownTimer = new CountDownTimer(TRAINING_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 59,400 ms left gives 59 s and 0 min, shown as "00:59".
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                timerText.setText(String.format("%02d:%02d", minutes, seconds));
            }

            @Override
            public void onFinish() {
                stopTraining();
            }
        }.start();

        // 开始移动小球
        // The first run is immediate, moving the dot from index 0 to 1 at once; stopTraining and
        // onDestroy take the loop off the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning) {
                    // Wraps after the last point, e.g. index 9 becomes (9+1)%10 = 0. Ten points at
                    // 1 s each make a 10 s lap, about six laps per minute.
                    currentIndex = (currentIndex + 1) % path.size();
                    updateDotPosition();
                    handler.postDelayed(this, DOT_MOVE_INTERVAL);
                }
            }
        });
    }

    private void stopTraining() {
        isRunning = false;
        buttonText = "开始训练";
        controlButton.setText(buttonText);
        controlButton.setBackgroundColor(Color.parseColor("#45D095"));

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Passing null removes every pending callback and message on this handler, so a dot move
        // already queued never runs.
        handler.removeCallbacksAndMessages(null);
        
        // 重置计时器显示
        timerText.setText("01:00");
    }

    private void updateDotPosition() {
        if (path == null) {
            initPath();
        }
        
        Point point = path.get(currentIndex);
        
        // 获取父容器的宽度和高度
        FrameLayout parentLayout = (FrameLayout) redDot.getParent();
        int parentWidth = parentLayout.getWidth();
        int parentHeight = parentLayout.getHeight();
        
        // 确保父容器已经测量完成
        if (parentWidth > 0 && parentHeight > 0) {
            // 计算小球位置（考虑小球中心点）
            int dotWidth = 40;
            int dotHeight = 40;

            // Subtracting 20 centers the 40 px dot on the point, e.g. point (0.9, 0.3) in a
            // 1000x800 parent gives margins 880 and 220.
            int offsetX = (int) (point.getX() * parentWidth) - 20;
            int offsetY = (int) (point.getY() * parentHeight) - 20;

            // A fresh LayoutParams drops any gravity or margins set in XML, so the position comes
            // from these margins alone.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotWidth, dotHeight);
            params.leftMargin = offsetX;
            params.topMargin = offsetY;
            redDot.setLayoutParams(params);
        }
    }

    /**
     * Unlike the image pages, this sets no light status-bar flag over the green color.
     */
    private void setStatusBarColor(String color) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(color));
        window.setNavigationBarColor(Color.parseColor(color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from touching the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
