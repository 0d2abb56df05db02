package friend.max.com.dating;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all 15 still ships 22 classes of the old Apache HTTP API (org.apache.http.conn.ssl.SSLSocketFactory,
 * HttpParams, ...). Robolectric's sandbox class loader takes a class from android-all before the test class
 * path, so httpclient 4.5.14 would run with Android's SSLSocketFactory and fail on https
 * (IncompatibleClassChangeError ... does not implement SchemeSocketFactory). Leaving org.apache.http to the
 * normal class loader makes all of it come from httpclient/httpcore (listed before android-all in the pom).
 * The backend replacement (package frienddating, stubs/backend) is left to the normal class loader too: it is
 * one server per JVM, whatever sandbox a test runs in.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("frienddating.")
                .build();
    }
}
