/*
 * Hosts a WebView sign-in whose behaviour is chosen by an action type passed in the launching
 * intent. onCreate clears cookies, cache and history, then either registers a JavaScript bridge
 * and loads a start page, loads a different page, or only logs. When a navigation reaches a marker
 * URL, the client hides the WebView and reads a user id from that URL, which either loads a
 * follow-up page or starts a TokenRequestThread. The awaitingUserId and awaitingToken flags order
 * two rounds of page source sent back through the bridge. The second round yields a token,
 * returned to the caller with RESULT_OK, or RESULT_CANCELED when it is empty.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.StringDecoder;
import unnamed.TokenRequestThread;

public class AnywhereCNOpenIDWebViewActivity extends AppCompatActivity {
    public static String LOG_TAG = StringDecoder.decode(1039893865049312518L);

    public WebView webView;
    /**
     * Set by parseUserId when it finds a user id, and cleared by the first showSource call that
     * follows.
     */
    public boolean awaitingUserId = false;
    /**
     * Set by parseToken during the first bridge round, then cleared by the next showSource call,
     * which reads the final token.
     */
    public boolean awaitingToken = false;
    /**
     * Replaced in onCreate by an intent extra; every branch later calls equals on it, so the
     * launching intent must supply that extra.
     */
    public String actionType = StringDecoder.decode(1039896119907142918L);

    public WebViewClientImpl webViewClient = new WebViewClientImpl();

    private final class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only one action type reacts to finished pages; while either flag is set, each
            // finished page loads a fixed URL, and the flags decide which showSource branch
            // handles the result.
            if (actionType.equals(StringDecoder.decode(1039899624600456454L))) {
                if (awaitingUserId || awaitingToken) {
                    view.loadUrl(StringDecoder.decode(1039899555880979718L));
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only navigations whose URL contains this marker are handled here; all others go
            // straight to the default handling.
            if (request.getUrl().toString().contains(StringDecoder.decode(1039899160743988486L))) {
                Logger.logInfo(LOG_TAG, StringDecoder.decode(1039899096319479046L)
                        + parseUserId(AnywhereCNOpenIDWebViewActivity.this, request.getUrl().toString()));
                // Nothing in this class makes the WebView visible again, so it stays hidden for
                // the rest of the flow.
                webView.setVisibility(View.GONE);
                if (actionType.equals(StringDecoder.decode(1039898945995623686L))) {
                    // Each parseUserId call sets awaitingUserId when it finds an id, which arms
                    // the bridge round in onPageFinished; returning true stops the WebView from
                    // also loading the marker URL.
                    view.loadUrl(StringDecoder.decode(1039898877276146950L)
                            + parseUserId(AnywhereCNOpenIDWebViewActivity.this, request.getUrl().toString())
                            + StringDecoder.decode(1039898696887520518L));
                    return true;
                } else if (actionType.equals(StringDecoder.decode(1039898933110721798L))) {
                    // This branch does not override the request, so the WebView still goes on to
                    // the marker URL after the thread starts.
                    String userId = parseUserId(AnywhereCNOpenIDWebViewActivity.this, request.getUrl().toString());
                    new TokenRequestThread(AnywhereCNOpenIDWebViewActivity.this, userId).start();
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public final class JavascriptBridge {

        @JavascriptInterface
        public void showSource(String html) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(1039896197216554246L) + html);
            // The flag is cleared before the posted work runs, so a repeated showSource call in
            // the same state falls through both branches and does nothing.
            if (awaitingUserId) {
                awaitingUserId = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 300 ms sleep pauses the UI thread before the load; parseToken
                            // sets awaitingToken, so the page loaded here is read by the token
                            // branch.
                            Thread.sleep(300);
                            webView.loadUrl(StringDecoder.decode(1039896467799493894L)
                                    + parseToken(AnywhereCNOpenIDWebViewActivity.this, html));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (awaitingToken) {
                awaitingToken = false;
                // If the first separator is missing from the HTML, the token is treated as empty.
                String[] parts = html.split(StringDecoder.decode(1039893968128527622L));
                // Example with separators A and B: the html "xAtokBy" splits into ["x","tokBy"],
                // then "tokBy" splits into ["tok","y"], giving the token "tok".
                String[] items = parts.length > 1 ? parts[1].split(StringDecoder.decode(1039893925178854662L)) : new String[]{""};
                Logger.logInfo(LOG_TAG, StringDecoder.decode(1039893916588920070L) + items[0]);
                String token = items[0];
                // An empty token ends the sign-in with a cancelled result.
                if (!token.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                final Intent intent = new Intent();
                                // The caller receives the action type and the token as two extras,
                                // and the activity then closes.
                                intent.putExtra(StringDecoder.decode(1039896265936030982L), actionType);
                                intent.putExtra(StringDecoder.decode(1039896227281325318L), token);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Splits the URL on one separator and takes the part after its first match, so a URL without
     * that separator throws ArrayIndexOutOfBoundsException. The rest is split into items, and the
     * first item containing one marker is split again. The first piece that lacks a second marker
     * is returned. All split arguments are regular expressions.
     */
    public static String parseUserId(AnywhereCNOpenIDWebViewActivity activity, String url) {
        String[] items = url.split(StringDecoder.decode(1039894187171859718L))[1].split(StringDecoder.decode(1039894174286957830L));
        for (String item : items) {
            if (item.contains(StringDecoder.decode(1039894165697023238L))) {
                String[] values = item.split(StringDecoder.decode(1039894144222186758L));
                for (String value : values) {
                    if (!value.contains(StringDecoder.decode(1039894135632252166L))) {
                        activity.awaitingUserId = true;
                        return value;
                    }
                }
            }
        }
        // Reached when no item matches; awaitingUserId is left as it was, so this fallback starts
        // no bridge round.
        String userId = StringDecoder.decode(1039894114157415686L);
        return userId;
    }

    /**
     * Takes the text between the two separators and sets awaitingToken so the next showSource call
     * reads the token; if the first separator is missing, the text is empty.
     */
    public static String parseToken(AnywhereCNOpenIDWebViewActivity activity, String html) {
        String[] parts = html.split(StringDecoder.decode(1039894109862448390L));
        String[] items = parts.length > 1 ? parts[1].split(StringDecoder.decode(1039894049732906246L)) : new String[]{""};
        Logger.logInfo(LOG_TAG, StringDecoder.decode(1039894041142971654L) + items[0]);
        activity.awaitingToken = true;
        return items[0];
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anywhere_cn_openid_web_view);

        Logger.logInfo(LOG_TAG, StringDecoder.decode(1039896115612175622L));
        // getStringExtra returns null when the extra is absent.
        actionType = getIntent().getStringExtra(StringDecoder.decode(1039896076957469958L));

        webView = findViewById(R.id.cn_openid_webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the bridge and the pages. Caching is off, and with the
        // clearing below, each launch starts without earlier cookies, cache or history.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(webViewClient);

        // removeAllCookies runs asynchronously, here with no callback; flush writes the cookie
        // store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        // To clear webView cache
        webView.clearCache(true);

        // To clear webView history
        webView.clearHistory();

        if (actionType.equals(StringDecoder.decode(1039896034007796998L))) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(1039895965288320262L));
            // The bridge is registered only in this branch, before the first load, so only pages
            // loaded in this mode can call showSource.
            webView.addJavascriptInterface(new JavascriptBridge(), StringDecoder.decode(1039895887978908934L));
            webView.loadUrl(StringDecoder.decode(1039895845029235974L));
        } else if (actionType.equals(StringDecoder.decode(1039896021122895110L))) {
            Logger.logInfo(LOG_TAG, StringDecoder.decode(1039895050460286214L));
            webView.loadUrl(StringDecoder.decode(1039894960265972998L));
        } else if (actionType.equals(StringDecoder.decode(1039895995353091334L))) {
            // This action type loads no page, so the WebView stays empty.
            Logger.logInfo(LOG_TAG, StringDecoder.decode(1039894281661140230L));
        }

    }
}
