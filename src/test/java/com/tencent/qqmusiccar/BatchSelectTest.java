/*
 * Sets up storage holding two songs, scans them onto the local music page, then opens the batch
 * page, which must be a SelectSongFragment. The test selects the first row and taps delete. It
 * checks the app's tip dialog and its text, then confirms. Afterwards the local list must hold one
 * song while both files stay in the Music folder.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.common.SelectSongFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The local music page's batch operation lists its songs to select; deleting a selected song asks
// first, in the app's tip dialog, then takes it off the local songs (its file stays unless ticked there).
@RunWith(RobolectricTestRunner.class)
public class BatchSelectTest {

    @Test
    public void theBatchOperationDeletesASelectedSongAfterAsking() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment host = home.getParentFragment();
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // the scan has to list both songs before batch mode opens, or the select page would have
        // fewer rows
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);

        local.requireView().findViewById(R.id.iv_btn_batch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment select = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(select instanceof SelectSongFragment);
        RecyclerView songs = select.requireView().findViewById(R.id.recyclerView);
        // both songs are laid out as rows on the select page
        assertEquals(2, songs.getChildCount());
        // clicking a row selects that song; only the first is chosen
        songs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        select.requireView().findViewById(R.id.select_song_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the confirm dialog is the latest dialog shown, and nothing is deleted until it is
        // confirmed
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(select.getString(R.string.local_song_delete_dialog_text),
                ((TextView) ask.findViewById(R.id.dialog_common_tips_content)).getText().toString());
        ask.findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        // the count drops from 2 to 1 only after the confirm button is clicked
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 1);
        // the file-deleting option in the dialog was left unticked, so both files remain on the
        // storage
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Music").list().length);
    }
}
