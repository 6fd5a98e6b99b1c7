package com.miralor.noodles.mobile.stu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

/**
 * Lets the main looper run while the app's tasks work on their threads (backend calls), until a
 * condition holds.
 */
public final class Wait {

    private Wait() {
    }

    /** Runs the main looper until the supplier gives a value other than null and false; returns it. */
    public static <T> T until(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
