package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.X5WebViewFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.ContentReportEntranceDialog;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The MV page's report button opens the content report dialog on the MV; its report row opens the
// report web page for the MV (its vid, the MV type 8 and its title).
@RunWith(RobolectricTestRunner.class)
public class ContentReportTest {

    @AfterClass
    public static void stopServer() {
        MvPlayTest.stopServer();
    }

    @Test
    public void theMvPagesReportOpensTheReportPageForTheMv() throws Exception {
        Fragment page = MvPlayTest.playBlueMv();
        page.requireView().findViewById(R.id.detail_report_entrance).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentReportEntranceDialog).findFirst().orElseThrow();
        assertEquals("Blue MV", ((TextView) dialog.requireView().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Blue Band", ((TextView) dialog.requireView().findViewById(R.id.dialog_content)).getText().toString());
        dialog.requireView().findViewById(R.id.dialog_report_layout).performClick();

        assertEquals("https://feedback.example/m/client/common_feedback/index.html?msg=v100&type=8&title=Blue%20MV",
                shadowOf(openedWebPage().getWebView()).getLastLoadedUrl());
        assertEquals(List.of(), Host.uncaught);
    }

    // Starts the web page that the app asked for last and returns its WebView's fragment.
    static X5WebViewFragment openedWebPage() throws Exception {
        Activity web = Host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (X5WebViewFragment) ((FragmentActivity) web).getSupportFragmentManager().findFragmentById(R.id.activity_base_web_container);
    }
}
