/*
 * Subclasses supply the layout id and do their setup in finishCreateView, which runs only after
 * ButterKnife has bound the fields. Bound fields are valid only between onViewCreated and
 * onDestroyView. The status-bar, press-effect and rapid-click helpers all delegate to other
 * classes.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import draw.listeners.PressScaleTouchListener;
import gl.render.GlUtils;

/**
 * Base of the tab fragments: inflates getLayoutId(), binds the views, then calls finishCreateView;
 * the bindings are cleared when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onViewCreated. A ButterKnife unbinder throws on a second
        // call, so each bind must be matched by exactly one unbind.
        unbinder.unbind();
        unbinder = null;
    }

    /** Gives the spacer view the status bar's height. */
    public void setStatusHeight(View view) {
        GlUtils.applyStatusBarHeight(requireActivity(), view);
    }

    public void attachPressEffect(View view) {
        view.setOnTouchListener(new PressScaleTouchListener());
    }

    /**
     * Returns GlUtils.isRapidClick; that method alone decides what counts as rapid.
     */
    public boolean isFastClick() {
        return GlUtils.isRapidClick();
    }
}
