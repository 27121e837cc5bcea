/*
 * Shows a screen with three tappable panels, each of which answers a tap with a short toast.
 * finishCreateView pads the top image for the status bar and gives each panel a press effect. The
 * click handler is wired to the same three ids, drops fast repeat taps, and then picks the toast
 * by view id.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.common.core.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class FragmentC8 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c8;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        attachPressEffect(cl_function_one);
        attachPressEffect(cl_function_two);
        attachPressEffect(cl_function_three);
    }

    /**
     * Every id listed in this annotation must also have a case below; otherwise a tap passes the
     * fast-click check and does nothing.
     */
    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three})
    public void onViewClicked(View view) {
        // When isFastClick from BaseFragment returns true, the handler ends before any toast is
        // shown.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(), "点击功能1");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(), "点击功能2");
                break;
            case R.id.cl_function_three:
                ToastUtil.show(requireContext(), "点击功能3");
                break;
        }
    }
}
