/*
 * A marker type for StrokeHistory entries; BaseDrawer.redraw casts each one to StrokeRecord.
 */
package app.photo.draw;

public interface StrokeItem {
}
