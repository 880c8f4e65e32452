/*
 * Checks CrontabManager's heartbeat. startHeart arms one Timer and a second call keeps the same
 * one. cancel nulls the field and also cancels that Timer. The task repeats every two hours at a
 * fixed delay. The heart step reaches the stub server under the user's token.
 */
package obnerel.core.init;

import static org.junit.Assert.*;

import obnerel.core.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrontabManagerTest {

    @Test
    public void startHeartArmsOneTimerAndCancelStopsIt() {
        CrontabManager heart = CrontabManager.getInstance();
        heart.startHeart();
        final Timer timer = heart.timer;
        assertNotNull(timer);
        heart.startHeart();
        assertSame(timer, heart.timer);
        heart.cancel();
        assertNull(heart.timer);
        // Timer.schedule throws IllegalStateException on a cancelled Timer, which proves that
        // cancel stopped it and did not just drop the reference.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void startHeartRepeatsEveryTwoHours() {
        CrontabManager heart = CrontabManager.getInstance();
        heart.startHeart();
        try {
            Object queue = ReflectionHelpers.getField(heart.timer, "queue");
            // java.util.Timer keeps its tasks in a heap that starts at index 1, so slot 1 holds
            // the next task; the expected period is 2 × 60 × 60 × 1000 = 7,200,000 ms, stored
            // negated.
            TimerTask task = ReflectionHelpers.<TimerTask[]>getField(queue, "queue")[1];
            // A one-shot task has period 0; a fixed-delay one keeps its period negated.
            assertEquals(-2 * 60 * 60 * 1000L, (long) ReflectionHelpers.getField(task, "period"));
        } finally {
            // Cancelled in finally so that a failed assertion does not leave the timer thread
            // running into later tests.
            heart.cancel();
        }
    }

    @Test
    public void heartbeatReachesTheServerWithTheAppidAndToken() throws Exception {
        // Sets the server, the appid and token-bob, so the stub records the heartbeat under that
        // user.
        Stub.login("token-bob");
        StubServer server = Stub.server();
        // The timer's work, which runs every two hours after startHeart.
        ReflectionHelpers.callInstanceMethod(CrontabManager.getInstance(), "heart");
        // The call answers asynchronously, so the test waits until the stub server reports a
        // heartbeat for token-bob.
        Stub.await(() -> server.user("token-bob").has("heartbeat"));
    }
}
