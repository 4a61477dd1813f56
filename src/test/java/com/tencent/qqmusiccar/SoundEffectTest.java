/*
 * Drives the player's sound effect flow against a local server whose only successful reply is the
 * common config request, which lists Studio as free (vipflag 0) and Hall as VIP (vipflag 1). The
 * test opens the home, starts playback and navigates to the player, then clicks the effect button.
 * On the effects page it checks the layout, taps Hall and dismisses the dialog that follows, taps
 * Studio, and navigates back. The server field is shared with the @After method, which stops it
 * whatever the test's outcome.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.soundeffect.SoundEffectNavFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// While a song plays, the player page's sound effect button opens the effects page listing the
// effects of the server's common config; a VIP effect tapped signed out brings the login dialog,
// and a free one tapped becomes the player's effect and the button's label.
@RunWith(RobolectricTestRunner.class)
public class SoundEffectTest {

    private HttpServer server;

    /**
     * Matches on the raw query; String.valueOf turns a null query into "null", so contains never
     * throws. Every other request gets the failure body with ret -1.
     */
    private static String answer(String query) {
        if (String.valueOf(query).contains("opi_cmd=fcg_music_get_ocs_config.fcg")) {
            return "{\"ret\":0,\"sub_ret\":0,\"soundEffectinfos\":["
                    + "{\"index\":1,\"name\":\"Studio\",\"sdkId\":3,\"sdkType\":1,\"vipflag\":0},"
                    + "{\"index\":2,\"name\":\"Hall\",\"sdkId\":4,\"sdkType\":1,\"vipflag\":1}]}";
        }
        return "{\"ret\":-1,\"sub_ret\":-1}";
    }

    /**
     * Runs even when an assertion fails, passing the same Global.PROP_SERVER that was given at
     * start.
     */
    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void aTappedFreeEffectIsThePlayersAndTheButtonsLabel() throws Exception {
        server = LocalServer.start(SoundEffectTest::answer, null, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        // A song is playing before the player page is opened, as the flow under test requires.
        PlayerTest.playFirstAndSecond(home.requireContext());
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        // Idles the main looper so the navigation's fragment transaction is committed before the
        // page in front is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment player = host.getChildFragmentManager().getPrimaryNavigationFragment();
        TextView button = player.requireView().findViewById(R.id.player_top_sound_effect_button);

        button.performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SoundEffectNavFragment);
        Fragment page = host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // Both names must be shown: Studio is index 1 and Hall is index 2 of the config's list.
        PlayerTest.await(() -> ChartsTest.shown(list, "Studio") != null && ChartsTest.shown(list, "Hall") != null);

        // the effects lie inside the page, each with its picture, and the page's on/off art is a picture
        View studio = ChartsTest.shown(list, "Studio");
        // Two parents up from the name view is the item that holds the picture, so a change to the
        // item's nesting breaks this lookup.
        ImageView picture = ((View) studio.getParent().getParent()).findViewById(R.id.soundEffect);
        android.graphics.Rect shown = new android.graphics.Rect();
        // shown.left > 0 requires the name to start inside the screen, not at or past its left
        // edge.
        assertTrue(studio.getGlobalVisibleRect(shown) && shown.left > 0 && picture.isShown() && picture.getHeight() > 0);
        ImageView onOff = page.requireView().findViewById(R.id.soundEffectAnimationView);
        PlayerTest.await(() -> onOff.getDrawable() instanceof BitmapDrawable);
        // the VIP effect's mark is word art beside its name, no taller than the name
        View hall = ChartsTest.shown(list, "Hall");
        // The mark is looked up in the name's direct parent. The checks below require its top
        // above the name's bottom and its bottom below the name's top, so the two overlap
        // vertically.
        ImageView mark = ((View) hall.getParent()).findViewById(R.id.green);
        assertTrue(mark.isShown() && mark.getDrawable() instanceof BitmapDrawable && mark.getHeight() <= hall.getHeight()
                && mark.getTop() < hall.getBottom() && mark.getBottom() > hall.getTop());
        // Hall has vipflag 1 and no sign-in has happened in this test.
        MineSongListsTest.tap(hall);
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) != null);
        // Dismissed so the next tap reaches the list and not the dialog.
        QrLoginTest.loginDialog(home).dismiss();

        MineSongListsTest.tap(ChartsTest.shown(list, "Studio"));
        PlayerTest.await(() -> "Studio".equals(SoundEffectManager.Companion.getInstance().getSoundEffect().getName()));
        NavControllerProxy.INSTANCE.navigateUp();
        // The button found earlier is reused, so its text reads Studio only if the player still
        // has the same view after navigating back.
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() == player
                && "Studio".contentEquals(button.getText()));
        // The run must end with Host.uncaught empty.
        assertTrue(Host.uncaught.isEmpty());
    }
}
