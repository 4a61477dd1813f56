package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.utils.APKSpManager;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.player.lyric.LyricFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// With the auto-open switch of immersive lyrics on, the player page left alone while a song plays
// opens the lyric page, which shows the song's lyrics (served as in LyricsTest).
@RunWith(RobolectricTestRunner.class)
public class ImmersiveLyricTest {

    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void theIdlePlayerPageOpensTheLyricPage() throws Exception {
        server = LocalServer.start(LyricsTest::answer, false, Global.PROP_SERVER);

        HomeV3Fragment home = HomeScreenTest.openHome();
        // as the player style page's switch stores it
        APKSpManager.INSTANCE.getMmkv().putBoolean("KEY_AUTO_OPEN_IMMERSIVE_LYRIC", true);
        PlayerTest.playFirstAndSecond(home.requireContext());
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        // 15 s after the last change of play state
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof LyricFragment);
        LineFeedAnimationLyricView lyric = page.requireView().findViewById(R.id.player_lyric);
        PlayerTest.await(() -> lyric.getSentenceLines() != null);
        assertEquals("Morning comes", lyric.getSentenceLines().get(0).text);
    }
}
