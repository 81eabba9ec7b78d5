/*
 * Tests H5WebviewActivity through Robolectric's ShadowWebView, which records loaded URLs and
 * exposes the WebViewClient and WebChromeClient the activity installs. open builds the activity
 * from an intent, with null meaning none, and runs the queued main-looper work. The tests cover
 * the choice of start URL, in-view navigation, title and error-panel updates, offline start and
 * reload, back handling at the history and the index page, and the result code of the model
 * button.
 */
package cn.valletor.networkio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.valletor.networkio.util.Constacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The cloud page. */
@RunWith(RobolectricTestRunner.class)
public class H5WebviewActivityTest {

    private static H5WebviewActivity open(Intent intent) {
        H5WebviewActivity activity = Robolectric.buildActivity(H5WebviewActivity.class, intent).setup().get();
        // Runs the work posted during create and resume before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ShadowWebView web(H5WebviewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_main));
    }

    @Test
    public void loadsTheConsoleOrTheGivenUrlAndShowsThePage() {
        // With no "url" extra the console URL loads, and getInstance returns this newest activity.
        H5WebviewActivity console = open(null);
        assertEquals(Constacts.CONSOLE_URL, web(console).getLastLoadedUrl());
        assertEquals(console, H5WebviewActivity.getInstance());

        H5WebviewActivity page = open(new Intent().putExtra("url", "https://console.iocloud.example/#/Device"));
        ShadowWebView web = web(page);
        assertEquals("https://console.iocloud.example/#/Device", web.getLastLoadedUrl());
        // The error panel is visible right after loading starts and hides only once the
        // page-finished callback runs.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ln_load_error_btn).getVisibility());

        WebView view = page.findViewById(R.id.wv_main);
        // Runs the client's page-started and page-finished callbacks as a successful load would.
        web.performSuccessfulPageLoadClientCallbacks();
        // An http(s) link is consumed and loaded in the same view, so the last loaded URL changes.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://console.iocloud.example/#/Other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://console.iocloud.example/#/Other", web.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.ln_load_error_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressbar).getVisibility());
        web.getWebChromeClient().onReceivedTitle(view, "透传云");
        assertEquals("透传云", ((TextView) page.findViewById(R.id.h5_title)).getText().toString());
        // A tel: link is also consumed, but nothing is loaded, so the last URL stays the same.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals("https://console.iocloud.example/#/Other", web.getLastLoadedUrl());
    }

    @Test
    public void offlineShowsTheErrorPanelAndTheReloadImageLoadsOnceOnline() throws Exception {
        // The shadow reports no active network, so Network.isConnected returns false; the original
        // info is kept to restore it.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Thread.sleep(500); // past the fast-repeat interval of the toasts
        H5WebviewActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ln_load_error_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.wv_main).getVisibility());
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // Offline, nothing is loaded at all.
        assertEquals(null, web(activity).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.iv_reload).performClick();
        // With the network back, the reload image loads the console URL.
        assertEquals(Constacts.CONSOLE_URL, web(activity).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryAndClosesAtTheIndexOrWithoutHistory() {
        H5WebviewActivity activity = open(null);
        ShadowWebView web = web(activity);
        WebView view = activity.findViewById(R.id.wv_main);
        View back = activity.findViewById(R.id.h5_back);
        // Makes canGoBack report history without real navigation.
        web.setCanGoBack(true);
        view.loadUrl("https://console.iocloud.example/wrapapp_io/#/Device");
        web.getWebViewClient().onPageFinished(view, "https://console.iocloud.example/wrapapp_io/#/Device");
        back.performClick();
        // On a page other than the index, back steps through history once and the activity stays
        // open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        view.loadUrl("https://console.iocloud.example/wrapapp_io/#/Index");
        web.getWebViewClient().onPageFinished(view, "https://console.iocloud.example/wrapapp_io/#/Index");
        back.performClick();
        // At the index page, back closes the activity even though history exists.
        assertTrue(activity.isFinishing());

        H5WebviewActivity fresh = open(null);
        fresh.findViewById(R.id.h5_back).performClick();
        // With no history, back closes at once.
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void modelButtonClosesWithResult999() {
        H5WebviewActivity activity = open(null);
        activity.findViewById(R.id.h5_model).performClick();
        // 999 is the result on which ViewPagerActivity shows page 1.
        assertEquals(999, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
