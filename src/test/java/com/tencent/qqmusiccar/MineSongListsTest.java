package com.tencent.qqmusiccar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.mine.MineFragmentV3;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver finds the song lists they made, as the server keeps them, on the home page's
// "mine" tab; tapping one opens its song-list page listing its songs.
@RunWith(RobolectricTestRunner.class)
public class MineSongListsTest {

    static volatile boolean confirmed;
    private static volatile boolean weiYunAsked;
    static volatile String dropped;
    static volatile boolean buyRecordFails;

    private static String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_rpc_green_vip_info.fcg":
                // the user's info, with the nick the user row shows
                return "{\"ret\":0,\"sub_ret\":0,\"nick_name\":\"Driver Li\",\"head_img_url\":\"\",\"green_vip_flag\":1}";
            case "GetWeiYunSongList":
                weiYunAsked = true;
                return "{\"ret\":-1}";
            case "FolderOfPersonal":
                // the lists the user made, after the liked-songs list that the server puts first
                if (!query.contains("qqmusic_open_id=open-1")) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[{\"info\":{\"folder_id\":\"201\",\"folder_name\":\"Liked\"}},"
                        + "{\"info\":{\"folder_id\":\"7001\",\"folder_name\":\"Road Trip\",\"song_num\":1}}]}}";
            case "NewFindSingleSongCommFolder":
                // the list asked for: Road Trip, or the collected Rainy Day (MineFavSongListOpenTest)
                String folder = query.contains("\"identity\":\"8001\"") ? "\"8001\",\"folder_name\":\"Rainy Day\"" : "\"7001\",\"folder_name\":\"Road Trip\"";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"detail\":{\"folder\":{\"folder_id\":" + folder + ",\"song_num\":1}}}}";
            case "FolderOfUserCollection":
                // the song lists the user collected (MineSongListPagesTest), none once dropped
                if (dropped != null) return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[]}}";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[{\"objectData\":{\"folder\":{\"folder_id\":\"8001\",\"folder_name\":\"Rainy Day\",\"song_num\":1}}}]}}";
            case "UserCollectionOp":
                // a collected song list dropped (UncollectSongListTest)
                dropped = query;
                return "{\"ret\":0,\"sub_ret\":0}";
            case "fcg_music_custom_buy_record.fcg":
                // the songs the user bought, of which the 5.1 one (version 823) is listed (MinePurchase51Test)
                if (query.contains("tag=2&")) return "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"songs\":[{\"song_id\":7011,"
                        + "\"song_mid\":\"mid7011\",\"song_name\":\"Chapter One\",\"singer_name\":\"Teller\",\"song_play_time\":180,\"song_version\":823}]}";
                // the audiobook the user bought (MinePurchaseAudioBookTest)
                if (query.contains("tag=3&")) return "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"books\":[{\"id\":\"701\",\"mid\":\"album701\",\"name\":\"Moon Tale\"}]}";
                // the digital album the user bought (MinePurchasesTest)
                if (!query.contains("tag=1&") || buyRecordFails) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"albums\":[{\"id\":\"601\",\"mid\":\"album601\",\"name\":\"Gold Record\"}]}";
            case "fcg_get_fav_album_list.fcg":
                // the albums the user keeps as favourites (MineTabsTest)
                return "{\"ret\":0,\"sub_ret\":0,\"albums\":[{\"id\":\"501\",\"mid\":\"album501\",\"name\":\"Night Drive\"}]}";
            case "fcg_get_long_audio_fav_list.fcg":
                // the audio-book programmes the user keeps as favourites (MineFavProgrammesTest)
                if (!query.contains("type=1&")) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"hasMore\":false,\"total\":1,\"tracks\":[{\"song_id\":7011,"
                        + "\"song_mid\":\"mid7011\",\"song_name\":\"Chapter One\",\"singer_name\":\"Teller\",\"song_play_time\":180}]}";
            case "fcg_music_custom_list_my_fav_mvs.fcg":
                // the MV and the singer the user keeps as favourites, and the MV's info (MineFavMvSingerTest);
                // the MVs' pages after the first are empty
                if (!query.matches("(.*&)?page=0(&.*)?")) return "{\"ret\":0,\"sub_ret\":0,\"mvList\":[]}";
                return "{\"ret\":0,\"sub_ret\":0,\"total\":1,\"hasmore\":0,\"mvList\":[{\"mv_vid\":\"v100\",\"mv_title\":\"Blue MV\",\"singer_id\":\"301\",\"singer_name\":\"Blue Band\"}]}";
            case "fcg_music_custom_get_fav_singerlist.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"hasMore\":0,\"singer_list\":[{\"singer_id\":301,\"singer_mid\":\"smid301\",\"singer_name\":\"Blue Band\"}]}";
            case "fcg_music_custom_get_mv_info.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"mv_list\":[{\"mv_vid\":\"v100\",\"mv_title\":\"Blue MV\",\"playable\":1,\"mv_play_time\":\"200\","
                        + "\"mv_HQ_size\":1000,\"mv_HQ_url\":\"" + base + "/v100.mp4\"}]}";
            case "fcg_music_custom_get_song_info_batch.fcg":
                return "{\"ret\":0,\"sub_ret\":0,\"songlist\":[{\"song_id\":7011,\"song_mid\":\"mid7011\",\"song_name\":\"Chapter One\","
                        + "\"singer_name\":\"Teller\",\"song_play_time\":180,\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/one.mp3\"}]}";
            case "SongListOfSongList":
                // Road Trip's song, or the collected Rainy Day's (MineFavSongListOpenTest)
                String song = query.startsWith("songlist_id=7001&") ? "Blue Sky" : query.startsWith("songlist_id=8001&") ? "Rain Song" : null;
                if (song == null) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"songlist_detail\":{\"data\":{\"hasmore\":0,\"songs\":[{\"song_id\":1001,"
                        + "\"song_mid\":\"mid1001\",\"song_name\":\"" + song + "\",\"singer_name\":\"Singer\",\"song_play_time\":180}]}}}}";
            default:
                return "{\"ret\":-1}";
        }
    }

    @Test
    public void theMineTabListsTheUsersSongListsAndOneOpensOnItsSongs() throws Exception {
        HomeV3Fragment home = openMine();
        PlayerTest.await(() -> listed(home, "Road Trip") != null);
        listed(home, "Road Trip").performClick();
        Fragment host = home.getParentFragment();
        PlayerTest.await(() -> RecommendSongListTest.songs(host.getChildFragmentManager().getPrimaryNavigationFragment()).equals(List.of("Blue Sky")));
    }

    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(MineSongListsTest::answer, new byte[200_000], Global.PROP_SERVER);
        base = LocalServer.url(server);
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    // the home page after the driver signs in by the QR code, on its "mine" tab
    static HomeV3Fragment openMine() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        chooseMineTab(home);
        ShadowLooper.idleMainLooper();
        // the WeiYun list, fetched on signing in, replaces whatever list the tab shows when it comes
        PlayerTest.await(() -> weiYunAsked);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        return home;
    }

    // the home page's "mine" tab, chosen by its title
    static void chooseMineTab(HomeV3Fragment home) {
        chooseTab(home, "我的");
    }

    // the home page's tab of this title
    static void chooseTab(HomeV3Fragment home, String name) {
        TabLayout tabs = home.requireView().findViewById(R.id.main_fragment_tab_layout_v3);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View title = tabs.getTabAt(i).getCustomView();
            if (title instanceof TextView && name.contentEquals(((TextView) title).getText())) tabs.getTabAt(i).select();
        }
    }

    // a tab's title is tapped through the item that holds it
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    // a name on the mine tab's list, laid out at a car screen's size (its tab rows are wider than
    // Robolectric's small screen), scrolled to each of its rows
    static View listed(HomeV3Fragment home, String name) {
        MineFragmentV3 mine = OnlineSearchTest.find(home, MineFragmentV3.class);
        if (mine == null || mine.getView() == null) return null;
        RecyclerView list = mine.requireView().findViewById(R.id.mineRecyclerView);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1920, 1080);
            View found = ChartsTest.shown(list, name);
            if (found != null) return found;
        }
        return null;
    }
}
