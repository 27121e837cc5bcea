/*
 * Presents four topic tiles, each with a touch scale effect and its own topic click listener, plus
 * a back arrow. Callers launch it through startActivity, which stores the security string in a
 * static field before starting the activity. Setup later reads that field to decide whether the
 * tvSecurity view is shown. Back clicks are debounced against a timestamp kept on ViewHelper.
 */
package com.raldator.learn_english.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.sentence.BlessingTopicClickListener;
import app.sentence.ChatWeatherClickListener;
import app.sentence.MealsTopicClickListener;
import app.sentence.TravelTopicClickListener;
import app.sentence.ViewHelper;

public class LearnEnglishSceneActivity extends BFYBaseActivity {
    /**
     * Static, so every instance sees the value most recently passed to startActivity; it stays
     * null if the screen is launched some other way.
     */
    public static String securityToken;

    public View screenView;
    public ImageView sceneItem1, sceneItem2, sceneItem3, sceneItem4;

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, LearnEnglishSceneActivity.class);
        intent.putExtra("security", security);
        // Stored before the launch call so that the value is already in place when initBaseView
        // reads it.
        securityToken = security;
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_learn_english_scene;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        screenView = findViewById(R.id.iv_screen);
        sceneItem1 = findViewById(R.id.iv_learn_english_scene_item1);
        sceneItem2 = findViewById(R.id.iv_learn_english_scene_item2);
        sceneItem3 = findViewById(R.id.iv_learn_english_scene_item3);
        sceneItem4 = findViewById(R.id.iv_learn_english_scene_item4);
        // Hidden when the package-name check returns true, and visible otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), securityToken) ? View.GONE : View.VISIBLE);
        ViewHelper.bindNavigationHeight(this, screenView);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ViewHelper.addTouchScaleEffect(sceneItem1);
        ViewHelper.addTouchScaleEffect(sceneItem2);
        ViewHelper.addTouchScaleEffect(sceneItem3);
        ViewHelper.addTouchScaleEffect(sceneItem4);
        sceneItem1.setOnClickListener(new ChatWeatherClickListener(this));
        sceneItem2.setOnClickListener(new MealsTopicClickListener(this));
        sceneItem3.setOnClickListener(new TravelTopicClickListener(this));
        sceneItem4.setOnClickListener(new BlessingTopicClickListener(this));
    }

    public final void onBackClick(View v) {
        // Ignore clicks that come within 500 ms of the previous one
        boolean isDoubleClick;
        // Locking on ViewHelper.class makes the read, compare and update of the shared
        // lastClickTime one step with respect to other code that locks the same class.
        synchronized (ViewHelper.class) {
            long now = System.currentTimeMillis();
            // Example: last accepted at 1000 ms, a tap at 1300 ms gives 300 < 500 and is ignored.
            // A tap at 1600 ms gives 600 and closes the screen. Math.abs also treats a clock moved
            // back by under 500 ms as a repeat.
            if (Math.abs(now - ViewHelper.lastClickTime) < 500L) {
                isDoubleClick = true;
            } else {
                // Only accepted clicks move the timestamp, so ignored taps never extend the 500 ms
                // window.
                ViewHelper.lastClickTime = now;
                isDoubleClick = false;
            }
        }
        if (isDoubleClick) return;
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
