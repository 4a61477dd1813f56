/*
 * Checks the favourites page's album tab for a signed-in user. The class reuses
 * MineSongListsTest's server, started once before all tests and stopped once after them. The test
 * opens the mine page signed in, navigates to the favourites title page with a tab index argument,
 * and polls until the album fragment shows the expected name.
 */
package com.tencent.qqmusiccar;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.longradio.MineLongAudioRadioAlbumFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver opens the favourites page on its audio-book tab and finds the album that the
// server keeps as the user's favourite listed.
@RunWith(RobolectricTestRunner.class)
public class MineFavAudioBooksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theFavouritesAudioBookTabListsTheUsersFavouriteAlbum() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        Fragment host = home.getParentFragment();
        Bundle args = new Bundle();
        // Index 3 selects the tab. The wait below expects that tab to hold a
        // MineLongAudioRadioAlbumFragment.
        args.putInt("index", 3);
        NavControllerProxy.INSTANCE.navigate(MineFavMusicTitleFragment.class, args);
        // The list loads from the server asynchronously, so this polls rather than asserting once.
        PlayerTest.await(() -> MineSongListPagesTest.shown(host, MineLongAudioRadioAlbumFragment.class, "Night Drive"));
    }
}
