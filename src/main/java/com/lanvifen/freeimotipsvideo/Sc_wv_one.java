/*
 * Shows a remote tips page inside a WebView along with an AdMob banner. onCreate configures the
 * banner and the WebView, whose client keeps accepted links in the same view, opens links whose
 * last segment is "blank" in an external app, and shows a loading dialog from the start to the
 * finish of each page. The progressDialog field is the shared state: the client replaces and
 * dismisses it, and onDestroy dismisses it once more. Back goes through page history before it
 * leaves the screen.
 */
package com.lanvifen.freeimotipsvideo;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Sc_wv_one extends AppCompatActivity {
    private WebView webView;
    private AdView adView;
    /**
     * Holds the latest loading dialog; null before any page has started loading.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wv_one);

        // Banner Admob
        adView = findViewById(R.id.adView);
        // Every callback logs its event with the "Admob BANNER" tag and then calls the default
        // implementation, with no other effect.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("Admob BANNER", "Status: Banner onAdClosed");
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("Admob BANNER", "Status: Banner onAdFailedToLoad " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.d("Admob BANNER", "Status: Banner onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Admob BANNER", "Status: Banner onAdLeftApplication");
                super.onAdLeftApplication();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // WebView
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setClickable(false);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// Zoom
        webView.getSettings().setJavaScriptEnabled(true);
        // This cache mode prefers any cached copy, even a stale one, and uses the network only
        // when no copy is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl("https://content.tipshost.example/freeimotipsvideo/asp_1/index.html");//Tips body

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:// Back
                    // While the WebView has history, back moves one page back instead of closing
                    // the screen.
                    if (webView.canGoBack()) {// Back On Web
                        webView.goBack();
                    } else {// Close screen
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog first keeps it from outliving the activity; the WebView is destroyed
        // before super.onDestroy runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            // A null URL or any scheme other than these three gives false, so WebView handles that
            // link itself.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:///"))) {
                String lastSegment = url.substring(url.lastIndexOf("/") + 1);
                // Links ending in "/blank" open outside the app, without that suffix
                if (lastSegment.equals("blank")) {
                    try {
                        String externalUrl = url.substring(0, url.lastIndexOf("/"));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No app can open the link
                    }
                } else {
                    // Loads in place so the link stays inside the app and joins the WebView
                    // history.
                    webView.loadUrl(url);
                }
                // Set for both branches: the external branch must not also load the "/blank" link,
                // and the in-place branch has already started the load.
                handled = true;
            }
            return handled;

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Any previous dialog was dismissed just above, so at most one loading dialog is
            // visible at a time.
            progressDialog = new ProgressDialog(Sc_wv_one.this);
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

}
