package com.vellavik.dwzb;

import backend.Backend;

import com.jalbetec.live.greendao.DatabaseManager;
import com.vellavik.dwzb.net.api.HttpManager;
import com.vellavik.dwzb.socket.SocketManager;

import android.widget.TabHost;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The runner of every test: keeps httpclient's org.apache.http out of the sandbox, so the real
 * library wins over android-all's stale copy, and the backend replacement too, so one server serves
 * every sandbox of the JVM. It starts that server first, which points the app's host setting at it.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Backend.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .doNotAcquirePackage("backend.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /**
     * Robolectric closes the app's database after each test: its singleton is dropped with it. The
     * global socket, static too, is closed, so it doesn't log in again as the next test's user, and
     * no answer to a request of one test reaches the next.
     */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
            SocketManager.getInstance().disconnect();
            // answers still on their way are let in now, while the reset that follows drops them
            long end = System.currentTimeMillis() + 5000;
            while (HttpManager.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
    }

    /** Robolectric's own TabHost shadow keeps tabs in a list and adds no tab views: the real TabHost runs instead. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
