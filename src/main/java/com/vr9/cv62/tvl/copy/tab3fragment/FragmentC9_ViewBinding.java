/*
 * Works like the other card bindings, but with two cards. It finds the screen image and cards one
 * and two in the root view, stores them in the fragment, and routes both cards' clicks through a
 * debouncing listener to onViewClicked. It keeps its own references to the two card views so
 * unbind can detach their listeners.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * This class binds the views and sets the card click listeners. unbind clears both, and it may
 * run only once.
 */
public class FragmentC9_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public FragmentC9 target;

    /**
     * Held here because unbind clears the fragment's card fields before it reaches the listeners.
     */
    public View viewFunctionOne;

    public View viewFunctionTwo;

    @UiThread
    public FragmentC9_ViewBinding(final FragmentC9 target, View source) {
        this.target = target;

        View view;
        // The lookup fails at bind time if the id is absent or the view is of another type.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
        target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
        viewFunctionOne = view;
        // Both cards share one handler, so onViewClicked has to tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
        target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
        viewFunctionTwo = view;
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
        FragmentC9 target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_screen = null;
        target.cl_function_one = null;
        target.cl_function_two = null;

        // Removing the listener ends the view's hold on the fragment through the listener.
        viewFunctionOne.setOnClickListener(null);
        viewFunctionOne = null;
        viewFunctionTwo.setOnClickListener(null);
        viewFunctionTwo = null;
    }
}
