package g.k.a.a;

/** Stand-in for the notch-screen helper's result callback. */
public interface a {
    void a(b info);
}
