package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.setting.SoundQualityV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// A quality chosen on the sound quality page becomes the player's preferred quality, and the page,
// opened again, shows it chosen in place of the one before.
@RunWith(RobolectricTestRunner.class)
public class SoundQualityChoiceTest {

    @Test
    public void aChosenQualityIsThePlayersPreferredOne() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        assertEquals(SongInfo.QUALITY_STANDARD, OpenApiSDK.getPlayerApi().getPreferSongQuality());
        // the super qualities' cards stand side by side in their row, each name and note inside its
        // card, and each choice shows its mark
        row(home, "标准品质优先");
        RecyclerView cards = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment().requireView()
                .findViewById(R.id.recycler_view);
        PlayerTest.await(() -> cards.getChildCount() > 0 && cards.getChildCount() == cards.getAdapter().getItemCount());
        for (int i = 0; i < cards.getChildCount(); i++) {
            Rect card = place(cards.getChildAt(i).findViewById(R.id.v_bg2));
            assertTrue(place(cards).contains(card));
            for (int text : new int[] {R.id.tv_setting_quality_name2, R.id.tv_setting_quality_des2}) {
                View shown = cards.getChildAt(i).findViewById(text);
                assertTrue(!shown.isShown() || card.contains(place(shown)));
            }
        }
        assertTrue(mark(row(home, "标准品质优先")).getHeight() > 0);
        MineSongListsTest.tap(row(home, "HQ高品质优先"));
        PlayerTest.await(() -> OpenApiSDK.getPlayerApi().getPreferSongQuality() == SongInfo.QUALITY_HQ);

        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> chosen(row(home, "HQ高品质优先")));
        assertFalse(chosen(row(home, "标准品质优先")));
    }

    // the row of the sound quality page (opened if it is not the page in front) with this title
    private static View row(HomeV3Fragment home, String title) {
        Fragment host = home.getParentFragment();
        if (!(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SoundQualityV3Fragment)) {
            NavControllerProxy.INSTANCE.navigate(SoundQualityV3Fragment.class, null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recyclerView);
        return ChartsTest.shown(list, title);
    }

    private static boolean chosen(View title) {
        return mark(title).isSelected();
    }

    // the mark (已选 / 未选) of the choice of this title
    private static View mark(View title) {
        while (title.findViewById(R.id.settings_item_quality_select) == null) title = (View) title.getParent();
        return title.findViewById(R.id.settings_item_quality_select);
    }

    // where the view lies on the screen
    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
