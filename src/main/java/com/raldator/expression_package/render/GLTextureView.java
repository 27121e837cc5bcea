/*
 * Gives a TextureView a render thread of its own, which owns an EGL14 context and a window surface
 * for the view's SurfaceTexture. The SurfaceTextureListener callbacks pass the current surface and
 * size to the thread under a shared lock, and requestRender, onPause and onResume set flags under
 * the same lock. The thread sleeps until a frame is requested and a surface exists. It rebuilds
 * the EGL surface and context whenever the target texture changes, then calls the renderer and
 * swaps buffers. The renderer always receives null for its GL arguments.
 */
package com.raldator.expression_package.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView whose renderer draws on its own EGL14 (GLES 2) thread once the surface is available:
 * onSurfaceCreated and onSurfaceChanged first, then onDrawFrame for each requestRender().
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Created together with the view, but started only when the first non-null surface arrives.
     */
    public final RenderThread renderThread = new RenderThread();
    /**
     * May be null. The thread then still builds EGL but draws nothing. The render thread reads
     * this field without taking the lock.
     */
    public GLSurfaceView.Renderer renderer;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void requestRender() {
        renderThread.requestRender();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Both availability and resize go through setSurface, which also flags the size change and
        // requests a frame.
        renderThread.setSurface(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderThread.setSurface(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Passing null makes the thread tear down its EGL surface on its next pass. Returning true
        // lets the system release the SurfaceTexture.
        renderThread.setSurface(null, 0, 0);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public class RenderThread extends Thread {
        /**
         * Guards surface, width, height and the three flags. The EGL fields are touched only by
         * the render thread.
         */
        private final Object lock = new Object();
        private SurfaceTexture surface;
        private int width, height;
        private boolean sizeChanged, renderRequested, paused;
        private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        private EGLContext context = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
        /**
         * The SurfaceTexture the current EGL surface was made for, or null when none exists. run
         * compares it with the requested surface to decide whether to rebuild.
         */
        private SurfaceTexture eglFor;

        RenderThread() {
            super("GLTextureView");
            // As a daemon thread, it does not keep the process alive on its own.
            setDaemon(true);
        }

        void setSurface(SurfaceTexture surface, int width, int height) {
            synchronized (lock) {
                this.surface = surface;
                this.width = width;
                this.height = height;
                sizeChanged = true;
                renderRequested = true;
                lock.notifyAll();
            }
            // The thread is started on the first non-null surface only, since a Thread can start
            // once. Later calls just update the fields and wake it.
            if (surface != null && getState() == State.NEW) start();
        }

        public void requestRender() {
            synchronized (lock) {
                renderRequested = true;
                lock.notifyAll();
            }
        }

        /**
         * Blocks only later frames; a frame already past the wait still finishes.
         */
        public void onPause() {
            synchronized (lock) {
                paused = true;
            }
        }

        public void onResume() {
            synchronized (lock) {
                paused = false;
                // Resuming requests one frame so the view is repainted.
                renderRequested = true;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                SurfaceTexture target;
                boolean resized;
                int w, h;
                synchronized (lock) {
                    // Waits until not paused, a frame is wanted, and there is either a surface to
                    // draw on or an old EGL surface to tear down.
                    while (paused || !renderRequested || (surface == null && eglFor == null)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is the only way out of the loop, and EGL is released
                            // before the thread ends.
                            releaseEgl();
                            return;
                        }
                    }
                    // The shared state is copied and the flags are cleared under the lock, so
                    // requests that arrive during the draw cause another pass.
                    target = surface;
                    resized = sizeChanged;
                    w = width;
                    h = height;
                    sizeChanged = false;
                    renderRequested = false;
                }
                // On a new or removed SurfaceTexture, the old surface and context are destroyed
                // first. With no target, the loop goes back to waiting.
                if (target != eglFor) {
                    releaseSurface();
                    if (target == null) continue;
                    createSurface(target);
                    // A fresh context means the renderer must recreate its GL objects, and setting
                    // resized forces onSurfaceChanged with the latest size.
                    if (renderer != null) renderer.onSurfaceCreated(null, null);
                    resized = true;
                }
                // Without a renderer the flags are still consumed, and nothing is drawn or
                // swapped.
                if (renderer == null) continue;
                if (resized) renderer.onSurfaceChanged(null, w, h);
                renderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(display, eglSurface);
            }
        }

        private void createSurface(SurfaceTexture target) {
            if (display == EGL14.EGL_NO_DISPLAY) {
                display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                // eglInitialize writes the major and minor version into the two slots.
                int[] version = new int[2];
                EGL14.eglInitialize(display, version, 0, version, 1);
            }
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // The SurfaceTexture serves as the native window. Making the context current on this
            // thread sends the renderer's GL calls to it.
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], target, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
            eglFor = target;
        }

        private void releaseSurface() {
            // Nothing to release when no surface was built.
            if (eglFor == null) return;
            // Unbinds first, so the surface and context are no longer current when they are
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            EGL14.eglDestroyContext(display, context);
            eglSurface = EGL14.EGL_NO_SURFACE;
            context = EGL14.EGL_NO_CONTEXT;
            eglFor = null;
        }

        private void releaseEgl() {
            releaseSurface();
            // The display is kept across surface changes and terminated only when the thread ends.
            if (display != EGL14.EGL_NO_DISPLAY) EGL14.eglTerminate(display);
            display = EGL14.EGL_NO_DISPLAY;
        }
    }
}
