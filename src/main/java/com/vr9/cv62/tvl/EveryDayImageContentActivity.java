/*
 * Fills the screen from three intent extras and closes itself from the back control; the remaining
 * base hooks are left empty.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Daily-knowledge article: the picture, title and text given as the "src", "title" and "text"
 * extras.
 */
public class EveryDayImageContentActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_image_content;
    }

    /**
     * If the intent has no "src" extra, the image gets resource id 0; missing "title" or "text"
     * extras give null, which the TextViews show as empty.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForBlack();
        ((ImageView) findViewById(R.id.iv_every_day_image)).setImageResource(getIntent().getIntExtra("src", 0));
        ((TextView) findViewById(R.id.tv_every_day_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_every_day_text)).setText(getIntent().getStringExtra("text"));
        // finish closes only this screen and returns to whatever started it.
        findViewById(R.id.tv_every_day_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }
}
