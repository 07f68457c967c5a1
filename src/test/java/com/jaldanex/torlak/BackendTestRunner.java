package com.jaldanex.torlak;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Robolectric with the backend stand-in: starts it once per JVM, outside the sandbox and before any
 * application is made, and sets the property that RestUrls reads for its base URL.
 */
public class BackendTestRunner extends RobolectricTestRunner {

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (BackendTestRunner.class) {
            if (System.getProperty("torlak.api.base_url") == null) {
                System.setProperty("torlak.api.base_url", BackendServer.start().baseUrl());
            }
        }
    }
}
