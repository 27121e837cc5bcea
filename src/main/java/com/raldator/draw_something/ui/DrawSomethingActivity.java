/*
 * Runs the draw-and-guess screen: initBaseView loads the idioms from the idiom_all.txt asset into
 * the shared WordBank, restores the saved progress index, looks up the views and gives each button
 * a listener object from draw.listeners that receives this activity. Those listeners work through
 * the public view and state fields. showCurrentIdiom and hideAnswerTask reveal the current answer
 * and mask it again after five seconds. The security banner check reads the static securityCode
 * that startActivity sets, not the intent extra. onDestroy drops the pending hide task and cancels
 * any timer.
 */
package com.raldator.draw_something.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.draw_something.graffiti.view.GraffitiBoard;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import draw.listeners.BackClickListener;
import draw.listeners.RefreshClickListener;
import draw.listeners.CloseClickListener;
import draw.listeners.CountdownClickListener;
import draw.listeners.DialogUtils;
import draw.listeners.EyeToggleClickListener;
import draw.listeners.GuessClickListener;
import draw.listeners.WordBank;
import draw.listeners.RedoClickListener;
import draw.listeners.NextWordClickListener;
import draw.listeners.UndoClickListener;
import draw.listeners.BoardStateUpdater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;

public class DrawSomethingActivity extends BFYBaseActivity {
    /**
     * Static, so it is shared across instances; startActivity writes it and initBaseView passes it
     * with the package name to SecurityVerify.
     */
    public static String securityCode;
    public ImageView backButton;
    public GraffitiBoard graffitiBoard;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView clearButton;
    public TextView solitaireText;
    public ImageView eyeButton;
    public ImageView skipButton;
    public ImageView nextButton;
    public ImageView closeButton;
    public ConstraintLayout prepareLayout;
    public ImageView prepareImage;
    public ImageView animalImage;
    public ImageView prepareNumImage;

    public Timer timer;

    /**
     * Progress index counted from the end of idioms, so 0 selects the last entry; initialised from
     * the drawGuessNum preference.
     */
    public int guessNum;
    public int stepCount;
    public String[] idioms;

    // 显示当前答案，5 秒后自动隐藏
    public static void showCurrentIdiom(DrawSomethingActivity activity) {
        // Does nothing once the activity is finishing. With 10 idioms and guessNum 3 the text
        // shows idioms[6]; any pending hide is removed before reposting, so repeated reveals
        // restart the five-second window instead of hiding early.
        if (!activity.isFinishing()) {
            activity.solitaireText.setText(activity.idioms[activity.idioms.length - 1 - activity.guessNum]);
            activity.handler.removeCallbacks(activity.hideAnswerTask);
            activity.handler.postDelayed(activity.hideAnswerTask, 5000L);
            activity.eyeButton.setImageResource(R.mipmap.icon_eye_s);
            // Recomputed on every reveal and true only when the shown entry is idioms[1], for
            // example guessNum 8 out of 10 idioms.
            if (activity.guessNum == activity.idioms.length - 2) {
                activity.onLastIdiom = true;
            } else {
                activity.onLastIdiom = false;
            }
        }
    }

    /**
     * Stores the code both as an intent extra and in the static field; this class reads only the
     * static field.
     */
    public static void startActivity(Context context, String security) {
        Intent it = new Intent(context, DrawSomethingActivity.class);
        it.putExtra("security", security);
        securityCode = security;
        context.startActivity(it);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_draw_something;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 从文件中读取数据
        StringBuilder textBuilder = new StringBuilder();
        // try-with-resources closes the reader and the stream; an IOException is only printed,
        // which leaves whatever text was read before it, possibly none.
        try (InputStream inputStream = getAssets().open("idiom_all.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped here, so entries are separated only by hyphens.
                textBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 使用分隔符分割字符串获取成语数组
        String str = textBuilder.toString().replace("\uFEFF", "");
        // If nothing was read, the split yields a single empty entry instead of an empty array.
        String[] items = str.split("-");
        Log.e("size", "initLocalData: " + items.length);

        // The bank is published through the static WordBank.instance, and idioms is later read
        // back from that same instance.
        WordBank wordBank = new WordBank();
        wordBank.words = items;
        WordBank.instance = wordBank;
        setBarForBlack();
        backButton = findViewById(R.id.iv_back);
        graffitiBoard = findViewById(R.id.mGraffitiBoard);
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        clearButton = findViewById(R.id.iv_clear);
        solitaireText = findViewById(R.id.tv_solitaire);
        eyeButton = findViewById(R.id.iv_eye);
        skipButton = findViewById(R.id.iv_skip);
        nextButton = findViewById(R.id.iv_next);
        closeButton = findViewById(R.id.iv_close);
        prepareLayout = findViewById(R.id.cl_prepare);
        prepareImage = findViewById(R.id.iv_prepare);
        animalImage = findViewById(R.id.iv_animal);
        prepareNumImage = findViewById(R.id.iv_prepare_num);
        // The security banner is hidden when SecurityVerify accepts the package name together with
        // the code, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityCode) ? View.GONE : View.VISIBLE);
        DialogUtils.attachPressEffect(backButton);
        DialogUtils.attachPressEffect(undoButton);
        DialogUtils.attachPressEffect(redoButton);
        DialogUtils.attachPressEffect(clearButton);
        DialogUtils.attachPressEffect(skipButton);
        DialogUtils.attachPressEffect(nextButton);
        DialogUtils.attachPressEffect(prepareImage);

        idioms = WordBank.instance.words;
        // The saved progress index is used unchecked; if the asset now holds fewer idioms,
        // showCurrentIdiom can index out of range.
        guessNum = PreferenceUtil.getInt("drawGuessNum", 0);
        // Undo and redo start disabled until BoardStateUpdater reports history on the board.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        graffitiBoard.setUndoRedoCallback(new BoardStateUpdater(this));
        prepareImage.setOnClickListener(new CountdownClickListener(this));
        nextButton.setOnClickListener(new GuessClickListener(this));
        skipButton.setOnClickListener(new NextWordClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        clearButton.setOnClickListener(new RefreshClickListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        eyeButton.setOnClickListener(new EyeToggleClickListener(this));
        // The prepare overlay starts out visible; its image carries the CountdownClickListener
        // attached above.
        prepareLayout.setVisibility(View.VISIBLE);
        AnimationSet animalAnimationSet = new AnimationSet(true);

        // Scales from full size down to 80 percent around a pivot at 80 percent of the view's
        // width and height, reversing every 800 ms without end, so the animal image pulses
        // continuously.
        ScaleAnimation pulseAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f);
        pulseAnimation.setDuration(800);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator);
        animalAnimationSet.addAnimation(pulseAnimation);
        animalImage.startAnimation(animalAnimationSet);


    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    // 隐藏当前答案的 Runnable
    public Handler handler = new Handler();
    /**
     * The handler is created while the activity is constructed on the main thread, so this task
     * runs there; it masks the answer and resets the eye icon, and the null check covers a run
     * before the views are looked up.
     */
    public Runnable hideAnswerTask = new Runnable() {
        @Override
        public void run() {
            if (solitaireText != null) {
                solitaireText.setText("* * * *");
                eyeButton.setImageResource(R.mipmap.icon_eye_n);
            }
        }
    };
    /**
     * Written only by showCurrentIdiom, so it stays false until the first reveal.
     */
    public boolean onLastIdiom;

    @Override
    public void onBackPressed() {
        // Back presses open the cancel dialog instead of finishing the activity directly.
        DialogUtils.showCancelDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending hide and cancelling the timer keeps scheduled work from reaching
        // this activity's views after it is destroyed.
        if (handler != null) {
            handler.removeCallbacks(hideAnswerTask); // 移除定时任务
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
