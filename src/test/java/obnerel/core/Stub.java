/*
 * Test helpers shared by the Robolectric tests: one StubServer per test JVM, a login that resets
 * all SDK static state to a known session, and a polling wait that drives the main looper.
 */
package obnerel.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.init.KyzhLib;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The stub server, started once, and a game's session on it. */
public class Stub {
    private static StubServer server;

    public static StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the server pick a free port; it is created on first use and shared by
            // every later test in the JVM.
            server = new StubServer(0);
        }
        return server;
    }

    /** What a game does before it uses the SDK: the server, its appid and a user's token. */
    public static Activity login(String token) throws IOException {
        // Resets every session field and both listeners, so state left by an earlier test, such as
        // a session cleared by a cancellation, does not carry over.
        KyzhSpDatas.BASEURL = server().url();
        KyzhSpDatas.APP_ID = "1001";
        KyzhSpDatas.TOKEN = token;
        KyzhSpDatas.UID = "uid";
        KyzhSpDatas.PRE_TOKEN = token;
        KyzhSpDatas.IDCARD_VERIFY = false;
        KyzhLib.logofflistener = null;
        KyzhLib.logoutListener = null;
        // Tests treat the returned activity as the game's screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            // Each round runs the main-looper tasks that are due, which is where NetCon delivers
            // answers, then sleeps 10 ms so the HTTP thread can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
