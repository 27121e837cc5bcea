/*
 * Computes the image height from the screen width and the intent's size ratio, then sets the
 * layout params before loading the picture, so the picture is laid out at that size.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Daily-knowledge long picture ("src"), shown at the screen's width and scrolled; its height keeps
 * the "width":"height" ratio of the extras.
 */
public class EveryDayLongActivity extends BFYBaseActivity {

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForBlack();
        // Both extras default to 1, so without them the image is square: a 1080 px wide screen
        // gives a height of 1080 px.
        int width = getIntent().getIntExtra("width", 1);
        int height = getIntent().getIntExtra("height", 1);
        ImageView image = findViewById(R.id.iv_every_day_long);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // The product is taken in long before dividing, so widthPixels times height cannot
        // overflow int. For example, 1080 × 3000 / 750 gives 4320. A "width" extra of 0 throws
        // ArithmeticException.
        lp.height = (int) ((long) getResources().getDisplayMetrics().widthPixels * height / width);
        image.setLayoutParams(lp);
        image.setImageResource(getIntent().getIntExtra("src", 0));
        findViewById(R.id.tv_every_day_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPrepareCreate() {
    }
}
