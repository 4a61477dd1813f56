package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The server's setting configs list the settings page's multi-device continue-playing switch as off:
// signing in (by the QR code, as in ContinuePlayingTest) does not ask the server what the user last
// played on another device; with the switch turned on, coming back to the app asks it.
@RunWith(RobolectricTestRunner.class)
public class MultiDeviceSwitchTest {

    private static final String ROW = "多端接续播放";
    private volatile boolean confirmed;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    private boolean askedOtherDevices() {
        return asked.stream().anyMatch(query -> query.contains("opi_cmd=fcg_music_custom_get_otherplat_listeninglist.fcg"));
    }

    @Test
    public void withTheSwitchOnTheAppAsksWhatAnotherDevicePlayed() throws Exception {
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_multi_device_continue_playing", ROW, false, query -> {
            asked.add(query);
            return FavouritesTest.loginAnswer(query, confirmed);
        }), false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        // the setting configs come with the first frame's boot-finish tasks
        PlayerTest.await(() -> UniteConfig.INSTANCE.getSettingConfigs().containsKey("conf_multi_device_continue_playing"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        confirmed = true;
        PlayerTest.await(UserHelper::isLoggedIn);
        // the switch off: signing in does not ask
        Thread.sleep(2000);
        assertFalse(askedOtherDevices());

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        PlayerTest.await(() -> LyricTranslationTest.onOff(settings, ROW).isSelected());
        // turned on: the app asks when it comes back to the front
        Host.leaveApp();
        Host.returnToApp();
        PlayerTest.await(this::askedOtherDevices);
    }
}
