package com.jaldanex.torlak.data.rest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.Supplier;

/**
 * Test helper for tests run by BackendTestRunner. RestEndpoint binds its services to the RestManager
 * of the first application of the sandbox, while Robolectric makes a new application (and
 * RestManager) for every test: {@link #bind()} hands the current application's configuration to the
 * bound manager and makes it the singleton again.
 */
public final class TestBackend {

    private static RestManager bound;

    private TestBackend() {
    }

    /** Call in @Before, once the application of the test has run RestManager.init. */
    public static void bind() throws Exception {
        RestManager current = RestManager.getInstance();
        if (bound == null) {
            bound = current;
            RestEndpoint.logout(); // binds RestEndpoint's services to this manager
            return;
        }
        Field configuration = RestManager.class.getDeclaredField("networkConfiguration");
        configuration.setAccessible(true);
        configuration.set(bound, current.getNetworkConfiguration());
        Field singleton = RestManager.class.getDeclaredField("SINGLETON");
        singleton.setAccessible(true);
        singleton.set(null, bound);
    }

    /** Runs the main looper until the condition holds (responses are posted there by Retrofit). */
    public static void await(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
