/*
 * Three scale modes; ordinals follow declaration order, CENTER_CROP first.
 */
package gl.render;

public enum ScaleType {

    CENTER_CROP,

    FIT_XY,

    FIT_CENTER
}
