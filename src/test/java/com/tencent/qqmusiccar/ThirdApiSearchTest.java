package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// An authorised voice assistant searches a spoken word through the app's API service: the app asks
// the music server (a local one) and answers with the songs found; then, the driver being signed in,
// it plays the song found by its id.
@RunWith(RobolectricTestRunner.class)
public class ThirdApiSearchTest {

    private HttpServer server;

    private String answer(String query) {
        // the phone confirms the sign-in at once
        String login = FavouritesTest.loginAnswer(query, true);
        if (login != null) return login;
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_search.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "}]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\""
                        + LocalServer.url(server) + "/blue.mp3\"}]}";
            default:
                return "{\"ret\":-1,\"sub_ret\":-1}";
        }
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void anAssistantSearchesAWordAndPlaysTheSongFound() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(query -> answer(String.valueOf(query)), new byte[200_000], Global.PROP_SERVER);
        // the driver signed in by the QR code (playing by id is for a signed-in user)
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        PlayerTest.await(UserHelper::isLoggedIn);
        IQQMusicApi api = ThirdApiTest.bind();
        ThirdApiTest.authorise();

        Bundle args = new Bundle();
        args.putString("keyword", "blue");
        args.putInt("searchType", 0);
        AtomicReference<Bundle> answer = new AtomicReference<>();
        api.executeAsync("search", args, new IQQMusicApiCallback.Stub() {
            @Override
            public void onReturn(Bundle result) {
                answer.set(result);
            }
        });
        PlayerTest.await(() -> answer.get() != null);
        assertEquals(answer.get().toString(), 0, answer.get().getInt("code"));
        Data.Song[] songs = new Gson().fromJson(answer.get().getString("data"), Data.Song[].class);
        assertEquals("Blue Sky", songs[0].getTitle());

        // then it asks to play the song found, by its song id (an id without a type is an online song's)
        Bundle play = new Bundle();
        play.putStringArrayList("songIdList", new ArrayList<>(List.of(songs[0].getId().split("\\|")[0])));
        api.executeAsync("playSongIdAtIndex", play, new IQQMusicApiCallback.Stub() {
            @Override
            public void onReturn(Bundle result) {
                answer.set(result);
            }
        });
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
        assertEquals(0, answer.get().getInt("code"));
    }
}
