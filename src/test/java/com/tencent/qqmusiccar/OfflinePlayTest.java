/*
 * Mounts storage holding two songs, opens the local music page and scans until both are listed. It
 * then cuts the network both in the shadow connectivity manager and through every registered
 * network callback. Finally it plays a list of one online song followed by the device songs
 * through the shared PlaySongsViewModel, and checks that the play queue holds only the device
 * songs, in the page's order.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam;
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

// With no network, a list that mixes an online song with songs on the device plays only the
// device's songs: the play chain keeps the songs that can play offline.
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest {

    @Test
    public void withNoNetworkOnlyTheSongsOnTheDeviceArePlayed() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        // Idling a second lets the navigation finish, so the primary navigation fragment read next
        // is the local music page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment page = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        page.requireView().findViewById(R.id.iv_btn_scan).performClick();
        // The scan finishes asynchronously, so the test waits until the page's adapter holds both
        // songs before using them.
        PlayerTest.await(() -> page.getCleanAdapter().getData(SongInfo.class).size() == 2);

        // the device loses its network
        ConnectivityManager connectivity = home.requireContext().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The callbacks are walked over a copy, so a callback that unregisters itself while it is
        // notified cannot change the list being iterated.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Both the shadow and the callbacks have changed, but the test waits until the app's own
        // network check also reports no network before playing.
        PlayerTest.await(() -> !ApnManager.isNetworkAvailable());

        // This song is built with only an id and a name, so the device holds no file for it.
        SongInfo online = new SongInfo();
        online.setSongId(1001);
        online.setSongName("Online Tune");
        List<SongInfo> onDevice = page.getCleanAdapter().getData(SongInfo.class);
        List<SongInfo> songs = new ArrayList<>();
        // The online song goes first, so the list does not begin with a song the device can play.
        songs.add(online);
        songs.addAll(onDevice);
        // as a feed's song row plays its list
        new ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.Companion.provideFactory())
                .get(PlaySongsViewModel.class)
                .playSongInfoList(songs, 0, 22, 0L, new PlayQualityParam(), Map.of());
        // The queue is read only after playback starts, once the play chain has built it.
        PlayerTest.await(() -> MusicPlayerHelper.getInstance().isPlaying());
        List<String> queue = MusicPlayerHelper.getInstance().getPlayListSongs().stream().map(SongInfo::getSongName).collect(Collectors.toList());
        // "one" and "two" in the page's order, without the online song
        assertEquals(onDevice.stream().map(SongInfo::getSongName).collect(Collectors.toList()), queue);
        assertEquals(2, queue.size());
    }
}
