package g.k.a.a;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for the notch-screen helper's result: a = has a cutout, b = the cutout rects. */
public class b {
    public boolean a;
    public List<Rect> b;
}
