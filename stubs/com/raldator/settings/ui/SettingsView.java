package com.raldator.settings.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the maker's settings view: shows the app icon, name, version and the given text. */
public class SettingsView extends LinearLayout {

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** The app key, the colour and the extra are taken but not shown. */
    public void init(String appKey, Integer iconRes, Integer colorRes, String keepAliveText, Object extra) {
        removeAllViews();
        Context context = getContext();
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(size, size));
        addText(context.getApplicationInfo().loadLabel(context.getPackageManager()), 20);
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        addText("版本 " + version, 14);
        addText(keepAliveText, 14);
    }

    private void addText(CharSequence text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextSize(sp);
        view.setTextColor(0xFF333333);
        view.setPadding(0, 24, 0, 0);
        addView(view);
    }
}
