/*
 * Shows a titled web page whose title and URL come from intent extras, and Back walks the page
 * history before closing. A page alert is read as the result of an account cancellation: the exact
 * text 注销成功 runs logoff with null, which wipes the stored login, while any other text is shown or
 * forwarded as an error. Links with app schemes go to the system, and all other links reload in
 * this view with a Referer header.
 */
package obnerel.core.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.floatview.FloatUtils;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.core.weight.TitleView;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends KyzhBaseActivity {

    private WebView webView;
    /**
     * Starts as the intent's URL and is overwritten by shouldOverrideUrlLoading with each URL the
     * page navigates to.
     */
    private String url;

    /**
     * onCreate reads back the "title" and "url" extras set here.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("htb_activity_browser"));
        TitleView titleView = this.findViewById(CPResourceUtil.getId("titleView"));
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setText(title);
        webView = findViewById(CPResourceUtil.getId("webview"));
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许 JS 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        // 拦截网页 alert，按其内容处理注销结果
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A null message is dismissed without calling logoff.
                if (message == null) {
                    result.cancel();
                    return true;
                }
                if (TextUtils.equals(message, "注销成功")) {
                    logoff(null);
                } else {
                    logoff(message);
                }
                // Cancelling the JsResult dismisses the alert with no native dialog, and returning
                // true tells WebView the alert was handled.
                result.cancel();
                return true;

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Mixed content is set to always allow on Lollipop and above, but handler.cancel
                // still aborts the load that hit the certificate error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop the field is not updated, so the checks below use the
                    // previous value of url.
                    url = request.getUrl().toString();
                }
                try {
                    if (url.startsWith("weixin://") || //微信
                            url.startsWith("alipays://") || //支付宝
                            url.startsWith("alipay://") || //支付宝
                            url.startsWith("mailto://") || //邮件
                            url.startsWith("tel://")//电话
                    ) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", KyzhSpDatas.BASEURL);
                // Every other link loads in this WebView with KyzhSpDatas.BASEURL as the Referer.
                // Returning true stops WebView from also loading the original request without that
                // header.
                view.loadUrl(url, extraHeaders);// 注意调用的是参数含有extraHeaders的方法
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history, and the activity closes only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * With no logofflistener, a non-empty msg is only toasted, while null or empty clears token,
     * uid and pre-token in memory and storage, hides the float windows, finishes the task and ends
     * the process. With a listener, null or empty clears the same values, calls success and
     * finishes each activity in KyzhSdk.activitys, and a non-empty msg goes to error.
     */
    private void logoff(String msg) {
        if (KyzhLib.logofflistener == null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showL(this, msg);
            } else {
                KyzhSpDatas.TOKEN = "";
                KyzhSpDatas.UID = "";
                KyzhSpDatas.PRE_TOKEN = "";
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.KYZH_PRE_TOKEN, "");
                spUtils.putString(SPUtils.KYZH_UID, "");
                // The keys were just set to empty strings and are then removed, while the listener
                // branch below only empties them.
                spUtils.remove(SPUtils.KYZH_PRE_TOKEN);
                spUtils.remove(SPUtils.KYZH_UID);
                Log.e("KyzhLib", "登出，清理缓存");
                KyzhSpDatas.isLoginOut = true;
                FloatUtils.closeFloatWindow();
                FloatWinManager.getInstance().hideFloatWin();
                finishAffinity();
                System.exit(0);
            }
        } else {
            if (TextUtils.isEmpty(msg)) {
                KyzhSpDatas.TOKEN = "";
                KyzhSpDatas.UID = "";
                KyzhSpDatas.PRE_TOKEN = "";
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.KYZH_PRE_TOKEN, "");
                spUtils.putString(SPUtils.KYZH_UID, "");
                FloatUtils.closeFloatWindow();
                FloatWinManager.getInstance().hideFloatWin();
                KyzhLib.logofflistener.success();
                for (int i = 0; i < KyzhSdk.activitys.size(); i++) {
                    KyzhSdk.activitys.get(i).finish();
                }
            } else {
                KyzhLib.logofflistener.error(msg);
            }
        }
    }

}
