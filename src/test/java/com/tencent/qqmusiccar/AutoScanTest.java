package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// With the settings page's auto-scan switch turned off, the storage the device mounts is not
// scanned: its songs stay off the local music page; with the switch turned on, the storage put in
// again is scanned and its songs listed.
@RunWith(RobolectricTestRunner.class)
public class AutoScanTest {

    private static final String ROW = "自动扫描本地歌曲";
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    // the device's broadcast of this storage event on its storage
    private static void storage(String action) throws Exception {
        Uri volume = Uri.fromFile(Environment.getExternalStorageDirectory());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, volume));
        // time for the scan the event may start
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    // the settings page opened, the switch tapped to this state, and back
    private static void turn(HomeV3Fragment home, boolean on) throws Exception {
        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        PlayerTest.await(() -> LyricTranslationTest.onOff(settings, ROW).isSelected() == on);
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aMountedStorageIsScannedOnlyWithTheSwitchOn() throws Exception {
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_auto_scan_local_songs", ROW, true, query -> null), false,
                Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        turn(home, false);

        LocalMusicTest.mountStorageWithTwoSongs();
        storage(Intent.ACTION_MEDIA_MOUNTED);
        assertTrue(local.getCleanAdapter().getData(SongInfo.class).isEmpty());

        storage(Intent.ACTION_MEDIA_REMOVED);
        turn(home, true);
        storage(Intent.ACTION_MEDIA_MOUNTED);
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);
    }
}
