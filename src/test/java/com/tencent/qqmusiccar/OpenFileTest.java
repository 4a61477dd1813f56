package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import org.robolectric.shadows.util.DataSource;
import com.tencent.qqmusiccar.app.activity.DispacherActivityForThird;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

// Another app on the car (a file manager) opens a song on the device with the app, handing it the
// song as content: the app copies it and plays the copy. A local song of the same size is played in
// its place only when its name holds the opened file's name.
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    // the song on the device's storage opened with the app, as a file manager opens it
    private static void open(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + Uri.encode(path));
        shadowOf(app.getContentResolver()).registerInputStream(song,
                new FileInputStream(new File(Environment.getExternalStorageDirectory(), path)));
        String copy = NewFilePathConfig.INSTANCE.getTmpPath().getFilePath(new File(path).getName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(180_000, 0));

        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg");
        ResolveInfo handler = app.getPackageManager().resolveActivity(open, 0);
        assertEquals(DispacherActivityForThird.class.getName(), handler.activityInfo.name);
        Host.start(open.setClassName(app, handler.activityInfo.name));
        PlayerTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Host.deliverToLauncher(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSongOpenedWithTheAppPlays() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        open("Music/two.mp3");
        PlayerTest.await(() -> PlayerTest.playing("two"));

        // with "Live 2020" among the local songs, a song downloaded since as "Live_2020" is opened:
        // its '_' is no wildcard matching the local song's name (the name was a LIKE pattern)
        PlayerTest.songFile(new File(Environment.getExternalStorageDirectory(), "Music"), "Live 2020");
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).stream().anyMatch(s -> "Live 2020".equals(s.getSongName())));
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        PlayerTest.songFile(download, "Live_2020");
        open("Download/Live_2020.mp3");
        PlayerTest.await(() -> PlayerTest.playing("Live_2020"));
    }
}
