/*
 * Finds the settings view by id in the fragment's root view and assigns it to settingView. No
 * click listener is set, so unbinding only has to drop references.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;

/**
 * This class binds only the settings view, so unbind clears that field alone.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks the id or the view there is not a SettingsView.
        target.settingView = Utils.findRequiredViewAsType(source, R.id.settingView, "field 'settingView'", SettingsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // Any unbind after the first throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingView = null;
    }
}
