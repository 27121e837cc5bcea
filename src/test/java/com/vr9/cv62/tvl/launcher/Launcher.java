package com.vr9.cv62.tvl.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app headlessly: runs {@link LaunchMainActivity} (a Robolectric scenario, not a surefire
 * test) through JUnitCore, because Robolectric's sandbox is only set up by its runner.
 * Run with: mvn -q test-compile exec:java [-Dlauncher.activity=some.Activity]
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        // Going through JUnitCore lets the class's own runner build the Robolectric sandbox, which
        // a direct call would skip.
        Result result = new JUnitCore().run(LaunchMainActivity.class);
        // Each failure's full trace goes to stderr ahead of the one-line summary.
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launch OK" : "launch FAILED");
        // Robolectric leaves non-daemon threads behind; exec:java would wait for them forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
