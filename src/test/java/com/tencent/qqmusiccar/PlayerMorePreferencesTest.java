/*
 * Checks the recommend-preferences entry of the player page's more menu while the guess-you-like
 * radio plays. answer logs each query in asked. It returns the login answer when
 * FavouritesTest.loginAnswer gives one, and otherwise replies by the query's opi_cmd value. The
 * first tap comes while signed out; then confirmed turns true, and the test waits for the login.
 * The second tap opens the preferences dialog. Its dismiss button must send a profile adjustment
 * setting rock to 50.
 */
package com.tencent.qqmusiccar;

import android.view.View;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.PersonalPreferencesDialogFragment;
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.view.PersonalPreferencesView;
import com.tencent.qqmusiccar.v3.fragment.personalpreferences.view.ThreePointSeekBar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// While the guess-you-like radio plays, the player page's more menu opens the recommend preferences:
// signed out, the login dialog comes first; signed in, the dialog shows the user's profile that the
// server keeps (GetPersonalRecommendRequirement), and its reset tells the server to put the profile
// back to the middle (SubmitProfileAdjustmentTracker). The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class PlayerMorePreferencesTest {

    private HttpServer server;
    private String base;
    /**
     * Written by the test thread and read by answer on the server's thread, hence volatile.
     */
    private volatile boolean confirmed;
    /**
     * Every query is kept, as "null" when absent, so the test can check what the reset sent; it is
     * copy-on-write because await streams it while the server adds to it.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    private String answer(String query) {
        asked.add(String.valueOf(query));
        String login = FavouritesTest.loginAnswer(String.valueOf(query), confirmed);
        if (login != null) return login;
        String song = "{\"song_id\":1002,\"song_mid\":\"mid1002\",\"song_name\":\"Long Road\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        // The pattern keeps the text after "opi_cmd=" up to the next '&':
        // "a=1&opi_cmd=SubmitProfileAdjustmentTracker&b=2" gives "SubmitProfileAdjustmentTracker".
        // A query without opi_cmd stays whole and falls to default.
        switch (String.valueOf(query).replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_individual_radio.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + "}]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/road.mp3\"}]}";
            // The rock profile has score 80, inside the "More" band of 67 to 100, so a reset to 50
            // lands in "Same" (34 to 66).
            case "GetPersonalRecommendRequirement":
                return "{\"ret\":0,\"sub_ret\":0,\"updateTime\":0,\"profileGroups\":[{\"groupId\":\"g1\",\"groupName\":\"Style\",\"profiles\":[{\"profileName\":\"Rock\","
                        + "\"profileKey\":\"rock\",\"currentScore\":80,\"targetScore\":80,\"title\":\"Rock\",\"subTitle\":\"\",\"isChangeProfile\":true,\"isBlack\":false,"
                        + "\"showType\":1,\"showInfoList\":[{\"lowScore\":0,\"highScore\":33,\"icon\":\"\",\"title\":\"Less\"},{\"lowScore\":34,\"highScore\":66,"
                        + "\"icon\":\"\",\"title\":\"Same\"},{\"lowScore\":67,\"highScore\":100,\"icon\":\"\",\"title\":\"More\"}]}]}]}";
            case "SubmitProfileAdjustmentTracker":
                return "{\"ret\":0,\"sub_ret\":0}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theMoreMenusPreferencesShowAndResetTheUsersProfile() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // The byte array is as long as the song_size of 200,000 given in the song-info answer.
        server = LocalServer.start(this::answer, new byte[200_000], Global.PROP_SERVER);
        base = LocalServer.url(server);
        Fragment host = PersonalRadioTest.playGuessRadio().getParentFragment();
        PlayerTest.await(() -> PlayerTest.playing("Long Road"));

        // signed out, the entry brings the login dialog; the phone confirms
        DownloadSongTest.tapMoreAction(host, "推荐偏好调节");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only from here does loginAnswer get confirmed as true, which the login answers then
        // depend on.
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        // signed in, it opens the preferences with the server's profile, and reset sends it back to 50
        DownloadSongTest.tapMoreAction(host, "推荐偏好调节");
        // The dialog counts as ready once its view exists and holds the ThreePointSeekBar.
        PlayerTest.await(() -> host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PersonalPreferencesDialogFragment && f.getView() != null
                        && FavouritesTest.find(f.requireView(), ThreePointSeekBar.class) != null));
        // findFirst().get() relies on the await above having seen the dialog.
        View dialog = host.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalPreferencesDialogFragment).findFirst().get().requireView();
        FavouritesTest.find(dialog, PersonalPreferencesView.class).getDismissButton().performClick();
        // The reset is recognized by its opi_cmd and a profileAdjustments value that starts with
        // rock's new score of 50.
        PlayerTest.await(() -> asked.stream().anyMatch(q -> q.contains("opi_cmd=SubmitProfileAdjustmentTracker&")
                && q.contains("profileAdjustments={\"currentScore\":50,\"profileKey\":\"rock\"")));
    }
}
