package com.tencent.qqmusiccar;

import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.fragment.mine.MineFolderTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.mine.MineSelfFolderFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A signed-in driver whose only song list is then deleted elsewhere opens the my-song-lists page
// again: the server (FolderOfPersonal) now answers with no lists at all, and the first tab, no longer
// listing the deleted one, ends its loading and says it has nothing.
@RunWith(RobolectricTestRunner.class)
public class MineNoSongListsTest {

    private volatile boolean confirmed;
    private volatile boolean deleted;
    private final AtomicInteger asked = new AtomicInteger();
    private HttpServer server;

    private String answer(String query) {
        String login = FavouritesTest.loginAnswer(query, confirmed);
        if (login != null) return login;
        if (!query.replaceAll(".*opi_cmd=([^&]*).*", "$1").equals("FolderOfPersonal")) return "{\"ret\":-1}";
        asked.incrementAndGet();
        // the liked-songs list that the server puts first and the list the user made, or, once that
        // is deleted, none at all
        if (deleted) return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[]}}";
        return "{\"ret\":0,\"sub_ret\":0,\"data\":{\"list\":[{\"info\":{\"folder_id\":\"201\",\"folder_name\":\"Liked\"}},"
                + "{\"info\":{\"folder_id\":\"7001\",\"folder_name\":\"Road Trip\",\"song_num\":1}}]}}";
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theSelfMadeTabSaysItHasNothingOnceTheServerHasNoListsForTheUser() throws Exception {
        server = LocalServer.start(this::answer, null, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);

        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(MineFolderTitleFragment.class, null);
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineSelfFolderFragment.class, "Road Trip"));

        deleted = true;
        NavControllerProxy.INSTANCE.navigateUp();
        PlayerTest.await(() -> OnlineSearchTest.find(host, MineSelfFolderFragment.class) == null);
        int before = asked.get();
        NavControllerProxy.INSTANCE.navigate(MineFolderTitleFragment.class, null);
        PlayerTest.await(() -> asked.get() > before);
        // the tab's loading view gives way to its empty state
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineSelfFolderFragment.class, "空空如也"));
    }
}
