/*
 * One-element int array that a callee can write a value into.
 */
package gl.render;

public class IntHolder {
    public final int[] buffer = new int[1];
}
