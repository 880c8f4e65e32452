/*
 * Tests BrowserActivity opened from a logged-in game with a title and a URL. The page loads under
 * that title. Clicks on non-web schemes leave as a VIEW intent, while web links load in place with
 * BASEURL as the Referer. JavaScript alerts drive account cancellation: the success text clears
 * the session in memory and in the kyzh_sdk preferences, removes the ball, tells the listener and
 * finishes the browser. Any other text goes to the listener's error, or to a toast when no
 * listener is set.
 */
package obnerel.core.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import obnerel.core.R;
import obnerel.core.Stub;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.init.KyzhLib;
import obnerel.core.listener.LogoffListener;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private Activity game;
    private BrowserActivity browser;
    private WebView webView;

    @Before
    public void open() throws Exception {
        game = Stub.login("token-alice");
        BrowserActivity.start(game, "用户协议", "http://localhost/agreement");
        // start only records an intent under Robolectric, so the activity is built from that
        // intent to get its extras.
        browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        webView = browser.findViewById(R.id.webview);
    }

    @Test
    public void loadsThePageUnderItsTitle() {
        assertEquals("用户协议", ((TextView) browser.findViewById(R.id.titleView)).getText().toString());
        assertEquals("http://localhost/agreement", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void appLinksGoToTheSystemAndWebLinksLoadWithReferer() {
        // A true return means the WebViewClient handled the URL itself instead of letting the
        // WebView load it.
        assertTrue(click("weixin://wap/pay?id=1"));
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://wap/pay?id=1", intent.getDataString());

        assertTrue(click("http://localhost/next"));
        // A web link starts no activity and is loaded in the same WebView.
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertEquals("http://localhost/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(KyzhSpDatas.BASEURL, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void cancellationAlertLogsOffThroughTheListener() {
        final List<String> heard = new ArrayList<>();
        KyzhLib.logofflistener = new LogoffListener() {
            @Override
            public void success() {
                heard.add("success");
            }

            @Override
            public void error(String msg) {
                heard.add(msg);
            }
        };
        SharedPreferences saved = game.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are saved before the alert is expected to
        // clear them.
        saved.edit().putString(SPUtils.KYZH_PRE_TOKEN, "token-alice").putString(SPUtils.KYZH_UID, "10001").commit();
        // Puts the ball on the game so the test can see the success path remove it.
        FloatWinManager.getInstance().createFloatWin(game);

        // Any text other than the success message counts as a failure: error receives the text and
        // the browser stays open.
        alert("账号存在未完成订单");
        assertEquals("[账号存在未完成订单]", heard.toString());
        assertFalse(browser.isFinishing());

        alert("注销成功");
        assertEquals("[账号存在未完成订单, success]", heard.toString());
        // All three session fields must be cleared by the successful cancellation.
        assertEquals("", KyzhSpDatas.TOKEN + KyzhSpDatas.UID + KyzhSpDatas.PRE_TOKEN);
        // The saved pre-token and uid must be gone from the preferences file as well.
        assertEquals("", saved.getString(SPUtils.KYZH_PRE_TOKEN, "") + saved.getString(SPUtils.KYZH_UID, ""));
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void failedCancellationWithoutListenerIsToasted() {
        alert("注销失败，请稍后再试");
        assertEquals("注销失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failed cancellation leaves the session exactly as login set it.
        assertEquals("token-alice", KyzhSpDatas.TOKEN);
    }

    private boolean click(final String url) {
        // A dynamic proxy implements WebResourceRequest with every method returning the parsed
        // Uri, which is what getUrl needs.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    private void alert(String message) {
        // onJsAlert returns true when the client handles the alert itself; the JsResult gets a
        // receiver that does nothing.
        assertTrue(shadowOf(webView).getWebChromeClient()
                .onJsAlert(webView, "http://localhost/agreement", message, new JsResult(result -> { })));
    }
}
