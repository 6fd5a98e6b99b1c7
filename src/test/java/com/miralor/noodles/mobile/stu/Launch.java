package com.miralor.noodles.mobile.stu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class (README): runs {@link Screenshot} under Robolectric, which starts
 * the replacement backend and walks the app from its launcher to the home screen.
 */
public final class Launch {

    private Launch() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screenshot.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
