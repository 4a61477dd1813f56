package com.tencent.qqmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelFragment;
import java.io.IOException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A page opened by a qqmusiccar:// link reads its numbers from the link: the long radio shelf's
// "more" link (from LongRadioTest's local server) goes, as every link, through the link activity to
// the launcher, and the list page it opens asks the server for the module the link names.
@RunWith(RobolectricTestRunner.class)
public class LinkArgumentsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        LongRadioTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LongRadioTest.stopServer();
    }

    @Test
    public void theShelfsMoreLinkOpensTheListOfItsModule() throws Exception {
        LongRadioChannelFragment page = LongRadioTest.openTab();
        PlayerTest.await(() -> ChartsTest.shown(page.getView(), "Night Stories") != null);
        MineSongListsTest.tap(ChartsTest.shown(page.getView(), "Night Stories"));
        followLink();
        PlayerTest.await(() -> LongRadioTest.asked.stream()
                .anyMatch(r -> r.contains("GetModuleContentPage") && r.contains("\"moduleId\":5,")));
    }

    // Sends the link the app just started, as a device does, through the link activity to the launcher.
    static void followLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = shadowOf(app).getNextStartedActivity();
        Host.start(link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name));
        Host.deliverToLauncher(shadowOf(app).getNextStartedActivity());
    }
}
