package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.X5WebViewFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The about page's feedback button opens the help and feedback web page, its address carrying the
// app's id and the device's data encrypted.
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void theFeedbackButtonOpensTheFeedbackPage() throws Exception {
        AboutVersionTest.openAbout(HomeScreenTest.openHome()).requireView().findViewById(R.id.about_feedback).performClick();

        X5WebViewFragment page = ContentReportTest.openedWebPage();
        assertEquals("帮助与反馈", page.requireActivity().getIntent().getStringExtra("title"));
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://feedback.example/activity/supportTreehole/index.html#/home?appid=")
                && url.contains("&pid=1&color=31c27c&data="));
        assertEquals(List.of(), Host.uncaught);
    }
}
