package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment;
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3BaseRepo;
import com.tencent.qqmusiccommon.util.GsonHelper;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The recommend page lists the song lists of the recommend config that the app keeps from the
// server (its cache, as the config command goes to the app's CGI host, not the open API server), and a
// tapped one opens the song-list page, which asks the music server for the list and its songs and lists
// them. The server is a local one that the app's server setting (Global.PROP_SERVER) points at.
@RunWith(RobolectricTestRunner.class)
public class RecommendSongListTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    // The server's answers, by the command the request names; any other command is refused.
    private void answer(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        asked.add(query);
        String body;
        if (query.contains("opi_cmd=NewFindSingleSongCommFolder&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"detail\":{\"folder\":{\"folder_id\":\"7001\","
                    + "\"folder_name\":\"Road Trip\",\"song_num\":2}}}}";
        } else if (query.contains("songlist_id=7001&") && query.contains("opi_cmd=SongListOfSongList&")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"hasmore\":0,\"songs\":["
                    + "{\"song_id\":1001,\"song_mid\":\"mid1001\",\"song_name\":\"Blue Sky\",\"singer_name\":\"Singer\",\"song_play_time\":180},{\"song_id\":1002,\"song_mid\":\"mid1002\","
                    + "\"song_name\":\"Long Road\",\"singer_name\":\"Singer\",\"song_play_time\":200}]}}}}";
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
    public void aSongListOnTheRecommendPageOpensOnTheServersSongs() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_SERVER);
        // the recommend config the app saved from the server on an earlier run: one song list
        HomeV3Fragment home = openRecommend("{\"moduleId\":100007,\"moduleName\":\"lists\",\"recmList\":[{\"category\":"
                + "\"playlistItem\",\"id\":\"7001\",\"title\":\"Road Trip\",\"subTitle\":\"Road Trip\"}]}");

        PlayerTest.await(() -> card(home, "Road Trip") != null);
        card(home, "Road Trip").performClick();
        Fragment host = home.getParentFragment();
        // the song-list page lists the songs the server gave for the tapped list
        PlayerTest.await(() -> songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Blue Sky", "Long Road")));
        assertTrue(asked.stream().anyMatch(q -> q.startsWith("songlist_id=7001&") && q.contains("opi_cmd=SongListOfSongList&")));
    }

    // Saves the recommend config with the given module as an earlier run would, opens the home page
    // and brings its recommend tab to the front.
    static HomeV3Fragment openRecommend(String module) throws Exception {
        RecommendV3BaseRepo config = GsonHelper.fromJson("{\"data\":{\"recModeList\":[" + module + "]}}", RecommendV3BaseRepo.class);
        config.setCustomCode(0);
        config.setCustomErrorMsg("success");
        ConfigCacheHelper.INSTANCE.saveConfig("music.qqmusicCar.HomePageSvr.GetRecmPageConfV3_20th", config);

        HomeV3Fragment home = HomeScreenTest.openHome();
        MineSongListsTest.chooseTab(home, "推荐");
        ShadowLooper.idleMainLooper();
        return home;
    }

    // the names of the songs on the song-list page's list
    static List<String> songs(Fragment page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.detail_songlist_rv);
        if (list == null || !(list.getAdapter() instanceof CleanAdapter)) return names;
        for (Object item : ((CleanAdapter) list.getAdapter()).getAllData()) {
            if (item instanceof SongInfo) names.add(((SongInfo) item).getSongName());
        }
        return names;
    }

    // the recommend page's card that shows the given name
    static View card(HomeV3Fragment home, String name) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (!(page instanceof RecommendV3Fragment) || !page.isResumed()) continue;
            RecyclerView list = page.requireView().findViewById(R.id.recommend_recycle_view_v3);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), name) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView text(View view, String shown) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(shown)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) return found;
            }
        }
        return null;
    }
}
