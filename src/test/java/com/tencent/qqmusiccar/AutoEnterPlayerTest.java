/*
 * A local server on both server properties gives setting configs that list the auto-enter row as
 * off. The test waits for the settings page to show that row, so the configs have arrived before
 * any song is tapped. A song tapped on the local music page must then leave that page on screen.
 * After the switch is turned on in settings, tapping the other song must bring up the player
 * fragment.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The server's setting configs list the settings page's auto-enter switch as off: a song tapped on
// the local music page plays there; with the switch turned on on the settings page, a tapped song
// opens the player page.
@RunWith(RobolectricTestRunner.class)
public class AutoEnterPlayerTest {

    /**
     * the settings row's text, used both to build the configs and to find the row on the settings
     * page
     */
    private static final String ROW = "自动进入播放页";
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aTappedSongOpensThePlayerPageOnlyWithTheSwitchOn() throws Exception {
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_auto_enter_play_page", ROW, false, query -> null), false,
                Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        LocalMusicTest.mountStorageWithTwoSongs();
        // once the settings page shows the row, the configs have come
        LyricTranslationTest.openSettings(home, ROW);
        // back out of settings before going to local music, so that the local page sits on top of
        // home
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FragmentManager pages = home.getParentFragment().getChildFragmentManager();
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) pages.getPrimaryNavigationFragment();
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);
        List<SongInfo> songs = local.getCleanAdapter().getData(SongInfo.class);
        // waits until the second row exists, so that the list is laid out before the first row is
        // tapped
        PlayerTest.await(() -> PlayNextTest.row(local.getRecyclerView(), songs.get(1)) != null);
        MineSongListsTest.tap(PlayNextTest.row(local.getRecyclerView(), songs.get(0)));
        PlayerTest.await(() -> PlayerTest.playing(songs.get(0).getSongName()));
        // gives any page change a second to happen, so the assertSame below would catch a player
        // page opened late
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(local, pages.getPrimaryNavigationFragment());

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        // the switch shows as selected once it is on
        PlayerTest.await(() -> LyricTranslationTest.onOff(settings, ROW).isSelected());
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> PlayNextTest.row(local.getRecyclerView(), songs.get(1)) != null);
        PlayerTest.pastDoubleTapWindow();
        // the other song is tapped, so that the tap starts a song that is not already playing
        MineSongListsTest.tap(PlayNextTest.row(local.getRecyclerView(), songs.get(1)));
        PlayerTest.await(() -> pages.getPrimaryNavigationFragment() instanceof PlayerFragment);
    }
}
