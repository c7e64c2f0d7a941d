package com.telrato.lty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import bookserver.BookServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test under Robolectric with the stand-in book server (stubs/bookserver) started once on a loopback port and
 * the app's server setting (lty.server) pointed at it. The server's classes stay outside the sandbox, so a test reads
 * the same counters that the server keeps.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final String SERVER;

    static {
        // The runner starts the server; the sandbox's own copy of this class finds it through the setting.
        if (System.getProperty("lty.server") == null) {
            try {
                System.setProperty("lty.server", "http://127.0.0.1:" + BookServer.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        SERVER = System.getProperty("lty.server");
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return ClockLifecycle.class;
    }

    /**
     * Robolectric's clock starts again with each test, while the app's double-tap guard (ClickUtils) keeps the time of
     * the last tap: each test starts where the one before it ended, plus the guard's interval.
     */
    public static class ClockLifecycle extends DefaultTestLifecycle {
        private static long lastTestEnd;

        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            long wait = lastTestEnd - SystemClock.elapsedRealtime();
            if (wait > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            waitOutClickGuard();
        }

        @Override
        public void afterTest(Method method) {
            lastTestEnd = SystemClock.elapsedRealtime();
            super.afterTest(method);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("bookserver").build();
    }

    /** Lets the double-tap guard's interval (ClickUtils, 500 ms) pass on Robolectric's clock before the next tap. */
    public static void waitOutClickGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Idles the main looper until the condition holds, giving the app's background requests up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
