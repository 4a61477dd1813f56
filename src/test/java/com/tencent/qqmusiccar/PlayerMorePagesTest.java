/*
 * Checks the player page's more menu: album, singer and MV entries. answer serves the search,
 * song-info, album, singer and MV commands by their query. It serves the singer's cgi request by
 * its body, and anything else gets one fallback body. The test first plays "Blue Sky" from search.
 * It then opens each entry through DownloadSongTest.tapMoreAction and expects each new primary
 * page on the search page's parent. The album and singer pages must list the served songs. The MV
 * page must show the MV title and start a media player on the MV address.
 */
package com.tencent.qqmusiccar;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.mv.MVPlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

// While a song found by search plays, the player page's more menu opens the song's album page and
// its singer's page, each listing the songs that the server gives for it, and the song's MV page,
// playing the video at the address in the server's MV info. The server is a local one, standing in
// for the music server and the cgi channel.
@RunWith(RobolectricTestRunner.class)
public class PlayerMorePagesTest {

    private HttpServer server;
    private String base;

    /**
     * Each branch below answers only for the ids that the played song carries, so a page that asks
     * with other ids gets the fallback.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        // The body is read on every request, even ones with an empty body, because the cgi branch
        // below matches on the body rather than the query.
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The song's album_id 401, singer_mid smid301 and mv_vid v100 are the ids that the album,
        // singer and MV branches check for.
        String song = "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_id\":301,\"singer_mid\":\"smid301\","
                + "\"singer_name\":\"Blue Band\",\"album_id\":401,\"album_mid\":\"amid401\",\"album_name\":\"Blue Album\",\"mv_vid\":\"v100\",\"song_play_time\":180";
        String key = "music.qqmusicCar.SingerInfoSvr.GetSingerInfo";
        String body;
        if (query.contains("opi_cmd=fcg_music_custom_search.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"total_num\":1,\"has_more\":false,\"list\":[" + song + "}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song + ",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/blue.mp3\"}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_album_detail.fcg&") && query.contains("album_id=401&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"album_id\":\"401\",\"album_name\":\"Blue Album\",\"total_num\":2,\"has_more\":0,\"songlist\":["
                    + "{\"song_id\":4011,\"song_mid\":\"mid4011\",\"song_name\":\"Blue One\",\"singer_name\":\"Blue Band\",\"song_play_time\":180},"
                    + "{\"song_id\":4012,\"song_mid\":\"mid4012\",\"song_name\":\"Blue Two\",\"singer_name\":\"Blue Band\",\"song_play_time\":200}]}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_singer_info.fcg&") && query.contains("singer_mid=smid301&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\",\"song_sum\":1,\"has_more\":0,\"songlist\":["
                    + "{\"song_id\":3011,\"song_mid\":\"mid3011\",\"song_name\":\"Band One\",\"singer_name\":\"Blue Band\",\"song_play_time\":180}]}";
        } else if (request.contains("\"" + key + "\":{") && request.contains("smid301")) {
            body = "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"singer\":{\"id\":301,\"mid\":\"smid301\",\"name\":\"Blue Band\"},\"album_num\":0}}}";
        } else if (query.contains("opi_cmd=fcg_music_custom_get_mv_info.fcg&") && query.contains("mv_vid=v100&")) {
            // mv_HQ_url points at base + "/v100.mp4", the same data source that the test registers
            // media info for.
            body = "{\"ret\":0,\"sub_ret\":0,\"mv_list\":[{\"mv_vid\":\"v100\",\"mv_title\":\"Blue MV\",\"mv_name\":\"Blue MV\",\"playable\":1,"
                    + "\"mv_play_time\":\"200\",\"mv_HQ_size\":1000,\"mv_HQ_url\":\"" + base + "/v100.mp4\"}]}";
        } else {
            // Unmatched requests from either channel get this one body.
            body = "{\"ret\":-1,\"sub_ret\":-1,\"code\":0}";
        }
        // Only paths ending in ".mp3" get audio bytes; any other path, the MV file included, gets
        // the JSON body chosen above.
        byte[] bytes = exchange.getRequestURI().getPath().endsWith(".mp3") ? new byte[200_000] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theMoreMenuOpensThePlayingSongsAlbumSingerAndMv() throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        base = LocalServer.url(server);
        // The MV gets 200,000 ms of duration, the "200" of mv_play_time, and a 500 ms preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/v100.mp4"), new ShadowMediaPlayer.MediaInfo(200_000, 500));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every media player created from here on is recorded. The list is copy-on-write because
        // await may stream it while another player is being added.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Fragment search = OnlineSearchTest.search("blue");
        PlayerTest.await(() -> OnlineSearchTest.songRow(search) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        OnlineSearchTest.songRow(search).performClick();
        PlayerTest.await(() -> PlayerTest.playing("Blue Sky"));
        // Pages opened from the menu become primary fragments of this parent, so each check reads
        // its child fragment manager.
        Fragment host = search.getParentFragment();

        // the album entry opens the album's page, listing the album's songs
        DownloadSongTest.tapMoreAction(host, "查看专辑");
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        Fragment album = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The album page must list the album branch's two songs in order.
        PlayerTest.await(() -> RecommendSongListTest.songs(album).equals(List.of("Blue One", "Blue Two")));

        // the singer entry opens the singer's page, listing the singer's songs
        DownloadSongTest.tapMoreAction(host, "查看歌手");
        // The singer page has the same fragment class as the album page, so the test also needs
        // the primary fragment to differ from the album page.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment
                && host.getChildFragmentManager().getPrimaryNavigationFragment() != album);
        Fragment singer = host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(singer).equals(List.of("Band One")));

        // the MV entry opens the MV page on the song's MV, playing the video at the server's address
        DownloadSongTest.tapMoreAction(host, "查看MV");
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MVPlayerFragment);
        View mv = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        PlayerTest.await(() -> "Blue MV".equals(((TextView) mv.findViewById(R.id.tv_title)).getText().toString()));
        // The song's player was recorded too, so the MV's player is picked by its data source and
        // must be in the STARTED state.
        PlayerTest.await(() -> players.stream().anyMatch(p -> DataSource.toDataSource(base + "/v100.mp4").equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
    }
}
