package com.tencent.qqmusiccar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver pauses a slow download on the downloading page (DownloadingPageTest) and taps the
// paused row again: once the mobile-data notice is confirmed again, the download goes on to the
// end, the row reads as done, and the song is on the local music page with its file holding the
// bytes the server sent.
@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {

    private final DownloadingPageTest download = new DownloadingPageTest();

    @After
    public void stopServer() {
        download.stopServer();
    }

    @Test
    public void aPausedDownloadTappedAgainCompletes() throws Exception {
        RecyclerView list = download.pauseDownload();
        Fragment host = FragmentManager.findFragment(list).getParentFragment();
        download.slow = false;
        list.getChildAt(0).performClick();
        // the mobile-data notice, asked again, confirmed
        FragmentManager page = FragmentManager.findFragment(list).getChildFragmentManager();
        PlayerTest.await(() -> page.findFragmentByTag("mobileFlowRemind") != null);
        ((DialogFragment) page.findFragmentByTag("mobileFlowRemind")).requireDialog()
                .findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        // the row reads as done, and the song is on the local music page with all the server's bytes
        PlayerTest.await(() -> "下载完成".equals(DownloadingPageTest.text(list, R.id.downloadState)));
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 1);
        SongInfo song = local.getCleanAdapter().getData(SongInfo.class).get(0);
        assertEquals("Blue Sky", song.getSongName());
        assertArrayEquals(DownloadingPageTest.AUDIO, Files.readAllBytes(Paths.get(song.getFilePath())));
        assertEquals(List.of(), Host.uncaught);
    }
}
