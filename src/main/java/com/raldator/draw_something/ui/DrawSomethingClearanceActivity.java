/*
 * Shows the clearance screen, whose only wired control is the go-home text: initBaseView gives it
 * the press effect and a ClearanceCloseListener that holds this activity.
 */
package com.raldator.draw_something.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import draw.listeners.ClearanceCloseListener;
import draw.listeners.DialogUtils;

public class DrawSomethingClearanceActivity extends BFYBaseActivity {
    public TextView goHomeText;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_draw_something_clearance;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        goHomeText = findViewById(R.id.iv_go_home);
        DialogUtils.attachPressEffect(goHomeText);
        goHomeText.setOnClickListener(new ClearanceCloseListener(this));
    }

    /**
     * Both base hooks are left empty here, so nothing runs in them for this screen.
     */
    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }
}
