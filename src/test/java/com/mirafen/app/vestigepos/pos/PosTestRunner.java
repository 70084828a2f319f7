package com.mirafen.app.vestigepos.pos;

import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's part, for the tests and the start alike: Robolectric with the stand-in server started,
 * httpclient 4.5.14's own classes kept (android-all's copies break HTTPS), Retrofit callbacks on the
 * main looper as on a device, and Play services reported present.
 */
public class PosTestRunner extends RobolectricTestRunner {

    public PosTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return new Class<?>[] {PlayServicesPresent.class};
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // Retrofit chooses its main-thread executor when java.vm.name is Dalvik; OkHttp must not see that.
        Class.forName("okhttp3.internal.platform.Platform", true, loader);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, loader);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Class.forName("stubserver.StubServer", true, loader).getMethod("start").invoke(null);
    }

    /** The host's Play services, present and current. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(android.content.Context context) {
            return 0;
        }
    }
}
