/*
 * Follows the same pattern as the three-panel screen, but with two panels. Each panel gets a press
 * effect after the view is created, and a tap that is not rejected as too quick shows a toast
 * chosen by the tapped view's id.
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
public class FragmentC9 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c9;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        attachPressEffect(cl_function_one);
        attachPressEffect(cl_function_two);
    }

    /**
     * The ids in this annotation and the switch cases must stay in step; an id bound here without
     * a case is accepted but ignored.
     */
    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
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
        }
    }
}
