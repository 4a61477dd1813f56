package com.tencent.qqmusiccar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

// In another app, the driver turns the desk lyric on with the player notification's lyric button
// (the app may draw over other apps): a window of its own over that app shows the line sung now
// (lyrics from a local server, as in LyricsTest).
@RunWith(RobolectricTestRunner.class)
public class DeskLyricTest {

    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theNotificationsLyricButtonShowsTheLineSungNowOverOtherApps() throws Exception {
        server = LocalServer.start(LyricsTest::answer, false, Global.PROP_SERVER);

        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);
        PlayerTest.seekTo(player, 70_000);
        Host.leaveApp();
        ShadowSettings.setCanDrawOverlays(true);
        // buttons: favourite, previous, play/pause, next, lyric
        NotificationControlsTest.tap(context, 4);
        // 70 s into the song: the line from 1:00 to 2:00 is sung
        PlayerTest.await(() -> "Blue sky above".equals(firstLine(overlay(context))));
    }

    // the view the app has added in a window over other apps
    static View overlay(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    // the text of the window's first line (the one sung now)
    private static String firstLine(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String line = firstLine(((ViewGroup) view).getChildAt(i));
            if (line != null) return line;
        }
        return null;
    }
}
