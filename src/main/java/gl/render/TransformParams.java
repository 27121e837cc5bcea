/*
 * Mutable holder for a scale factor, default 1, and an integer offset, default 0.
 */
package gl.render;

public class TransformParams {
  public float scale = 1f;
  public int offset = 0;
}
