/*
 * Starts the test backend once per sandbox and points the app's host properties at it. It also
 * lets a test wait for asynchronous results by pumping the main looper until a condition holds,
 * failing after ten seconds. start() must run before the app code first reads its hosts.
 */
package testing;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend replacement for tests: one server per Robolectric sandbox, started before the app's
 * callers first read their host, and pointed at by the hosts' system properties.
 */
public final class Backend {
    /**
     * Static, so it is shared by every test that runs in the same Robolectric sandbox.
     */
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            // Port 0 lets the system choose a free port, which baseUrl() then reports.
            server = new BackendServer(0);
            server.start();
            // Both hosts point at the same server, so user calls and event posts reach one event
            // list.
            System.setProperty("usercommon.user_host", server.baseUrl());
            System.setProperty("usercommon.bd_host", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on an IO thread). */
    public static void await(BooleanSupplier condition) {
        // Deadline of 10 000 ms from now. The loop also stops as soon as the condition holds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Responses arrive on another thread and post their callbacks to the main looper,
            // which only runs when it is idled here.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs anything posted by the final change before the check, which fails with
        // "timed out waiting" if the condition is still false.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    private Backend() {
    }
}
