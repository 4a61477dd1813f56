/*
 * Checks that an authorised assistant can play the user's favourites through the API service,
 * backed by a local music server. answer builds each server reply from the query's opi_cmd value:
 * a sign-in reply whenever FavouritesTest.loginAnswer gives one, then the list holding one song,
 * then that song's details with a play link back to the same server; anything else gets ret -1.
 * The test signs the driver in, then binds and authorises the assistant. It reads the favourites
 * folder id, asks asynchronously for that folder to play, and waits first for the callback's code
 * and then for the song to play.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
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

// With the driver signed in, an authorised voice assistant asks the app's API service to play the
// user's favourites (the "I like" song list, which the music server, a local one, holds): they play.
@RunWith(RobolectricTestRunner.class)
public class ThirdApiPlayFavouritesTest {

    private HttpServer server;

    /**
     * Builds the reply for one request's query string. The song object is left without its closing
     * brace so each case can add fields before closing it.
     */
    private String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, true);
        if (login != null) return login;
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180";
        // Takes out the opi_cmd value, so "a=1&opi_cmd=X&b=2" gives "X". A query with no opi_cmd
        // comes back whole and falls to the default reply.
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "SongListOfSongList":
                // Only a query that starts with songlist_id=0 gets the song; any other list id
                // gets ret -1. Playback therefore succeeds only if the app asks for list 0.
                if (!query.startsWith("songlist_id=0&")) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"songs\":[" + song + "}]}}}}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                // song_size 200000 matches the 200,000-byte body handed to LocalServer.start.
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
    public void anAssistantPlaysTheUsersFavourites() throws Exception {
        // Reports 1000 blocks in total, free and available on the root file system, so the app's
        // storage-space checks find room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // The 180,000 ms duration matches song_play_time 180 seconds; the 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(query -> answer(String.valueOf(query)), new byte[200_000], Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        PlayerTest.await(UserHelper::isLoggedIn);
        // Without authorise the service refuses commands, as ThirdApiTest shows with code 5.
        IQQMusicApi api = ThirdApiTest.bind();
        ThirdApiTest.authorise();

        Bundle args = new Bundle();
        // The folder id comes from the service itself rather than being written into the test.
        args.putString("folderId", api.execute("getFavouriteFolderId", null).getString("data"));
        args.putInt("folderType", Data.FolderType.MYFAV_FOLDER_SONG_LIST);
        AtomicReference<Bundle> answer = new AtomicReference<>();
        // The reply comes back through the callback, which may run on another thread; the
        // AtomicReference makes it visible to the waiting test thread.
        api.executeAsync("playFolderType", args, new IQQMusicApiCallback.Stub() {
            @Override
            public void onReturn(Bundle result) {
                answer.set(result);
            }
        });
        PlayerTest.await(() -> answer.get() != null);
        assertEquals(answer.get().toString(), 0, answer.get().getInt("code"));
        // A code of 0 arrives before playback starts, so the song's playing is awaited on its own.
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
    }
}
