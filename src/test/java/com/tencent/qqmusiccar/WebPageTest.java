package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.X5WebViewFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The about page's personal-information row opens the web page, whose WebView loads the row's address.
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void theCollectInfoRowOpensItsWebPage() throws Exception {
        AboutVersionTest.openAbout(HomeScreenTest.openHome()).requireView().findViewById(R.id.about_collect_info).performClick();

        Activity page = Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment web = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.activity_base_web_container);
        assertTrue(String.valueOf(web), web instanceof X5WebViewFragment && web.isResumed());
        WebView view = ((X5WebViewFragment) web).getWebView();
        String url = "https://portal.example/car/privacy_report/dist/index.html";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // the device's WebView tells its client when the page has loaded; Robolectric's does not
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        ShadowLooper.idleMainLooper();
        // the web view's container has the page's room under its bar (it had been 0 px high)
        assertTrue(view.isShown() && ((View) view.getParent()).getHeight() > 0);
    }
}
