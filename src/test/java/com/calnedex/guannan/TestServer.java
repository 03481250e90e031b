package com.calnedex.guannan;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Starts the server replacement once for the test JVM, on a free port of this machine, and points
 * the app at it (Const reads the guannan.server setting); waits for the app's responses.
 */
public final class TestServer {

    public interface Condition {
        boolean holds();
    }

    public static synchronized void start() {
        if (System.getProperty("guannan.server") != null) {
            return;
        }
        try {
            System.setProperty("guannan.server", StubServer.seeded(null).start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
