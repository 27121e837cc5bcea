/*
 * Initialises the utility library and BFYConfig with the application object in onCreate, which
 * runs once per process before any activity.
 */
package com.vr9.cv62.tvl;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.config.BFYConfig;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        BFYConfig.init(this);
    }
}
