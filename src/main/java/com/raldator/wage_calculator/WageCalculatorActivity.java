/*
 * Hosts a WageCalculatorView on a screen whose layout and setup come from the BFYBaseActivity
 * hooks getBaseLayout and initBaseView. The "security" string given to startActivity travels as an
 * Intent extra and is handed on to the view's init. The back icon closes the screen unless GlUtils
 * reports a rapid repeat click.
 */
package com.raldator.wage_calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.wage_calculator.ui.WageCalculatorView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import gl.render.GlUtils;

public class WageCalculatorActivity extends BFYBaseActivity {

    public WageCalculatorView calculatorView;

    @Override
    public void onPrepareCreate() {
    }

    /**
     * Use this launcher so the extra is stored under the same "security" key that initBaseView
     * reads.
     */
    public static void startActivity(Context context,String security) {
        Intent intent = new Intent(context, WageCalculatorActivity.class);
        intent.putExtra("security",security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wage_calculator;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        calculatorView = findViewById(R.id.menstruationCalculatorView);
        // If the screen was started without the extra, getStringExtra returns null and null is
        // what init receives.
        calculatorView.init(this,getIntent().getStringExtra("security"));
        findViewById(R.id.iv_poster_back_wage_calculator).setOnClickListener(this::onBackClicked);
    }
    private void onBackClicked(View view){
        if (GlUtils.isRapidClick()) return;
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }
}
