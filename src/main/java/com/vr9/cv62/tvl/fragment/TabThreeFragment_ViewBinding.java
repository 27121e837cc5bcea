/*
 * Assigns TabThreeFragment's six view fields from the given root view and clears them again in
 * unbind. No click listeners are installed here, so unbind only nulls the fields; the fragment
 * sets the banner's listeners itself.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

public class TabThreeFragment_ViewBinding implements Unbinder {
    public TabThreeFragment target;

    @UiThread
    public TabThreeFragment_ViewBinding(TabThreeFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is absent or the view has
        // a different type.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_bottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabThreeFragment target = this.target;
        // A second unbind throws because target is already null. After a successful unbind the
        // fragment's view fields are null, which the page-change listener checks for.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.tv_date = null;
        target.banner = null;
        target.tv_title = null;
        target.tv_content = null;
        target.iv_bottom = null;
    }
}
