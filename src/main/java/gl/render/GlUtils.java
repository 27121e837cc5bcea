/*
 * Static helpers shared across the renderer and its screens. They compile and link GLES 2.0 shader
 * programs with strict error checks, throttle double clicks globally, compute an aspect-fit
 * rectangle, turn a TransferType into a Timeline of segments for an Album, and size views for the
 * notch and press feedback. The GL helpers call GLES20 directly, so they need a thread with a
 * current GL context.
 */
package gl.render;

import android.app.Activity;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.photo.draw.PressScaleTouchListener;

import com.blankj.utilcode.util.SizeUtils;

import gl.render.photo.Album;
import notch.NotchScreenHelper;
import lib.media.render.TransferType;

import java.util.ArrayList;

public class GlUtils {

    /**
     * Returns a linked program id, or 0 when a shader or the link fails. Compile errors surface as
     * a RuntimeException from compileShader, so the zero checks below only catch a shader id of 0
     * that comes back without an exception.
     */
    public static int createProgram(String vertex, String fragment) {
        int[] nStatus = new int[1];
        int vertexShader = compileShader(vertex, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            Log.d("GLHelper", "Load Vertex Shader Failed");
            return 0;
        }
        int fragmentShader = compileShader(fragment, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            Log.d("GLHelper", ":Load Fragment Shader Failed");
            return 0;
        }
        // 创建渲染器
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GlUtils.checkGlError("");
        GLES20.glAttachShader(program, fragmentShader);
        GlUtils.checkGlError("");
        // 编译链接
        GLES20.glLinkProgram(program);
        GlUtils.checkGlError("");
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, nStatus, 0);
        if (nStatus[0] <= 0) {
            Log.d("GLHelper", "Linking Failed");
            return 0;
        }
        // Shaders are deleted only after a successful link; a shader still attached to a program
        // is only flagged, and it stays alive until the program no longer uses it.
        GLES20.glDeleteShader(vertexShader);
        GlUtils.checkGlError("");
        GLES20.glDeleteShader(fragmentShader);
        GlUtils.checkGlError("");
        // 释放shader编译
        return program;
    }

    public static int compileShader(final String source, final int shaderType) {
        int[] nStatus = new int[1];
        int shader = GLES20.glCreateShader(shaderType);
        GlUtils.checkGlError("");
        GLES20.glShaderSource(shader, source);
        GlUtils.checkGlError("");
        GLES20.glCompileShader(shader);
        GlUtils.checkGlError("");
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, nStatus, 0);
        GlUtils.checkGlError("");
        // A status of 0 (GL_FALSE) throws with the driver's info log, so callers get either a
        // compiled shader id or an exception.
        if (0 == nStatus[0]) {
            throw new RuntimeException("Load Shader Failed Compilation\n" + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error;
        // Although written as a loop, the first error found throws, so at most one error code is
        // read per call, the same as checkGlError() below.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GLHelper", ": glError " + error);
            throw new RuntimeException(": glError " + error);
        }
    }

    public static void checkGlError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLHelper", ": glError " + error);
            throw new RuntimeException(": glError " + error);
        }
    }

    /**
     * Time in milliseconds of the last accepted click, shared by every caller of isRapidClick in
     * the process.
     */
    public static long lastClickTime;

    /**
     * 是否为快速点击
     */
    public synchronized static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only accepted clicks move the timestamp, so a burst does not keep extending the window.
        // With clicks at 1000, 1300 and 1600 ms, the second is rapid (300 < 500) but the third is
        // not (600 from 1000). Math.abs also treats a clock that stepped back by under 500 ms as
        // rapid.
        boolean isRapidClick = Math.abs(currentTimeMillis - lastClickTime) < 500;
        if (!isRapidClick) {
            lastClickTime = currentTimeMillis;
        }
        return isRapidClick;
    }

    /**
     * Return calculated crop bounds in dst loading from original image.
     */
    public static Rect computeCropRect(Rect dst, int layerWidth, int layerHeight, float imageWidth, float imageHeight) {
        if (dst == null) {
            dst = new Rect();
        }
        // The result is the largest centred rectangle of the layer that has the image's aspect
        // ratio, in layer coordinates. A layer of 1000x500 with a 1000x1000 image gives scale 2
        // and left (2000-1000)/2/2 = 250, so dst is (250, 0, 750, 500); a 500x1000 layer with the
        // same image gives (0, 250, 500, 750).
        float imageRatio = imageWidth / imageHeight;
        float layerRatio = (float) layerWidth / (float) layerHeight;
        // Ratios within 0.01 of each other count as equal, so a near match returns the whole layer
        // untouched.
        if (Math.abs(imageRatio - layerRatio) < 0.01) {
            dst.left = 0;
            dst.top = 0;
            dst.right = layerWidth;
            dst.bottom = layerHeight;
            return dst;
        }
        // A relatively wider layer loses equal margins on the left and right; otherwise equal
        // margins come off the top and bottom. The int cast truncates the margin.
        if (layerRatio > imageRatio) {
            float scale = imageHeight / layerHeight;
            int left = (int) ((layerWidth * scale - imageWidth) / scale / 2);
            dst.left = left;
            dst.top = 0;
            dst.right = layerWidth - left;
            dst.bottom = layerHeight;
        } else {
            float scale = imageWidth / layerWidth;
            int top = (int) ((layerHeight * scale - imageHeight) / scale / 2);
            dst.left = 0;
            dst.top = top;
            dst.right = layerWidth;
            dst.bottom = layerHeight - top;
        }
        return dst;
    }

    /**
     * 创建效果
     */
    public static Timeline buildEffectChain(Album album, TransferType effect) {
        // Chooses by ordinal, so reordering TransferType constants changes which chain is built.
        // Ordinals past 7 return null.
        switch (effect.ordinal()) {
            // One page turn goes between each pair of consecutive photos, photoCount - 1 in all,
            // with the second argument cycling 0, 1, 2. Five photos give 0, 1, 2, 0, followed by a
            // final scale and an ending segment.
            case 0: {
                ArrayList effects = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < album.getPhotoCount() - 1; i++) {
                    effects.add(new PageTurnSegment(1800, count));
                    count++;
                    if (count == 3) {
                        count = 0;
                    }
                }
                effects.add(new ScaleSegment(1800, 1f, 1.1f));
                effects.add(new EndingSegment(1500));
                return new Timeline<>(album, effects);
            }
            case 1: {
                // One ScaleSegment per photo, all with the same arguments, followed by an ending
                // segment.
                ArrayList effects = new ArrayList<>(album.getPhotoCount() + 1);
                for (int i = 0; i < album.getPhotoCount(); i++) {
                    effects.add(new ScaleSegment(1800, 10f, 1f));
                }
                effects.add(new EndingSegment(1500));
                return new Timeline<>(album, effects);
            }
            case 2: {
                ArrayList effects = new ArrayList<>(album.getPhotoCount() + 1);
                for (int i = 0; i < album.getPhotoCount() - 1; i++) {
                    effects.add(new FillerSegment());
                }
                effects.add(new GroupSegment(new LayerGroup[]{new DefaultLayerGroup()}, 2000));
                return new Timeline<>(album, effects);
            }
            case 3: {
                // A fixed list of seven segments whose length does not depend on the photo count.
                ArrayList effects = new ArrayList<>(7);
                effects.add(new SingleBitmapSegment(500));
                TranslateSegment layer = new TranslateSegment(2.1f, 1f, 2.1f, -1f, -1.1f);
                layer.startOffset = 0f;
                effects.add(layer);
                effects.add(new TranslateSegment(-1f, 1f, 1f, -1f, 0f, 0f));
                TranslateSegment layer2 = new TranslateSegment(-1f, -2.1f, 1f, -2.1f, 1.1f);
                layer2.startOffset = 0;
                effects.add(layer2);
                effects.add(new TranslateSegment(0f, 1f, 0f, -1f, 0f, 1f));
                effects.add(new TranslateSegment(-1f, 0f, 1f, 0f, -1f, 0f));
                effects.add(new EndingSegment(1500));
                return new Timeline<>(album, effects);
            }
            case 4: {
                // Alternates FitLayer with a horizontal SlideTransition (direction 0), then drops
                // the trailing transition, so n photos give n layers and n - 1 transitions. With
                // no photos the list is empty and remove(-1) throws IndexOutOfBoundsException.
                ArrayList effects = new ArrayList<>();
                for (int i = 0; i < album.getPhotoCount(); i++) {
                    FitLayer fit = new FitLayer(1000);
                    fit.backgroundColor = 0xFF323232;
                    effects.add(fit);
                    effects.add(new SlideTransition(0, 800));
                }
                effects.remove(effects.size() - 1);
                return new Timeline<>(album, effects);
            }
            case 5: {
                ArrayList effects = new ArrayList<>();
                for (int i = 0; i < album.getPhotoCount(); i++) {
                    FitLayer fit = new FitLayer(1000);
                    fit.backgroundColor = 0xFF323232;
                    effects.add(fit);
                    effects.add(new SlideTransition(1, 800));
                }
                effects.remove(effects.size() - 1);
                return new Timeline<>(album, effects);
            }
            case 6: {
                ArrayList effects = new ArrayList<>(album.getPhotoCount());
                ZoomFitLayer zoomLayer;
                for (int i = 0; i < album.getPhotoCount(); i++) {
                    // Only the first photo starts its zoom at 1.0; later ones start at 1.05. A
                    // ScaleTransition sits between each consecutive pair, so n photos give 2n - 1
                    // segments.
                    if (i == 0) {
                        zoomLayer = new ZoomFitLayer(1600, 1.0f, 1.1f);
                    } else {
                        zoomLayer = new ZoomFitLayer(1600, 1.05f, 1.1f);
                    }
                    effects.add(zoomLayer);
                    if (i < album.getPhotoCount() - 1) {
                        effects.add(new ScaleTransition(800, 1.1f, 1.15f, 1f, 1.05f));
                    }
                }
                return new Timeline<>(album, effects);
            }
            case 7: {
                ArrayList effects = new ArrayList<>();
                effects.add(new BitmapLayer());
                return new Timeline<>(album, effects);
            }
            default:
                break;
        }
        return null;
    }

    /**
     * 获取状态栏高度  并且为沉浸式状态栏留出高度
     */
    public static void applyStatusBarHeight(Activity activity, View view) {
        // Drawing into the notch area is enabled first. The view's height is then set inside the
        // getNotchInfo callback: the bottom edge of the first notch rectangle when one is
        // reported, otherwise 10 dp.
        NotchScreenHelper.getInstance().setDisplayInNotch(activity);
        NotchScreenHelper.getInstance().getNotchInfo(activity, result -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (result.hasNotch && result.notchRects.size() > 0) {
                lp.height = result.notchRects.get(0).bottom;
            } else {
                lp.height = SizeUtils.dp2px(10.0F);
            }
            view.setLayoutParams(lp);
        });
    }

    public static void attachPressEffect(View view) {
        view.setOnTouchListener(new PressScaleTouchListener());
    }

}
