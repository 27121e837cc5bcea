/*
 * Static helpers for the photo screens: a blocking progress dialog, signature storage folders, a
 * click debounce, size and position helpers, notch-aware bottom spacing, and EXIF-corrected
 * cropping and JPEG saving. Static fields carry state between calls: dialog holds the layer shown
 * by showProgressDialog until dismissDialog closes it, and lastClickTime backs isRapidClick.
 * saveCroppedBitmap builds on getExifMatrix and scaleRect and changes the Rect it is given.
 */
package app.photo.draw;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldator.photo_signature.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import notch.NotchScreenHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import per.goweii.anylayer.AnyLayer;

public final class PhotoUtils {

    /**
     * Screen width cached by PhotoEditActivity; lastClickTime is the debounce state shared by
     * every caller of isRapidClick, across all screens.
     */
    public static int screenWidth = 0;
    public static long lastClickTime;
    /**
     * Each showProgressDialog call replaces this reference, so dismissDialog reaches only the most
     * recently shown dialog.
     */
    public static AnyLayer dialog;

    public static void showProgressDialog(final Context mContext, final String content) {
        dialog = AnyLayer.with(mContext);
        // Neither an outside touch nor the back key closes it, so it stays until dismissed in
        // code, e.g. by dismissDialog.
        dialog.contentView(R.layout.dialog_id_production_photo_signature)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mContext.getResources().getColor(R.color.notify_desc_color_ps))
                .gravity(Gravity.CENTER)
                .contentAnim(new DialogContentAnim())
                .bindData(layer -> {
                    TextView mContentDesc = layer.getView(R.id.tv_id_content);
                    mContentDesc.setText(content);

                    //旋转动画初始化
                    LinearLayout mContainer = layer.getView(R.id.ll_dialog_production);
                    Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_photo_signature);
                    rotate.setInterpolator(new LinearInterpolator());
                    mContainer.startAnimation(rotate);
                }).show();
    }


    /**
     * 获得应用内的签名文件存储地址
     */
    public static String getSignDir() {
        return BFYConfig.getApp().getFilesDir().getAbsolutePath() + "/photo_sign";
    }

    /**
     * 获取外部存储卡文件存储地址
     */
    public static String getExternalSignDir() {
        // 1.获取手机目录
        File sdDir;
        String sdStatus = Environment.getExternalStorageState();
        // When external storage isn't mounted, the folder name is put under the system root
        // directory instead.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        else {
            sdDir = Environment.getRootDirectory();
        }
        // 2.放到手机目录的一个固定位置
        return sdDir.toString() + "/photo_signature";
    }

    /**
     * 限制快速点击
     *
     * @return 两次点击间隔小于500毫秒时为true
     */
    public static synchronized boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();
        // Rejected clicks don't update lastClickTime, so the 500 ms window runs from the last
        // accepted click. Accepted at 1000 ms, a click at 1300 is rejected and one at 1600 is
        // accepted and recorded. Because of abs, a clock reading up to 500 ms before the stored
        // time is also rejected.
        if ((Math.abs(curClickTime - lastClickTime) < 500)) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    public static int[] getViewLocation(View mView) {
        int[] location = new int[2];
        // Coordinates are relative to the window, not the screen.
        mView.getLocationInWindow(location);
        return location;
    }

    public static int dpToPx(final Context context, final float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The applyDimension result is truncated: 10dp at density 2.625 gives 26.25, returned as
        // 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static int getScreenWidth(final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 设置指定视图的高度
     * @param activity 当前页面
     * @param id_layout_bottom 要设置高度的视图
     */
    public static void applyNavigationBarHeight(Activity activity, View id_layout_bottom){
        NotchScreenHelper.getInstance().setDisplayInNotch(activity);
        NotchScreenHelper.getInstance().getNotchInfo(activity, insets->{
            ViewGroup.LayoutParams params = id_layout_bottom.getLayoutParams();
            // Uses the first bottom inset when hasNotch is set and notchRects is not empty; otherwise
            // 20dp, rounded.
            if (insets.hasNotch&&insets.notchRects.size()>0){
                params.height = insets.notchRects.get(0).bottom;
            }else{
                // The fallback uses the system's display metrics, not the activity's.
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                params.height = (int) (20*metrics.density+0.5f);
            }
            id_layout_bottom.setLayoutParams(params);
        });
    }
    /**
     * 关闭对话框
     */
    public static void dismissDialog() {
        // Does nothing when no dialog was shown or it is already hidden; any exception is printed
        // and swallowed.
        try {
            if (dialog != null) {
                if (dialog.isShow()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void attachPressEffect(View view) {
        view.setOnTouchListener(new PressScaleTouchListener());
    }

    /**
     * 获取图像的矩阵信息
     * @param filename 图片路径
     * @param isMirror 是否水平镜像
     */
    public static Matrix getExifMatrix(String filename, boolean isMirror){
        Matrix matrix = new Matrix();

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the file's EXIF data can't be read, the identity matrix is returned, without the
        // mirror flip.
        if(exifInterface == null) {
            return matrix;
        }

        int degree;
        // Missing orientations and every value other than the three rotations map to 0 degrees.
        switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                degree = 0;
                break;
        }
        matrix.postRotate(degree);
        // The flip is post-applied after the rotation, so it mirrors the already rotated image
        // left to right.
        if (isMirror) {
            matrix.postScale(-1, 1);
        }

        return matrix;
    }

    /**
     * 把图像按实际显示的大小裁剪并保存
     * @return 是否保存成功
     */
    public static boolean saveCroppedBitmap(Context mContext, String path, String saveDir, Rect rect, boolean isMirror) {
        Matrix matrix = getExifMatrix(path, isMirror);

        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        // The EXIF matrix is applied to the whole image first, so the later ratios and crop refer
        // to the corrected picture.
        Bitmap outputBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        // The rect is in screen pixels and is changed in place; a null rect saves the full
        // corrected image.
        if (rect != null) {
            double scrRatio = (outputBitmap.getHeight() * 1.0) / (outputBitmap.getWidth() * 1.0);
            int w = mContext.getResources().getDisplayMetrics().widthPixels;
            int h = mContext.getResources().getDisplayMetrics().heightPixels;
            double desRatio = (h * 1.0) / (w * 1.0);
            // A picture taller than the screen keeps a vertically centered band of the screen's
            // ratio, then rect is scaled by bitmap width over screen width.
            if (scrRatio > desRatio) {
                // 按屏幕尺寸裁剪
                int offset = (int) (outputBitmap.getWidth() * desRatio);
                outputBitmap = Bitmap.createBitmap(outputBitmap, 0, (outputBitmap.getHeight() - offset) >> 1, outputBitmap.getWidth(), offset, null, true);

                // 计算实际裁剪尺寸
                double r = (outputBitmap.getWidth() * 1.0) / (mContext.getResources().getDisplayMetrics().widthPixels * 1.0);
                PhotoUtils.scaleRect(rect, r);
            } else {
                // 计算实际裁剪尺寸
                rect.top = rect.top - (int) ((h - w * scrRatio) / 2);
                double r = (outputBitmap.getWidth() * 1.0) / (mContext.getResources().getDisplayMetrics().widthPixels * 1.0);
                PhotoUtils.scaleRect(rect, r);
            }
            // createBitmap takes x, y, width, height, so rect.right and rect.bottom are read as
            // the crop's width and height here.
            outputBitmap = Bitmap.createBitmap(outputBitmap, rect.left, rect.top, rect.right, rect.bottom, null, true);
        }

        boolean isOk = false;
        try {
            // 保存图像
            File file = new File(saveDir);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // Saves a JPEG at quality 100; isOk carries compress's result and stays false if
            // opening or writing the file throws.
            isOk = outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isOk;
    }

    /**
     * 按比例缩放裁剪区域
     * @param rect 裁剪区域
     * @param ratio 缩放比例
     */
    public static void scaleRect(Rect rect, double ratio) {
        // Each edge is multiplied and truncated toward zero, e.g. 600 * 0.5 = 300 and 7 * 0.5 = 3.
        rect.left = (int) (rect.left * ratio);
        rect.top = (int) (rect.top * ratio);
        rect.right = (int) (rect.right * ratio);
        rect.bottom = (int) (rect.bottom * ratio);
    }
}
