/*
 * Runs one game session against a server as a plain JUnit test. It fills the SDK's static session
 * values, puts the floating ball on a bare Robolectric activity and starts the heartbeat. It then
 * taps the ball, opens the menu screen from the intent that the tap started, and prints the user
 * name and each menu item once the grid has filled. The server root and the token come from the
 * system properties server and token, with local defaults.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import obnerel.core.R;
import obnerel.core.Stub;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.init.CrontabManager;
import obnerel.core.init.KyzhLib;
import obnerel.core.ui.usercenter.ball.KyzhBallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a game does with the SDK, with Robolectric as the phone; see the README for how to run it. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // The game: its server and appid, the token its login gave, then the SDK's ball and heartbeat.
        KyzhSpDatas.BASEURL = System.getProperty("server", "http://localhost:8080");
        KyzhSpDatas.APP_ID = "1001";
        KyzhSpDatas.TOKEN = System.getProperty("token", "token-alice");
        KyzhLib.logoutListener = () -> System.out.println("game: the player logged out");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWinManager.getInstance().createFloatWin(game);
        CrontabManager.getInstance().startHeart();

        // The player taps the ball and reads the menu that opens.
        View ball = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // A down and an up at the same point, both stamped at time 0, read as a tap;
        // FloatWinManagerTest shows that a press held past 200 ms counts as a drag instead.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Under Robolectric the tap only records the started intent, so building the activity from
        // getNextStartedActivity is what creates the menu screen with that intent's extras.
        Activity menu = Robolectric.buildActivity(KyzhBallActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        GridView grid = menu.findViewById(R.id.gvBall);
        // The grid fills later, so Stub.await idles the main looper until the grid has rows, and
        // fails after 10 seconds.
        Stub.await(() -> grid.getCount() > 0);
        System.out.println("user: " + ((TextView) menu.findViewById(R.id.tvUserName)).getText());
        for (int i = 0; i < grid.getCount(); i++) {
            BallInfo.Nav nav = (BallInfo.Nav) grid.getItemAtPosition(i);
            // Items with an empty url are printed with their type in place of the url.
            System.out.println("item: " + nav.title + (nav.url.isEmpty() ? " (type " + nav.type + ")" : " " + nav.url));
        }
        // Stops the heartbeat started above; CrontabManagerTest shows that cancel leaves the
        // manager's timer null.
        CrontabManager.getInstance().cancel();
    }
}
