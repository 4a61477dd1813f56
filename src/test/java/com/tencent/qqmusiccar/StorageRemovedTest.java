package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The storage whose songs are playing is pulled out: the rescan that its removal starts (auto-scan
// on) drops its songs, whose files are gone, from the local music page.
@RunWith(RobolectricTestRunner.class)
public class StorageRemovedTest {

    private HttpServer server;

    // The device's media store, which holds no rows for the songs of a storage pulled out (the
    // stand-in media store of the test runner throws instead of deleting no row).
    public static class EmptyMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    // the device's broadcast of this storage event on its storage, and time for the scan it starts
    private static void storage(String action) throws Exception {
        Uri volume = Uri.fromFile(Environment.getExternalStorageDirectory());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, volume));
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theSongsOfAStoragePulledOutLeaveTheLocalMusicPage() throws Exception {
        Robolectric.setupContentProvider(EmptyMediaStore.class, "media");
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_auto_scan_local_songs", "自动扫描本地歌曲", true, query -> null),
                false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();

        LocalMusicTest.mountStorageWithTwoSongs();
        storage(Intent.ACTION_MEDIA_MOUNTED);
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);
        local.requireView().findViewById(R.id.iv_local_song_play_all).performClick();
        PlayerTest.await(() -> MusicPlayerHelper.getInstance().isPlaying());

        // pulled out: its files are gone
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        for (File song : music.listFiles()) {
            song.delete();
        }
        music.delete();
        storage(Intent.ACTION_MEDIA_REMOVED);
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).isEmpty());
        assertTrue(Host.uncaught.isEmpty());
    }
}
