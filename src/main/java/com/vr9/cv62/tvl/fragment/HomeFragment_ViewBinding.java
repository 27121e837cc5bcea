/*
 * Connects HomeFragment's annotated fields and click handler to views found under the given root
 * view, and later undoes that. The constructor looks up each required view and assigns it to the
 * fragment's field. For the five posters it also installs a debouncing click listener that
 * forwards to onViewClicked. Those five views are kept in fields of this class so unbind can
 * remove their listeners. unbind can run only once: it clears the stored target, nulls every
 * fragment field and detaches the listeners.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null state to detect a second call.
     */
    public HomeFragment target;

    public View viewPosterTop;

    public View viewPoster1;

    public View viewPoster2;

    public View viewPoster3;

    public View viewPoster4;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // These three views have no click handler, so only the fragment field is set and no
        // reference is kept here.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_home_date = Utils.findRequiredViewAsType(source, R.id.tv_home_date, "field 'tv_home_date'", TextView.class);
        target.tv_home_year = Utils.findRequiredViewAsType(source, R.id.tv_home_year, "field 'tv_home_year'", TextView.class);
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView checks the view's type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_poster_top, "field 'iv_poster_top' and method 'onViewClicked'");
        target.iv_poster_top = Utils.castView(view, R.id.iv_poster_top, "field 'iv_poster_top'", ImageView.class);
        viewPosterTop = view;
        // The fragment's own isFastClick check runs inside onViewClicked, on top of this
        // listener's debouncing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_1, "field 'iv_poster_1' and method 'onViewClicked'");
        target.iv_poster_1 = Utils.castView(view, R.id.iv_poster_1, "field 'iv_poster_1'", ImageView.class);
        viewPoster1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_2, "field 'iv_poster_2' and method 'onViewClicked'");
        target.iv_poster_2 = Utils.castView(view, R.id.iv_poster_2, "field 'iv_poster_2'", ImageView.class);
        viewPoster2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_3, "field 'iv_poster_3' and method 'onViewClicked'");
        target.iv_poster_3 = Utils.castView(view, R.id.iv_poster_3, "field 'iv_poster_3'", ImageView.class);
        viewPoster3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_poster_4, "field 'iv_poster_4' and method 'onViewClicked'");
        target.iv_poster_4 = Utils.castView(view, R.id.iv_poster_4, "field 'iv_poster_4'", ImageView.class);
        viewPoster4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.tv_home_date = null;
        target.tv_home_year = null;
        target.iv_poster_top = null;
        target.iv_poster_1 = null;
        target.iv_poster_2 = null;
        target.iv_poster_3 = null;
        target.iv_poster_4 = null;

        // Listeners are removed through the views kept here, because the fragment's fields were
        // already set to null above.
        viewPosterTop.setOnClickListener(null);
        viewPosterTop = null;
        viewPoster1.setOnClickListener(null);
        viewPoster1 = null;
        viewPoster2.setOnClickListener(null);
        viewPoster2 = null;
        viewPoster3.setOnClickListener(null);
        viewPoster3 = null;
        viewPoster4.setOnClickListener(null);
        viewPoster4 = null;
    }
}
