/*
 * Base for Robolectric tests that talk to a StubServer started before each test and stopped after
 * it. ServerManager.serverurl is pointed at that server before a test launches MainActivity. The
 * static helpers then reach the pager's fragments and poll the main looper until the server's
 * answers are shown.
 */
package com.callerex.pubgcompanion;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, started on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and server.url carries the port actually bound.
        server = new StubServer(0);
        ServerManager.serverurl = server.url;
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches on a device whose ANDROID_ID the server stand-in knows. */
    static MainActivity launch(String device) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return launch();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A page
        // not yet created gives null, and a wrong T only fails where the caller assigns the
        // result.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpTabs + ":" + position);
    }

    /** Runs the main looper, where the server's answers arrive, until done holds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so
        // posted callbacks run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.call());
    }

    static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException if no view holder is laid out at that position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
