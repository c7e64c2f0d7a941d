/*
 * Tests behaviour every screen shares. A swipe starting at the left edge finishes a secondary
 * screen but not MainActivity. Losing connectivity shows a toast and posts one NoNetworkEvent on
 * the EventBus. The installed CrashHandler logs an uncaught exception and then hands it to the
 * handler it replaced.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.swxs.lty.R;
import com.telrato.lty.activity.MainActivity;
import com.telrato.lty.activity.SettingActivity;
import com.telrato.lty.event.NoNetworkEvent;
import com.telrato.lty.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What every screen shares (BaseActivity): swipe-back, the network receiver, the crash handler. */
@RunWith(AppRunner.class)
public class BaseScreenTest {

    @Test
    public void swipeFromTheLeftEdgeClosesAScreenButNotTheMainOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openSettings(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Starting 100 px in is away from the edge, while starting at x = 5 counts as an edge
        // swipe; both swipes end at x = 300.
        swipe(settings, 100, 300);
        assertFalse("a swipe away from the edge", settings.isFinishing());
        swipe(settings, 5, 300);
        assertTrue(settings.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipe(main, 5, 300);
        assertFalse(main.isFinishing());
    }

    @Test
    public void lostNetworkToastsAndPostsNoNetworkEvent() {
        Context app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Clearing the active network makes the connectivity broadcast read as offline; idling
            // then runs the receiver on the main looper.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.received.size());
            // The toast is matched by its text inside the tv view of its custom layout.
            assertTrue(ShadowToast.showedCustomToast("无网络连接，请检查网络设置", R.id.tv));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void crashHandlerLogsAnUncaughtException() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        // installed over a default handler that only records what it is handed
        List<Throwable> handedOn = new ArrayList<>();
        // The recorder is set as default before the new CrashHandler is created, so the recorder
        // is the earlier handler that CrashHandler passes the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(RuntimeEnvironment.getApplication()));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            // join returns only after the worker has died, and by then the default handler has
            // already run on the worker thread.
            worker.join();
        } finally {
            // The app's own handler is put back in finally, so later tests keep it even when this
            // one fails.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertTrue(ShadowLog.getLogsForTag("打印错误信息").stream()
                .anyMatch(log -> log.msg.startsWith("java.lang.IllegalStateException: boom")));
        assertEquals(1, handedOn.size());
        assertEquals("boom", handedOn.get(0).getMessage());
    }

    /** DOWN at x = startX, then MOVE and UP towards endX along one row, dispatched to the screen's window. */
    private static void swipe(Activity screen, float startX, float endX) {
        long t = SystemClock.uptimeMillis();
        // Three points: start, middle and end. A swipe from 5 to 300 gives 5, 152.5 and 300, all
        // at y = 200, each event 10 ms after the last.
        float[] xs = {startX, (startX + endX) / 2, endX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], 200, 0);
            screen.getWindow().getDecorView().dispatchTouchEvent(ev);
            // obtain takes events from a shared pool, so each one goes back to the pool after
            // dispatch.
            ev.recycle();
        }
    }

    /**
     * Records every NoNetworkEvent the bus delivers while it is registered.
     */
    public static class Events {
        final List<NoNetworkEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(NoNetworkEvent event) {
            received.add(event);
        }
    }
}
