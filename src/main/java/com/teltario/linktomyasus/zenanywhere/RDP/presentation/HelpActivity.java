/*
 * Shows help pages in a full-screen WebView loaded from the app's assets. It picks a file-name
 * suffix by screen size class and builds an asset path from the device's lower-cased language
 * code. It checks that the asset exists by opening and closing it, and falls back to a path
 * without the language, with the same suffix, when opening fails. The final path is appended to a
 * fixed prefix and passed to loadUrl.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import unnamed.NameUtil;
import unnamed.ActionNameUtil;
import unnamed.StringDecoder;

public class HelpActivity extends AppCompatActivity {

    /**
     * Class.toString yields "class " followed by the fully qualified name, and this string is used
     * as the log tag.
     */
    public static final String TAG = HelpActivity.class.toString();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView myWebView = new WebView(this);
        setContentView(myWebView);

        String fileNamePostFix;
        // The masked size is compared against LARGE, so large and xlarge screens take the first
        // suffix, while small, normal and undefined sizes take the second.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fileNamePostFix = StringDecoder.decode(1040000629346356486L);
        } else {
            fileNamePostFix = StringDecoder.decode(1040000569216814342L);
        }

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes a page open zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        Locale currentLocale = Locale.getDefault();

        // The language code is lower-cased using the same default locale it came from.
        String display_language = currentLocale.getLanguage().toLowerCase(currentLocale);
        String country_code = StringDecoder.decode(1040000483317468422L);
        String loadUrl = StringDecoder.decode(1040000384533220614L);
        // The path starts with the language code, and three fixed pieces are appended after it.
        StringBuilder stringBuilder = NameUtil.newBuilder(display_language);
        stringBuilder.append(StringDecoder.decode(1040000341583547654L))
                .append(StringDecoder.decode(1040000332993613062L))
                .append(StringDecoder.decode(1040000290043940102L));
        loadUrl = stringBuilder.toString();
        loadUrl += fileNamePostFix;
        AssetManager assetManager = getAssets();
        try {
            // The asset is opened only to prove it exists and is closed at once; the WebView later
            // reads it again through the URL.
            InputStream inputStream = assetManager.open(loadUrl);
            inputStream.close();
        } catch (IOException e) {
            Logger.logException(TAG, StringDecoder.decode(1040000281454005510L) + loadUrl, e);
            // The fallback path leaves out the language but keeps the screen-size suffix.
            loadUrl = ActionNameUtil.concat(StringDecoder.decode(1040000174079823110L), fileNamePostFix);
        }
        myWebView.loadUrl(StringDecoder.decode(1040000126835182854L) + loadUrl);
    }

}
