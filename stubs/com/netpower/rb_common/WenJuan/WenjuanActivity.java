package com.netpower.rb_common.WenJuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Stand-in for the questionnaire service's screen (not served by any registry): opens the given
 * questionnaire address in a WebView and tells the registered callback once it is shown.
 */
public class WenjuanActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private static WenjuanSuccessPresent successPresent;

    public static void present(Context context, String url) {
        Intent intent = new Intent(context, WenjuanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    public static void setOnSuccessPresent(WenjuanSuccessPresent present) {
        successPresent = present;
    }

    /** The service's version check; there is no service to ask here. */
    public static void isCurrentVersionQuestionnaire(Context context) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (successPresent != null) {
            successPresent.onSuccessfulPresent(this);
        }
    }

    public interface WenjuanSuccessPresent {
        void onSuccessfulPresent(WenjuanActivity wenjuanActivity);
    }
}
