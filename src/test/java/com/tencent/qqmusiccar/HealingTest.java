/*
 * Serves one therapy class from a local server and checks that a signed-in driver can open the
 * healing page and play it. The server also answers the shared login commands. `answer` builds the
 * therapy list and the track address from `base`. `playRainNap` first resets `confirmed` and sets
 * `base`, then registers the track with Robolectric's media player. After that it runs the QR
 * sign-in, opens the healing page, checks that the class's card is fully visible, and taps it
 * until the scene plays. The float-window and timer tests in this package reuse `answer` and
 * `playRainNap`.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;
import android.graphics.Rect;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.heal.HealViewModel;
import com.tencent.qqmusiccar.v3.heal.fragment.HealConFragment;
import com.tencent.qqmusiccar.v3.heal.widget.HealMainItemView;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// A signed-in driver opens the healing page: it lists the therapy class that the server returns, and
// tapping it plays the class's scene from the address the server gives for its track (Robolectric's
// media player stands in for the decoder).
@RunWith(RobolectricTestRunner.class)
public class HealingTest {

    /**
     * Static because `answer` is a static handler, and volatile because the server reads it when
     * answering polls, which may happen on another thread.
     */
    private static volatile boolean confirmed;
    /**
     * The server's address, which the answers use for the sound and track files. `playRainNap`
     * sets it before any request arrives.
     */
    private static String base;

    static String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_get_therapy_list.fcg":
                // One class, "Rain Nap", holding one item with id 7 and a single "Wind" white
                // noise taken from the local server.
                return "{\"ret\":0,\"sub_ret\":0,\"list\":[{\"title\":\"Rain Nap\",\"classid\":1,\"item\":[{\"id\":7,\"topicid\":7,\"title\":\"Rain\","
                        + "\"pic\":\"\",\"back_pic\":\"\",\"back_pic_p\":\"\",\"type\":1,\"svolume\":1,\"white_voices\":[{\"title\":\"Wind\",\"noisefile\":{\"fileurl\":\"" + base + "/wind.mp3\",\"md5\":\"\"},\"volume\":1}],\"aielements\":[],\"vip_level\":0}]}]}";
            case "fcg_music_custom_get_therapy_track.fcg":
                // The track's `playUrl` must match the data source registered in `playRainNap`, or
                // the shadow player has no media info to play.
                return "{\"ret\":0,\"sub_ret\":0,\"mv_vid\":\"\",\"mv_vid_p\":\"\",\"songsurl\":[{\"playUrl\":\"" + base + "/rain.mp3\"}]}";
            default:
                return "{\"ret\":-1}";
        }
    }

    @Test
    public void theHealingPageListsAndPlaysTheServersTherapy() throws Exception {
        HttpServer server = LocalServer.start(HealingTest::answer, null, Global.PROP_SERVER);
        try {
            playRainNap(server);
        } finally {
            LocalServer.stop(server, Global.PROP_SERVER);
        }
    }

    // Signs the driver in, opens the healing page and taps the server's therapy class, which plays.
    static HomeV3Fragment playRainNap(HttpServer server) throws Exception {
        // Static state persists between tests in the same run, so polls are reset to unconfirmed
        // until the person icon has been tapped.
        confirmed = false;
        base = LocalServer.url(server);
        // Registers rain.mp3 as a 180,000 ms track with no preparation delay, so playback can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/rain.mp3"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        HomeV3Fragment home = HomeScreenTest.openHome();
        View main = HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Flipped only after the tap, so the next poll returns the encrypted login data.
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        NavControllerProxy.INSTANCE.navigate(HealConFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Polls until the card exists as a `HealMainItemView` and is visible.
        PlayerTest.await(() -> item(main) != null && item(main).getVisibility() == View.VISIBLE);
        HealMainItemView item = item(main);
        assertNotNull(ChartsTest.shown(item, "Rain Nap"));
        // the class's card lies whole on the page (it had been laid below it, 0 px high)
        Rect card = new Rect();
        // The visible rectangle's height equals the card's height only when no part of the card is
        // cut off.
        assertTrue(item.getHeight() > 0 && item.getGlobalVisibleRect(card) && card.height() == item.getHeight());
        item.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(HealViewModel.Companion.getInstance()::isPlaying);
        return home;
    }

    /**
     * Returns null when the view is missing or is another type, so the check at 471 can poll it
     * safely.
     */
    private static HealMainItemView item(View main) {
        View v = main.findViewById(R.id.heal_nap_img);
        return v instanceof HealMainItemView ? (HealMainItemView) v : null;
    }
}
