package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.BaseFragment;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.EqualizerFragment;
import com.tencent.qqmusiccar.v3.data.musichall.singer.MusicHallSingerListTitleFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// On a car's landscape screen, the controls that the jobs tap show a word a driver can read: the
// player page's buttons each have art of their own, one for each state the code swaps in, and the
// quality's name lies in the capsule that takes its tap; the local music page's tabs and header name
// what they do; the equalizer page shows both of its tabs. The home page keeps right of the home
// player's column, which shows none of the player page's top bar; the singer list page's search
// panel takes the column in place of the player's rows, its 语音 on the screen and its 清空
// showing once a letter is typed.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsLookTest {

    private static Fragment open(HomeV3Fragment home, Class<? extends Fragment> type) {
        NavControllerProxy.INSTANCE.navigate(type.asSubclass(BaseFragment.class), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // A control's art: a picture (the placeholders carry their word), not a plain colour.
    private static Bitmap art(View page, int id) {
        ImageView view = page.findViewById(id);
        Drawable art = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
        assertTrue(view.getResources().getResourceEntryName(id), view.isShown() && art instanceof BitmapDrawable);
        return ((BitmapDrawable) art).getBitmap();
    }

    private static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() > 0);
    }

    @Test
    public void theJobsControlsShowTheirWords() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());

        // the home player's column: the home page keeps right of it, and no top bar of the player
        // page's shows in it (the home player binds none of its buttons)
        HomeScreenTest.drawFirstFrame(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View column = home.requireActivity().findViewById(R.id.mini_player_container);
        int[] at = new int[2];
        home.requireView().getLocationOnScreen(at);
        assertTrue(at[0] >= column.findViewById(R.id.fakeRootView).getWidth());
        assertTrue(!column.findViewById(R.id.back).isShown() && !column.findViewById(R.id.player_top_more_button).isShown());
        // the playing song's album shows on the strip at the column's foot
        assertOnScreen(column.findViewById(R.id.rv_album));
        // the singer list page's search panel takes the column: the player's rows under it hide
        open(home, MusicHallSingerListTitleFragment.class);
        assertTrue(column.findViewById(R.id.singer_search_panel_container).isShown());
        for (int id : new int[] {R.id.qqMusicCarSeekBar, R.id.playTime, R.id.songName, R.id.soundQuality_text, R.id.rv_album}) {
            assertTrue(!column.findViewById(id).isShown());
        }
        // its voice search (语音) shows its word on the screen
        art(column, R.id.voice_search_bg);
        assertOnScreen(column.findViewById(R.id.voice_search_bg));
        // a letter typed on the panel's keys brings its 清空, which clears the typed text
        RecyclerView keys = column.findViewById(R.id.keyboard_container);
        keys.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        art(column, R.id.allClear);
        column.findViewById(R.id.allClear).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!column.findViewById(R.id.allClear).isShown() && ((TextView) column.findViewById(R.id.search_edit_text)).getText().length() == 0);
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(column.findViewById(R.id.qqMusicCarSeekBar).isShown() && column.findViewById(R.id.playTime).isShown());

        View page = open(home, PlayerFragment.class).requireView();
        for (int id : new int[] {R.id.back, R.id.prev, R.id.next, R.id.playListIcon, R.id.collect}) art(page, id);
        // the quality's name lies in the capsule that takes the tap
        Rect quality = new Rect();
        Rect name = new Rect();
        assertTrue(page.findViewById(R.id.ll_sound).getGlobalVisibleRect(quality) && page.findViewById(R.id.soundQuality_text).getGlobalVisibleRect(name) && quality.contains(name));
        Bitmap pause = art(page, R.id.play);
        page.findViewById(R.id.play).performClick();
        View shown = page;
        PlayerTest.await(() -> !player.isPlaying() && !art(shown, R.id.play).sameAs(pause));
        Bitmap listRepeat = art(page, R.id.playMode);
        page.findViewById(R.id.playMode).performClick();
        PlayerTest.await(() -> player.getPlayMode2() == 101 && !art(shown, R.id.playMode).sameAs(listRepeat));
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        page = open(home, LocalMusicV3Fragment.class).requireView();
        for (int id : new int[] {R.id.local_music_all, R.id.local_music_download, R.id.local_music_scan,
                R.id.local_music_cache, R.id.tv_header_search, R.id.tv_header_scan, R.id.tv_header_batch}) {
            TextView text = page.findViewById(id);
            assertTrue(text.isShown() && text.getText().toString().trim().length() > 0);
        }
        for (int id : new int[] {R.id.iv_btn_search, R.id.iv_btn_scan, R.id.iv_btn_batch, R.id.iv_local_song_play_all}) {
            art(page, id);
        }
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        page = open(home, EqualizerFragment.class).requireView();
        art(page, R.id.back);
        RecyclerView tabs = page.findViewById(R.id.rv_settings_tab);
        assertTrue(tabs.getChildCount() == 2);
        for (int i = 0; i < 2; i++) assertOnScreen(tabs.getChildAt(i));
    }
}
