/*
 * Tests, under Robolectric, five web-view screens that share one behaviour: web settings, link
 * routing, back-key handling, a loading dialog and banner logging. Each test calls open to build
 * one screen and keeps its activity, WebView and WebViewClient in the shared fields. It then
 * drives the client's callbacks or the activity's key handling directly. Finally it checks the
 * last loaded URL, started intents, dialogs or log lines.
 */
package com.lanvifen.freeimotipsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PACKAGE = "com.lanvifen.freeimotipsvideo";
    private static final String TIPS = "https://content.tipshost.example/freeimotipsvideo/asp_";
    /**
     * SCREENS, WEB_VIEWS and PAGES are parallel, so index i names one screen in all three; for
     * example, index 4 is Sc_wv_seven with R.id.webView7 and the Play details page. A new screen
     * must go in the same position in each.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(Sc_wv_one.class, Sc_wv_four.class, Sc_wv_five.class, Sc_wv_six.class, Sc_wv_seven.class);
    private static final int[] WEB_VIEWS = {R.id.webView, R.id.webView4, R.id.webView5, R.id.webView6, R.id.webView7};
    private static final String[] PAGES = {TIPS + "1/index.html", TIPS + "4/index.html", TIPS + "5/index.html",
            TIPS + "6/index.html", "https://play.google.com/store/apps/details?id=" + PACKAGE};

    private Activity activity;
    private WebView web;
    private WebViewClient client;

    private void open(int screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so the screen has already
        // loaded its page and installed its client. Each call overwrites the fields left by the
        // previous screen.
        activity = Robolectric.buildActivity(SCREENS.get(screen), intent).setup().get();
        web = activity.findViewById(WEB_VIEWS[screen]);
        // This is null if the screen installed no client, and later client calls would then throw.
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void launcherIntentOpensScWvOneUnderAppCompat() {
        // This is null when the package declares no launcher activity, and the next line would
        // then throw a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(Sc_wv_one.class.getName(), launch.getComponent().getClassName());
        open(0, launch);
        assertNotNull(((AppCompatActivity) activity).getSupportActionBar());
        // This prints only and asserts nothing.
        System.out.println("Started " + activity.getLocalClassName() + ", showing " + shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void eachScreenSetsUpItsWebViewAndLoadsItsPage() {
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            WebSettings settings = web.getSettings();
            // All three settings share one assertion, so a failure does not say which one was off.
            assertTrue(settings.supportZoom() && settings.getBuiltInZoomControls() && settings.getJavaScriptEnabled());
            assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
            assertEquals(PAGES[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void webLinksLoadInTheSameViewOtherSchemesAreLeftToIt() {
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            for (String url : new String[] {"http://a.example/x.html", "https://a.example/y", "file:///android_asset/z.html"}) {
                // A true return means the client handled the link itself, and the following
                // assertion shows it did so by loading it into the same view.
                assertTrue(client.shouldOverrideUrlLoading(web, url));
                assertEquals(url, shadowOf(web).getLastLoadedUrl());
            }
            for (String url : new String[] {"mailto:a@b.example", "tel:123", "file://host/z.html", "a.example/x", null}) {
                assertFalse(client.shouldOverrideUrlLoading(web, url));
            }
            // The last URL is still the asset from the first loop, which proves none of the
            // rejected URLs were loaded.
            assertEquals("file:///android_asset/z.html", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void blankLinksOpenOutsideWithoutTheirEnding() {
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            assertTrue(client.shouldOverrideUrlLoading(web, "https://a.example/page/blank"));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse("https://a.example/page"), started.getData());
            assertEquals(PAGES[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void blankLinkThatNoAppCanOpenLeavesThePage() {
        // With this set, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent. The screen must absorb that and stay open on its page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            assertTrue(client.shouldOverrideUrlLoading(web, "http://a.example/blank"));
            assertEquals(PAGES[i], shadowOf(web).getLastLoadedUrl());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() {
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            shadowOf(web).pushEntryToHistory(PAGES[i]);
            // Two entries give exactly one step of history to go back through.
            shadowOf(web).pushEntryToHistory("https://a.example/next.html");
            // Keys other than back are not consumed.
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(activity.isFinishing());
            // With no history left, the second back finishes the screen instead of calling goBack
            // again.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void loadingDialogShowsWhileAPageLoads() {
        for (int i = 0; i < SCREENS.size(); i++) {
            open(i, null);
            // Finishing before any start checks that there is nothing to dismiss and nothing
            // fails.
            client.onPageFinished(web, PAGES[i]);
            client.onPageStarted(web, PAGES[i], null);
            ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(first.isShowing());
            assertEquals("Loading ...", shadowOf(first).getMessage().toString());
            // A second start replaces the first dialog and dismisses it.
            client.onPageStarted(web, PAGES[i], null);
            ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertFalse(first.isShowing());
            assertTrue(second.isShowing());
            client.onPageFinished(web, PAGES[i]);
            assertFalse(second.isShowing());
        }
    }

    @Test
    public void eachScreenLogsItsBannersFailedLoad() {
        for (int i = 0; i < SCREENS.size(); i++) {
            // The log is cleared because ShadowLog keeps entries across the screens opened in this
            // loop.
            ShadowLog.clear();
            open(i, null);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Admob BANNER");
            assertEquals(1, logs.size());
            // The AdView shown here reports failure with code 3 on every loadAd, so each screen
            // logs exactly one such line.
            assertEquals("Status: Banner onAdFailedToLoad 3", logs.get(0).msg);
        }
    }
}
