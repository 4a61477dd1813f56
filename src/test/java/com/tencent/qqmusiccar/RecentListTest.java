/*
 * Exercises RecentDbAdapter directly: songs are added, re-added and deleted, and after each step
 * the stored order is read back as song names. Each check polls, so a write that lands after the
 * call returns still passes.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.v3.db.RecentDbAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The recently played list's rules: newest first, a song played again moves to the top, a song
// deleted from the list leaves it.
@RunWith(RobolectricTestRunner.class)
public class RecentListTest {

    /**
     * Reads up to 500 entries in the order the adapter returns them.
     */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (SongInfo song : RecentDbAdapter.getAllRecent(500)) {
            names.add(song.getSongName());
        }
        return names;
    }

    static void awaitNames(String... expected) throws InterruptedException {
        List<String> want = List.of(expected);
        // Retries up to 100 times at 20 ms, about 2 s, then asserts once more so a mismatch is
        // reported with both lists.
        for (int i = 0; i < 100 && !want.equals(names()); i++) {
            Thread.sleep(20);
        }
        assertEquals(want, names());
    }

    @Test
    public void newestFirstReplayedOnTopDeletedGone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SongInfo first = PlayerTest.localSong(context, "first");
        SongInfo second = PlayerTest.localSong(context, "second");

        RecentDbAdapter.addToRecent(first);
        awaitNames("first");
        Thread.sleep(5);
        RecentDbAdapter.addToRecent(second);
        awaitNames("second", "first");
        Thread.sleep(5);
        // The expected list holds first only once, so re-adding must move it to the top rather
        // than duplicate it.
        RecentDbAdapter.addToRecent(first);
        awaitNames("first", "second");

        RecentDbAdapter.deleteFromRecent(Collections.singletonList(second));
        awaitNames("first");
    }
}
