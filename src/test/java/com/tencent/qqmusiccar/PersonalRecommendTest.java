package com.tencent.qqmusiccar;

import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The recommend page lists the song list of the saved recommend answer (as in RecommendSongListTest);
// with the settings page's personalized recommendation switch turned off, it lists it no more and
// shows the card offering to turn them back on.
@RunWith(RobolectricTestRunner.class)
public class PersonalRecommendTest {

    private static final String ROW = "个性化推荐";
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void turnedOffTheRecommendPageDropsItsRecommendations() throws Exception {
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_personalized_recommendations", ROW, true, query -> null), false,
                Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100007,\"moduleName\":\"lists\",\"recmList\":"
                + "[{\"category\":\"playlistItem\",\"id\":\"7001\",\"title\":\"Road Trip\",\"subTitle\":\"Road Trip\"}]}");
        HomeScreenTest.drawFirstFrame(home);
        PlayerTest.await(() -> RecommendSongListTest.card(home, "Road Trip") != null);

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        PlayerTest.await(() -> LyricTranslationTest.onOff(settings, ROW).isSelected());
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        PlayerTest.await(() -> !LyricTranslationTest.onOff(settings, ROW).isSelected());
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // back on the home page, which shows its first tab: the recommend tab chosen again
        MineSongListsTest.chooseTab(home, "推荐");
        ShadowLooper.idleMainLooper();
        PlayerTest.await(() -> home.requireView().findViewById(R.id.close_personal_recommend_card) != null
                && RecommendSongListTest.card(home, "Road Trip") == null);
    }
}
