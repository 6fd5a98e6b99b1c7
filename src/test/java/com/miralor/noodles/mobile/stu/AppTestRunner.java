package com.miralor.noodles.mobile.stu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner every test uses: httpclient 4.5 must be loaded as it is, not through Robolectric's
 * sandbox, or android-all's legacy org.apache.http classes shadow it. The replacement backend is
 * loaded once for the whole JVM the same way, and started before any test runs; Sugar ORM gets
 * its table classes from
 * {@link ShadowDexFile}; the account manager asks the app's authenticator as on a device
 * ({@link ShadowAuthenticatingAccountManager}); tab hosts are the framework's own
 * ({@link ShadowRealTabHost}). A test's own {@code @Config(shadows = ...)} still applies.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        TestBackend.get();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("com.miralor.noodles.backend.")
                .doNotAcquireClass(TestBackend.class.getName())
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.addAll(Arrays.asList(ShadowDexFile.class, ShadowAuthenticatingAccountManager.class,
                ShadowRealTabHost.class, ShadowRealTabHost.TabSpec.class));
        return shadows.toArray(new Class<?>[0]);
    }
}
