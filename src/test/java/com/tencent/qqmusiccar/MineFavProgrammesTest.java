/*
 * Walks a signed-in user from the mine page to a favourite programme and plays it. The server
 * comes from MineSongListsTest for the whole class. Fake storage stats and media info let playback
 * run under Robolectric. The test then taps through labels found by their text on the home
 * fragment. Before each tap it waits for the label to appear, and it ends when the player reports
 * the programme playing.
 */
package com.tencent.qqmusiccar;

import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// A signed-in driver chooses the mine tab's audio-book tab and its favourite-programmes sub-tab,
// finds the programme that the server keeps as the user's favourite listed, and taps it to play it.
@RunWith(RobolectricTestRunner.class)
public class MineFavProgrammesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theFavouriteProgrammesSubTabListsTheUsersProgrammeAndPlaysIt() throws Exception {
        // Registers the root path with 1000 total, 1000 free and 1000 available blocks, so any
        // free-space check sees room.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Any player given the "MediaDataSource" data source reports a 180 000 ms (180 s) duration
        // and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        HomeV3Fragment home = MineSongListsTest.openMine();
        // Tabs and sub-tabs load asynchronously, so each label is awaited before it is tapped.
        PlayerTest.await(() -> MineSongListsTest.listed(home, "有声") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "有声"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "收藏节目") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "收藏节目"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Chapter One") != null);
        MineSongListsTest.tap(MineSongListsTest.listed(home, "Chapter One"));
        PlayerTest.await(() -> PlayerTest.playing("Chapter One"));
    }
}
