/*
 * Checks that searching from the local music page finds scanned songs by name. It scans the two
 * mounted songs ("one" and "two"), opens search from the local page, types "one" and submits. It
 * then waits for the local-music result child fragment to hold data and checks that exactly the
 * matching song was returned.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v2.fragment.search.SearchLocalMusicResultFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The local music page's search finds the scanned songs by name.
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

    @Test
    public void theLocalSearchFindsASongByName() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        // Storage is mounted before the page opens so that the scan below finds both files.
        LocalMusicTest.mountStorageWithTwoSongs();
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        // The search only covers scanned songs, so the test waits for the scan to list both before
        // searching.
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);

        local.requireView().findViewById(R.id.iv_btn_search).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The search button navigates away, making the search page the host's primary fragment in
        // place of the local page.
        Fragment search = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(search instanceof SearchFragment);
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("one");
        search.requireView().findViewById(R.id.tvSearch).performClick();
        // The local results live in a child fragment of the search page and fill asynchronously,
        // so the test polls for one with a non-empty list.
        PlayerTest.await(() -> search.getChildFragmentManager().getFragments().stream()
            .anyMatch(f -> f instanceof SearchLocalMusicResultFragment
                && !((SearchLocalMusicResultFragment) f).getCleanAdapter().getData(SongInfo.class).isEmpty()));
        SearchLocalMusicResultFragment results = (SearchLocalMusicResultFragment) search.getChildFragmentManager().getFragments().stream()
            .filter(f -> f instanceof SearchLocalMusicResultFragment).findFirst().get();
        List<SongInfo> found = results.getCleanAdapter().getData(SongInfo.class);
        // Exactly one result rules out "two" being matched as well.
        assertEquals(1, found.size());
        assertEquals("one", found.get(0).getSongName());
    }
}
