package com.raldator.zh.bafenyilib.config;

import android.app.Application;

/** Stand-in for the maker's library config: holds the Application that the app hands it. */
public class BFYConfig {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
