/*
 * Collects SVG path output: buffer holds closed path elements, and lastSegment holds the one still
 * growing.
 */
package draw.listeners;

public class PathBuilder {
    public final StringBuilder buffer = new StringBuilder();
    public PathSegment lastSegment = null;
}
