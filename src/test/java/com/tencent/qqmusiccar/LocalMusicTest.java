package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The local music page scans the device's storage for songs, lists them, named by their tags, and
// plays them all.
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

    // the song file begun with an ID3v2.3 tag of these text frames (id, text, ...), each in ISO-8859-1
    private static void tagWithText(File song, String... frames) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < frames.length; i += 2) {
            byte[] text = frames[i + 1].getBytes(StandardCharsets.ISO_8859_1);
            int size = text.length + 1;
            body.write(frames[i].getBytes(StandardCharsets.US_ASCII));
            body.write(new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0, 0});
            body.write(text);
        }
        int tag = body.size();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[] {'I', 'D', '3', 3, 0, 0, (byte) (tag >> 21 & 0x7f), (byte) (tag >> 14 & 0x7f), (byte) (tag >> 7 & 0x7f), (byte) (tag & 0x7f)});
            body.writeTo(out);
            out.write(new byte[200_000]);
        }
    }

    @Test
    public void theScanFindsTheSongsOnTheDeviceAndPlayAllPlaysThem() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        mountStorageWithTwoSongs();
        // the tag of "one": the encoder, a title in Latin-1, the singer, and after it the album's artist
        tagWithText(new File(Environment.getExternalStorageDirectory(), "Music/one.mp3"),
                "TSSE", "Lavf58.76.100", "TIT2", "Café Noir", "TPE1", "Singer", "TPE2", "Various Artists", "TALB", "Album");

        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment page = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page.getCleanAdapter().getData(SongInfo.class).isEmpty());

        page.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> page.getCleanAdapter().getData(SongInfo.class).size() == 2);
        // read as Latin-1 (it had been read as GBK), and the album's artist not in the singer's place
        SongInfo one = page.getCleanAdapter().getData(SongInfo.class).stream()
                .filter(song -> song.getFilePath().endsWith("one.mp3")).findFirst().orElseThrow();
        assertEquals("Café Noir", one.getSongName());
        assertEquals("Singer", one.getSingerName());

        page.requireView().findViewById(R.id.iv_local_song_play_all).performClick();
        PlayerTest.await(() -> MusicPlayerHelper.getInstance().isPlaying()
                && MusicPlayerHelper.getInstance().getPlayListSongs().size() == 2);
    }
}
