package notch;

/** Stand-in for the notch-screen helper's result callback. */
public interface NotchCallback {
    void onResult(NotchInfo info);
}
