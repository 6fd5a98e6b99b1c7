package com.miralor.noodles.mobile.stu;

import com.miralor.noodles.backend.Backend;

import java.io.IOException;

/**
 * The replacement backend for the tests: started once per JVM on a free loopback port, with the
 * app's base URL setting pointed at it. Loaded outside Robolectric's sandbox (see AppTestRunner),
 * so every test class shares the one server; tests keep apart by using their own phones.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend get() {
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("noodles.api.url", "http://127.0.0.1:" + backend.port());
        }
        return backend;
    }
}
