package obnerel.core.init;

import static org.junit.Assert.*;

import obnerel.core.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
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
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void heartbeatReachesTheServerWithTheAppidAndToken() throws Exception {
        Stub.login("token-bob");
        StubServer server = Stub.server();
        // The timer's work, which would run two hours after startHeart.
        Method heart = CrontabManager.class.getDeclaredMethod("heart");
        heart.setAccessible(true);
        heart.invoke(CrontabManager.getInstance());
        Stub.await(() -> server.user("token-bob").has("heartbeat"));
    }
}
