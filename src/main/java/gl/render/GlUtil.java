/*
 * Reads the GL error flag after an operation. When an error is pending, it logs it and throws a
 * RuntimeException naming the operation and the error code in hex.
 */
package gl.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

/**
 * Some OpenGL utility functions.
 */
public class GlUtil {
    static {
        Matrix.setIdentityM(new float[16], 0);
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e("Grafika", msg);
            throw new RuntimeException(msg);
        }
    }

}
