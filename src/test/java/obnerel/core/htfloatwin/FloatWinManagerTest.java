/*
 * Tests the floating ball on the game activity from Stub.login. Creating it twice adds one view, a
 * tap on it starts the ball menu, and hideFloatWin removes it. A drag is held on screen, docks at
 * the right edge, and after idle time slides half off and fades. getCurrentActivity picks the
 * resumed activity over a paused one. The main looper is advanced by hand, so delayed work runs
 * only when a test idles it.
 */
package obnerel.core.htfloatwin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import obnerel.core.Stub;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FloatWinManagerTest {
    private Activity game;
    private ViewGroup content;

    @Before
    public void showGame() throws Exception {
        game = Stub.login("token-alice");
        content = game.findViewById(android.R.id.content);
        // Runs the main-looper tasks already due before each test starts.
        idle(Duration.ZERO);
    }

    @After
    public void hide() {
        // The manager is a singleton, so the ball is removed after each test and the next test
        // starts with no children.
        FloatWinManager.getInstance().hideFloatWin();
    }

    @Test
    public void oneBallThatOpensTheMenuAndHides() throws Exception {
        FloatWinManager.getInstance().createFloatWin(game);
        // A second create on the same activity must not add a second view.
        FloatWinManager.getInstance().createFloatWin(game);
        assertEquals(1, content.getChildCount());
        final FloatView ball = (FloatView) content.getChildAt(0);
        // The drawable is set later, so the test waits for it before tapping.
        Stub.await(() -> ball.getDrawable() != null);

        touch(ball, MotionEvent.ACTION_DOWN, 10);
        // Down and up at once stay under the 200 ms drag threshold and count as a tap, which
        // starts KyzhBallActivity from the game.
        touch(ball, MotionEvent.ACTION_UP, 10);
        assertEquals(KyzhBallActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        FloatWinManager.getInstance().hideFloatWin();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void dragIsHeldOnScreenThenDocksAndHidesHalfOff() throws InterruptedException {
        FloatWinManager.getInstance().createFloatWin(game);
        FloatView ball = (FloatView) content.getChildAt(0);
        // Runs the layout so the widths read below are real.
        idle(Duration.ZERO);
        int screenWidth = game.getWindow().getDecorView().getWidth();
        int width = ball.getWidth();

        touch(ball, MotionEvent.ACTION_DOWN, 10);
        Thread.sleep(250); // a press over 200 ms is a drag, not a tap
        // A move of two screen widths to the right tests the clamp: x stops at screenWidth -
        // width, for example 480 - 60 = 420.
        touch(ball, MotionEvent.ACTION_MOVE, 10 + 2 * screenWidth);
        assertEquals(screenWidth - width, ball.getX(), 0.5);
        touch(ball, MotionEvent.ACTION_UP, 10 + 2 * screenWidth);
        // Gives the docking 200 ms of looper time to settle before the checks.
        idle(Duration.ofMillis(200));
        assertEquals(FloatView.FloatState.FLOAT_STATE_SHOW_RIGHT, ball.getState());
        assertEquals(screenWidth - width, ball.getX(), 0.5);
        // Once docked and shown, the ball sits fully on screen at alpha 0.8, and the drag has
        // started no activity.
        assertEquals(0.8f, ball.getAlpha(), 0.01);
        assertNull(shadowOf(game).getNextStartedActivity());

        // 5400 ms more, 5600 in all since release, lets the delayed hide run. The ball moves half
        // its width off the right edge, so x = screenWidth - width / 2 (for example 480 - 30 =
        // 450), and fades to 0.3.
        idle(Duration.ofMillis(5400));
        assertEquals(FloatView.FloatState.FLOAT_STATE_HIDE_RIGHT, ball.getState());
        assertEquals(screenWidth - width * 0.5, ball.getX(), 0.5);
        assertEquals(0.3f, ball.getAlpha(), 0.01);
    }

    @Test
    public void currentActivityIsTheResumedOne() {
        // Built after game and then paused, so it is the newest activity but not the resumed one.
        Activity other = Robolectric.buildActivity(Activity.class).setup().pause().get();
        // The platform's ActivityThread marks a paused activity's record; Robolectric leaves that out.
        Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : records.values()) {
            if (ReflectionHelpers.getField(record, "activity") == other) {
                // Marks the record as paused so that getCurrentActivity, which reads these
                // records, skips it.
                ReflectionHelpers.setField(record, "paused", true);
            }
        }
        assertSame(game, FloatWinManager.getCurrentActivity());
    }

    private static void touch(View view, int action, float x) {
        // Both down time and event time are now, and every event is at y 100.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    private static void idle(Duration duration) {
        // idleFor advances the looper's clock by the duration and runs the tasks that fall due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
