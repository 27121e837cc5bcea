package notch;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for the notch-screen helper's result: whether there is a cutout, and the cutout rects. */
public class NotchInfo {
    public boolean hasNotch;
    public List<Rect> notchRects;
}
