/*
 * Checks that, once this month's traffic passes the user's limit, tapping a found song raises a
 * traffic reminder, and that cancelling it keeps the song from playing. answer serves a single
 * search hit and refuses every other request. The test searches, then opens the traffic settings
 * page and sets the limit through its dialog. It records more traffic than that limit allows and
 * returns to the search results. Tapping the song must bring up the reminder dialog on the
 * activity's fragment manager; after cancel, nothing plays and no uncaught exception is recorded.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingTrafficFragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// With this month's traffic at the limit set on the traffic settings page, tapping a found song
// that has no copy on the device first asks the driver ("流量提醒"); cancelling leaves it unplayed.
@RunWith(RobolectricTestRunner.class)
public class TrafficReachLimitTest {

    private HttpServer server;

    /**
     * Replies to each request on its own: the search command gets one song, and every other
     * request gets ret -1, including any request for song details. A request with no query turns
     * into "null" and is refused. The trailing & in the match means another parameter must follow
     * the command.
     */
    private void answer(HttpExchange exchange) throws IOException {
        byte[] bytes = (String.valueOf(exchange.getRequestURI().getRawQuery()).contains("opi_cmd=fcg_music_custom_search.fcg&")
                ? "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[{\"song_id\":1001,\"song_mid\":\"mid1001\","
                        + "\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}"
                : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        // The length is the count of UTF-8 bytes, not of characters, so the body must be encoded
        // before the header is sent.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void cancellingTheTrafficReminderKeepsTheSongFromPlaying() throws Exception {
        // The server starts before the search so that the first search request already reaches it.
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);

        // the smallest limit the page takes (0.01GB), and 11MB counted as downloaded this month
        NavControllerProxy.INSTANCE.navigate(SettingTrafficFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After navigating, the primary fragment of the search page's manager is the settings
        // page.
        Fragment page = search.getParentFragmentManager().getPrimaryNavigationFragment();
        page.requireView().findViewById(R.id.tv_set_traffic_count).performClick();
        // Idling lets the dialog fragment be added, so the tag lookup on the next line finds it.
        ShadowLooper.idleMainLooper();
        Dialog limit = ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("SetTrafficLimitDialog")).requireDialog();
        ((EditText) limit.findViewById(R.id.set_traffic_edit_text)).setText("0.01");
        limit.findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        // 11L << 20 is 11,534,336 bytes, or 11 MB. This is above a 0.01 GB limit whether a GB
        // counts as 1000 or 1024 MB.
        TrafficManager.onP2PDownloadTraffic(11L << 20, null);
        // Navigating back brings the search results forward again, so the row can be tapped.
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        OnlineSearchTest.songRow(search).performClick();
        // The reminder is looked up on the activity's fragment manager, not the search page's.
        FragmentManager fragments = search.requireActivity().getSupportFragmentManager();
        PlayerTest.await(() -> fragments.findFragmentByTag("trafficReachLimit") != null);
        Dialog reminder = ((DialogFragment) fragments.findFragmentByTag("trafficReachLimit")).requireDialog();
        assertEquals("流量提醒", ((TextView) reminder.findViewById(R.id.dialog_common_tips_title)).getText().toString());
        reminder.findViewById(R.id.dialog_common_tip_btn_cancel).performClick();
        // The real-time sleep gives work off the main thread a chance to run, and the idle that
        // follows runs whatever it posted. Any play started after cancel would show here.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(MusicPlayerHelper.getInstance().isPlaying());
        assertNull(MusicPlayerHelper.getInstance().getCurrentSong());
        // Host.uncaught holds any exception that went uncaught during the test and must stay
        // empty.
        assertEquals(List.of(), Host.uncaught);
    }
}
