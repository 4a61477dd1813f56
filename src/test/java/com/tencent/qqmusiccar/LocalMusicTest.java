package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The local music page scans the device's storage for songs, lists them and plays them all.
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    // The device has its storage mounted, with the songs "one" and "two" on it, and the app holds
    // the all-files permission it asks for.
    static void mountStorageWithTwoSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        PlayerTest.songFile(music, "one");
        PlayerTest.songFile(music, "two");
    }

    @Test
    public void theScanFindsTheSongsOnTheDeviceAndPlayAllPlaysThem() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        mountStorageWithTwoSongs();

        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment page = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page.getCleanAdapter().getData(SongInfo.class).isEmpty());

        page.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> page.getCleanAdapter().getData(SongInfo.class).size() == 2);

        page.requireView().findViewById(R.id.iv_local_song_play_all).performClick();
        PlayerTest.await(() -> MusicPlayerHelper.getInstance().isPlaying()
                && MusicPlayerHelper.getInstance().getPlayListSongs().size() == 2);
    }
}
