package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.fragment.musichall.MusicHallAllTabFragment;
import com.tencent.qqmusiccar.v3.fragment.musichall.MusicHallMainFragment;
import com.tencent.qqmusiccar.v3.fragment.musichall.MusicHallTabDetailFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalTitleCardView;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The recommend page's category song-list heading opens the music hall, which shows the server's
// categories as tabs and the first one's song lists; its all-categories page lists the server's
// category groups, a chosen category opens on its song lists, and a tapped song list opens on its
// songs. The server is a local one that the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class MusicHallSongListsTest {

    private HttpServer server;

    private static String folders(String id, String name) {
        return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[{\"info\":{\"folder_id\":\"" + id + "\",\"folder_name\":\"" + name + "\",\"song_num\":2}}]}}";
    }

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String body;
        if (query.contains("opi_cmd=SongListCategory&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"hotCategoryOfFolder\":{\"allHotSongCategoryList\":{\"list\":[{\"info\":{\"id\":61,\"name\":\"Driving\"}}]}}}}";
        } else if (query.contains("opi_cmd=FolderCategory&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":[{\"category_name\":\"Moods\",\"category_id\":5,\"category_info\":[{\"category_name\":\"Happy\",\"category_id\":71}]}]}";
        } else if (query.startsWith("title_id=61&") && query.contains("opi_cmd=FolderOfCategory&")) {
            body = folders("7001", "Road Trip");
        } else if (query.startsWith("title_id=71&") && query.contains("opi_cmd=FolderOfCategory&")) {
            body = folders("7002", "Sunny Day");
        } else if (query.contains("opi_cmd=NewFindSingleSongCommFolder&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"detail\":{\"folder\":{\"folder_id\":\"7002\",\"folder_name\":\"Sunny Day\",\"song_num\":2}}}}";
        } else if (query.startsWith("songlist_id=7002&") && query.contains("opi_cmd=SongListOfSongList&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"hasmore\":0,\"songs\":["
                    + "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180},"
                    + "{\"song_id\":1002,\"song_mid\":\"mid1002\",\"song_name\":\"Long Road\",\"singer_name\":\"Singer\",\"song_play_time\":200}]}}}}";
        } else {
            body = "{\"ret\":-1,\"sub_ret\":-1}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theMusicHallListsTheServersSongListsAndOneOpensOnItsSongs() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        // the recommend config the app saved from the server on an earlier run: the category song lists
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100007,\"moduleName\":\"lists\",\"recmList\":[{\"category\":"
                + "\"playlistItem\",\"id\":\"7009\",\"title\":\"Morning\",\"subTitle\":\"Morning\"}]}");
        Fragment host = home.getParentFragment();

        // the section's heading opens the music hall: the server's category as a tab, its song list as a card
        PlayerTest.await(() -> RecommendSongListTest.card(home, "Morning") != null);
        RecyclerView recommend = (RecyclerView) RecommendSongListTest.card(home, "Morning").getParent();
        PersonalTitleCardView heading = null;
        for (int i = 0; i < recommend.getChildCount(); i++) {
            if (recommend.getChildAt(i) instanceof PersonalTitleCardView) heading = (PersonalTitleCardView) recommend.getChildAt(i);
        }
        assertEquals("分类歌单", heading.getTitleView().getText().toString());
        heading.performClick();
        PlayerTest.await(() -> shown(host, MusicHallMainFragment.class, "Road Trip") != null);
        assertTrue(shown(host, MusicHallMainFragment.class, "Driving") != null);

        // all categories: the server's group and its category, which opens on the category's song list
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.music_hall_all).performClick();
        PlayerTest.await(() -> shown(host, MusicHallAllTabFragment.class, "Happy") != null);
        assertTrue(shown(host, MusicHallAllTabFragment.class, "Moods") != null);
        MineSongListsTest.tap(shown(host, MusicHallAllTabFragment.class, "Happy"));
        PlayerTest.await(() -> shown(host, MusicHallTabDetailFragment.class, "Sunny Day") != null);

        // the tapped song list's page lists its songs
        MineSongListsTest.tap(shown(host, MusicHallTabDetailFragment.class, "Sunny Day"));
        PlayerTest.await(() -> RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment())
                .equals(List.of("Blue Sky", "Long Road")));
    }

    // The shown text view with the given text on the front page, if that page is of the given type.
    private static View shown(Fragment host, Class<?> page, String text) {
        Fragment front = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return page.isInstance(front) ? ChartsTest.shown(front.getView(), text) : null;
    }
}
