/*
 * Checks the local music page's "view by" filter end to end against the songs a scan finds. scan()
 * must run first: it opens home, mounts storage with two songs, scans, and fills the shared host
 * and scanned fields that every later step reads. For singers, folders and then albums, view()
 * switches the list and openFirstAndPlay() opens the first item's page, plays it and returns to
 * the local page. The test then batch-deletes the only album and checks that the local song store
 * is empty while both files stay on disk.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanHolder;
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumData;
import com.tencent.qqmusiccar.v2.common.folder.QQMusicCarFolderData;
import com.tencent.qqmusiccar.v2.common.folder.QQMusicCarLocalDirViewHolderV3;
import com.tencent.qqmusiccar.v2.common.singer.QQMusicCarSingerCleanHolder;
import com.tencent.qqmusiccar.v2.fragment.local.LocalSongFragment;
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType;
import com.tencent.qqmusiccar.v2.ui.dialog.DeleteBatchFoldersDialog;
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData;
import com.tencent.qqmusiccar.v3.dialog.LocalMusicFilterDialog;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The local music page's "view by" filter lists the scanned songs' singers, albums and folders;
// each opens a page of its songs, which plays them; an album deleted in the album view's batch
// operation takes its songs off the local songs, its files kept.
@RunWith(RobolectricTestRunner.class)
public class LocalFilterTest {

    /**
     * Fragment whose child fragment manager holds the navigation stack. Set by scan() and read by
     * localPage() and openFirstAndPlay(), so neither works before scan().
     */
    private Fragment host;
    /**
     * The songs listed right after the scan. Every later view and page is compared against this
     * list, which stays null until scan() runs.
     */
    private List<SongInfo> scanned;

    /**
     * Idling the main looper for a second lets the pending navigation commit before the primary
     * fragment is read. If another page is still on top, the cast throws ClassCastException.
     */
    private LocalMusicV3Fragment localPage() throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (LocalMusicV3Fragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private LocalMusicV3Fragment scan() throws Exception {
        // Home is opened first, then storage is mounted before the local page is navigated to, so
        // the scan the button starts finds both files.
        host = HomeScreenTest.openHome().getParentFragment();
        LocalMusicTest.mountStorageWithTwoSongs();
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        LocalMusicV3Fragment local = localPage();
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        // The scan runs asynchronously, so the test polls until the list holds both songs instead
        // of reading it right away.
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);
        scanned = local.getCleanAdapter().getData(SongInfo.class);
        return local;
    }

    // Picks an entry of the "view by" dialog and waits for the list to show the scanned songs'
    // values of that view.
    private <T> void view(LocalMusicV3Fragment local, int entry, Class<T> item, Function<T, String> name,
            Function<SongInfo, String> ofSong) throws Exception {
        // The filter dialog is added to the activity's fragment manager, not the host's, so it is
        // looked up there below; get() throws if it was never added.
        local.requireView().findViewById(R.id.iv_btn_filter).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalMusicFilterDialog dialog = (LocalMusicFilterDialog) local.requireActivity().getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof LocalMusicFilterDialog).findFirst().get();
        dialog.requireView().findViewById(entry).performClick();
        // Duplicate values collapse into one entry. For example, both songs sit in the same Music
        // folder, so the folder view expects a single entry.
        Set<String> expected = scanned.stream().map(ofSong).collect(Collectors.toSet());
        PlayerTest.await(() -> local.getCleanAdapter().getData(item).stream().map(name).collect(Collectors.toSet())
                .equals(expected));
        // Set equality alone would still pass if a value appeared on two rows, so the row count
        // must also equal the number of distinct values.
        assertEquals(expected.size(), local.getCleanAdapter().getData(item).size());
    }

    // Clicks the list's first item (or the view of it given), once drawn by its holder, and finds
    // its page listing the scanned songs, which its "play all" plays as that item's play list;
    // goes back to the local music page.
    private LocalMusicV3Fragment openFirstAndPlay(LocalMusicV3Fragment local, Class<?> holder, int clicked, int listType)
            throws Exception {
        RecyclerView list = local.getRecyclerView();
        // Right after a view switch the list can still show the previous view's rows, so this
        // waits until row 0 is bound by the expected holder class.
        PlayerTest.await(() -> list.getChildCount() > 0 && holder.isInstance(list.getChildViewHolder(list.getChildAt(0))));
        View row = list.getChildAt(0);
        (clicked == 0 ? row : row.findViewById(clicked)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The song list is a child fragment of the item's page, not a navigation destination, so
        // it is searched in the page's own fragment manager.
        PlayerTest.await(() -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LocalSongFragment));
        Fragment songs = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocalSongFragment).findFirst().get();
        CleanAdapter shown = (CleanAdapter) ((RecyclerView) songs.requireView().findViewById(R.id.recyclerView)).getAdapter();
        PlayerTest.await(() -> shown.getData(SongInfo.class).size() == 2);
        // Comparing sets of file paths ignores the order in which the page lists the songs.
        assertEquals(paths(scanned), paths(shown.getData(SongInfo.class)));

        songs.requireView().findViewById(R.id.iv_local_song_play_all).performClick();
        // All three conditions must hold at once: playback has started, the play list type matches
        // the one expected for this view, and the play list holds exactly the scanned files.
        PlayerTest.await(() -> MusicPlayerHelper.getInstance().isPlaying()
                && MusicPlayerHelper.getInstance().getPlayListType() == listType
                && paths(MusicPlayerHelper.getInstance().getPlayListSongs()).equals(paths(scanned)));
        // Playing opens the player page: back from it and from the item's page.
        while (!(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LocalMusicV3Fragment)) {
            NavControllerProxy.INSTANCE.navigateUp();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return localPage();
    }

    /**
     * Returns the songs' file paths as a set, so order and duplicates do not count in the
     * comparisons.
     */
    private static Set<String> paths(List<SongInfo> songs) {
        return songs.stream().map(SongInfo::getFilePath).collect(Collectors.toSet());
    }

    @Test
    public void theViewsListSingersAlbumsAndFoldersWhoseSongsPlayAndAnAlbumIsDeleted() throws Exception {
        // The views are visited singer, folder, album in that order, and album comes last because
        // the batch delete below acts on the album view left showing.
        LocalMusicV3Fragment local = scan();

        view(local, R.id.local_filter_singer, QQMusicCarSingerData.class, QQMusicCarSingerData::getSingerName,
                SongInfo::getSingerName);
        // 29, like the 30 and 28 below, is the play list type that this item page's play-all is
        // expected to give the player.
        local = openFirstAndPlay(local, QQMusicCarSingerCleanHolder.class, R.id.singerName, 29);

        view(local, R.id.local_filter_dir, QQMusicCarFolderData.class, QQMusicCarFolderData::getFolderPath,
                s -> s.getFilePath().substring(0, s.getFilePath().lastIndexOf('/') + 1));
        local = openFirstAndPlay(local, QQMusicCarLocalDirViewHolderV3.class, 0, 30);

        view(local, R.id.local_filter_album, QQMusicCarAlbumData.class, QQMusicCarAlbumData::getAlbumName,
                SongInfo::getAlbumName);
        local = openFirstAndPlay(local, QQMusicCarAlbumCleanHolder.class, 0, 28);

        // The album view's batch operation: the album is ticked and deleted, and confirmed with
        // "also delete the files" left unticked.
        local.requireView().findViewById(R.id.iv_btn_batch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The batch button navigates to the deletion dialog as the primary page, rather than
        // showing it as a separate window.
        Fragment select = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(select instanceof DeleteBatchFoldersDialog);
        RecyclerView albums = select.requireView().findViewById(R.id.recyclerView);
        // Both songs yield a single album here, so the dialog lists exactly one row, which is then
        // ticked.
        PlayerTest.await(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        select.requireView().findViewById(R.id.select_song_delete).performClick();
        // localPage() idles the looper after the delete click, which lets the confirmation dialog
        // appear before it is read.
        LocalMusicV3Fragment back = localPage();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The unticked box means that confirming removes only the songs' entries and leaves their
        // files on disk.
        assertFalse(ask.findViewById(R.id.common_check_radio).isSelected());
        ask.findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        // Success is shown both by an empty album list and by the page's empty-state view being
        // visible.
        PlayerTest.await(() -> back.getCleanAdapter().getData(QQMusicCarAlbumData.class).isEmpty()
                && back.requireView().findViewById(R.id.page_state_view_local).getVisibility() == View.VISIBLE);

        List<SongInfo> stored = new ArrayList<>();
        // The store is queried off the main thread, and join() both waits for it and makes the
        // filled list visible before the asserts.
        Thread load = new Thread(() -> stored.addAll(LocalSongManager.getInstance().getLocalSongsByType(LocalItemType.INSTANCE.getTYPE_ALL())));
        load.start();
        load.join();
        assertTrue(stored.isEmpty());
        // Both song files are still in Music, which shows the deletion touched only the app's
        // records.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Music").list().length);
    }
}
