/*
 * An empty class with no fields or methods, so it holds no state.
 */
package gl.render;

public class Placeholder {
}
