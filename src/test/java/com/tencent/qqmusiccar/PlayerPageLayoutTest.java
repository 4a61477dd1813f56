package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// On a car's landscape screen the player page, with a song playing, lays out each of its views in
// a place of its own: no shown text covers another, and each shown play control lies inside the
// screen, where no other control covers it. Drawn with native graphics, for the texts' sizes.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerPageLayoutTest {

    private static final int[] CONTROLS = {R.id.back, R.id.playMode, R.id.prev, R.id.play, R.id.next,
            R.id.playListIcon, R.id.collect, R.id.download, R.id.mv, R.id.soundEffect};

    static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static void shownTexts(View view, List<TextView> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                && view.getWidth() > 0 && view.getHeight() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static String describe(List<TextView> texts) {
        StringBuilder out = new StringBuilder();
        for (TextView text : texts) {
            out.append(text.getId() == View.NO_ID ? "?" : text.getResources().getResourceEntryName(text.getId()))
                    .append('=').append(text.getText()).append(bounds(text)).append(' ');
        }
        return out.toString();
    }

    @Test
    public void thePlayerPageGivesEachTextAndControlItsOwnPlace() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerFragment);
        View view = page.requireView();
        PlayerTest.await(() -> "03:00".equals(((TextView) view.findViewById(R.id.totalTime)).getText().toString())
                && view.findViewById(R.id.play).getWidth() > 0);
        View screen = view.getRootView();
        Rect inside = bounds(screen);

        List<TextView> texts = new ArrayList<>();
        shownTexts(view, texts);
        TextView song = view.findViewById(R.id.songName);
        assertTrue("song name " + song.getText() + " shown " + song.isShown() + " " + bounds(song) + " texts " + describe(texts),
                texts.contains(song) && song.getText().toString().contains("first"));
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                assertFalse(describe(List.of(texts.get(i), texts.get(j))) + "overlap",
                        Rect.intersects(bounds(texts.get(i)), bounds(texts.get(j))));
            }
        }

        List<View> controls = new ArrayList<>();
        for (int id : CONTROLS) {
            View control = view.findViewById(id);
            if (control != null && control.isShown()) controls.add(control);
        }
        assertTrue(controls.contains(view.findViewById(R.id.play)) && controls.contains(view.findViewById(R.id.next)));
        for (View control : controls) {
            String name = control.getResources().getResourceEntryName(control.getId());
            Rect area = bounds(control);
            assertTrue(name + " has no area", area.width() > 0 && area.height() > 0);
            assertTrue(name + " lies outside the screen " + area, inside.contains(area));
            for (View other : controls) {
                assertTrue(name + " is covered", other == control || !Rect.intersects(area, bounds(other)));
            }
        }
    }
}
