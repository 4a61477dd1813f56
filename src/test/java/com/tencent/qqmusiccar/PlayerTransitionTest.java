/*
 * Seeds the saved common config with two transitions before the home page opens and draws its
 * first frame. It then opens the settings list at the transition row through
 * LyricTranslationTest's helper and taps that row. It finds the select dialog among the activity's
 * fragments and taps its second entry. It waits until the player's transition API reports that
 * entry's type and the entry's check view is selected. Finally it requires that Host collected no
 * uncaught exception during the run.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusiccar.v3.dialog.PlayerTransitionSelectDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The server's common config offers switch-song transitions: the settings page's transition row
// opens the dialog listing them, and the one picked there is checked and becomes the player's.
@RunWith(RobolectricTestRunner.class)
public class PlayerTransitionTest {

    /**
     * The row's label, used both to open the settings list at it and to find the view that gets
     * tapped.
     */
    private static final String ROW = "切歌过渡";

    @Test
    public void thePickedTransitionIsThePlayers() throws Exception {
        // the common config the app saved from the server on an earlier run
        IPCSPManager.INSTANCE.putString(IPCSPManager.INSTANCE.getCommonConfigKey(), "{\"switchSong\":["
                + "{\"type\":1,\"name\":\"Auto Mix\",\"desc\":\"Blends songs\",\"config\":\"\"},"
                + "{\"type\":2,\"name\":\"Crossfade\",\"desc\":\"Fades between songs\",\"config\":\"\"}]}");
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        MineSongListsTest.tap(ChartsTest.shown(settings, ROW));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The dialog is searched for only after a one-second idle of the main looper;
        // findFirst().get() throws if it was never added by then.
        DialogFragment dialog = (DialogFragment) home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerTransitionSelectDialog).findFirst().get();
        RecyclerView list = dialog.requireDialog().findViewById(R.id.recyclerView);
        PlayerTest.await(() -> ChartsTest.shown(list, "Crossfade") != null);
        MineSongListsTest.tap(ChartsTest.shown(list, "Crossfade"));
        // 2 is the type the seeded config gives to the "Crossfade" entry, the one just tapped.
        PlayerTest.await(() -> OpenApiSDK.getPlayerTransitionApi().getTransitionState() == 2);
        // The check view is looked up in the label's parent, so the label and its check must share
        // one item layout.
        PlayerTest.await(() -> ((View) ChartsTest.shown(list, "Crossfade").getParent())
                .findViewById(R.id.item_player_transition_select_check).isSelected());
        assertTrue(Host.uncaught.isEmpty());
    }
}
