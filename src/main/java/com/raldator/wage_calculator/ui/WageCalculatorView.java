/*
 * Inflates the card's layout into itself when constructed. init must then be called with the
 * hosting activity, because that call both sets the notice's visibility and wires the start
 * control to the activity.
 */
package com.raldator.wage_calculator.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.security.SecurityVerify;
import com.raldator.wage_calculator.R;
import com.raldator.wage_calculator.WageCalculatorMainActivity;

/**
 * Entry card of the wage calculator: the security notice and the control that opens the calculator.
 */
public class WageCalculatorView extends ConstraintLayout {

    public WageCalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_wage_calculator, this, true);
    }

    public void init(Activity activity, String security) {
        // The notice is hidden when SecurityVerify accepts the activity's package name with the
        // given security string, and shown in every other case.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(), security) ? GONE : VISIBLE);
        // The lambda keeps the activity passed to init and hands it to
        // WageCalculatorMainActivity.start on each tap.
        findViewById(R.id.tv_start_wage_calculator).setOnClickListener(v -> WageCalculatorMainActivity.start(activity));
    }
}
