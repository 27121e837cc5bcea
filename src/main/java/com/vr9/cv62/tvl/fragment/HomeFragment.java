/*
 * Builds the home screen, which shows today's date and five poster images that each open a
 * separate feature activity. After creation, the status-bar spacer is sized, every poster gets a
 * press effect and the date text is filled in from the device clock. A poster tap first passes the
 * fast-click check, then launches its activity with the key string. Four of the five also pass a
 * lambda that the activity calls when it needs permissions. That lambda forwards the request to
 * PermissionUtil, then either calls the supplied callback on success or shows a toast naming the
 * permission to enable in settings.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.draft_whiteboard.WhiteboardActivity;
import com.raldator.draw_something.ui.DrawSomethingActivity;
import com.raldator.expression_package.AllPhotoActivity;
import com.raldator.photo_signature.ui.PhotoSignatureActivity;
import com.raldator.screenrecorder.ui.ScreenRecorderActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.common.core.util.PermissionUtil;
import app.shared.common.core.util.ToastUtil;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_home_date)
    public TextView tv_home_date;
    @BindView(R.id.tv_home_year)
    public TextView tv_home_year;
    @BindView(R.id.iv_poster_top)
    public ImageView iv_poster_top;
    @BindView(R.id.iv_poster_1)
    public ImageView iv_poster_1;
    @BindView(R.id.iv_poster_2)
    public ImageView iv_poster_2;
    @BindView(R.id.iv_poster_3)
    public ImageView iv_poster_3;
    @BindView(R.id.iv_poster_4)
    public ImageView iv_poster_4;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        attachPressEffect(iv_poster_1);
        attachPressEffect(iv_poster_2);
        attachPressEffect(iv_poster_3);
        attachPressEffect(iv_poster_4);
        attachPressEffect(iv_poster_top);
        updateDate();
    }

    @OnClick({R.id.iv_poster_1, R.id.iv_poster_2, R.id.iv_poster_3, R.id.iv_poster_4, R.id.iv_poster_top})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_poster_1:
                // This activity is started without a permission handler, so it receives only the
                // context and the key.
                DrawSomethingActivity.startActivity(requireContext(), "YOUR_APP_KEY");
                break;
            case R.id.iv_poster_2:
                // The lambda receives the requesting activity, a key, a description and the
                // permission list. The request code 0x409 is shared with the top poster's handler.
                AllPhotoActivity.startActivity(requireActivity(), "YOUR_APP_KEY", (activity, key, description, permissions, callback) -> {
                    PermissionUtil.requestPermissions(activity, key, 0x409, description, permissions, result -> {
                        // Only a granted result calls onSuccess; a denial shows the storage toast
                        // and does not invoke the callback.
                        if (result) {
                            callback.onSuccess();
                        } else {
                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    });
                });
                break;
            case R.id.iv_poster_3:
                PhotoSignatureActivity.startActivity(requireContext(), "YOUR_APP_KEY", (activity, key, description, permissions, callback) -> {
                    PermissionUtil.requestPermissions(activity, key, 0x4a1, description, permissions, result -> {
                        if (result) {
                            callback.onSuccess();
                        } else if (description.contains("相机")) {
                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                        } else {
                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    });
                });
                break;
            case R.id.iv_poster_4:
                ScreenRecorderActivity.startActivity(requireActivity(), "YOUR_APP_KEY", (activity, key, description, permissions, callback) -> {
                    PermissionUtil.requestPermissions(activity, key, 0x43d, description, permissions, result -> {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            // Builds the toast from whichever permissions are still missing after
                            // the denial. Storage is checked first, then audio recording, so with
                            // both missing the message names storage followed by microphone. If
                            // both are granted, the empty string is inserted.
                            String permission = "";

                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                permission += "存储";
                            }

                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                                permission += "麦克风";
                            }

                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + permission + "权限");
                        }
                    });
                });
                break;
            case R.id.iv_poster_top:
                WhiteboardActivity.startActivity(requireActivity(), "YOUR_APP_KEY", (activity, key, description, permissions, callback) -> {
                    PermissionUtil.requestPermissions(activity, key, 0x409, description, permissions, result -> {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    });
                });
                break;
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: a month value of 0 with day 9 displays as 1.9.
     * The year is appended to an empty string only to turn the int into text.
     */
    public final void updateDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        tv_home_date.setText(month + "." + day);
        tv_home_year.setText(year + "");
    }
}
