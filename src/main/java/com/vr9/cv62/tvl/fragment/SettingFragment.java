/*
 * Hosts a single SettingsView and configures it once the view is created.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.common.core.AppConfig;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {
    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Passes the key string, the round launcher icon, a color resource, a fixed text and the
        // shared AppConfig.settingsExtra value; this is the only place the view is configured.
        settingView.init("YOUR_APP_KEY", R.mipmap.ic_launcher_round, R.color.color_ffffff_0, "保活文案", AppConfig.settingsExtra);
    }
}
