/*
 * Walks from the home screen to the about page through the settings list and checks the version
 * line shown there. openAbout relies on helpers from the other tests of this package to open home,
 * find a shown view by its text and tap it.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusiccar.business.upgrade.UpdateManager;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.settings.about.AboutFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.SettingsV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The about row of the settings page opens the about page, which shows the app's version.
@RunWith(RobolectricTestRunner.class)
public class AboutVersionTest {

    // Taps the about row of the settings page and returns the page that comes up.
    static Fragment openAbout(HomeV3Fragment home) {
        // Pages open inside the home fragment's parent; the primary navigation fragment of its
        // child manager is read as the page on top.
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(SettingsV3Fragment.class, null);
        // Idling the main looper for a second lets the navigation and the settings page's first
        // layout run before its list is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.recyclerView);
        // Scrolling to the last item lays out the rows at the list's end, so the text search can
        // find the about row there.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        MineSongListsTest.tap(ChartsTest.shown(list, "关于"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void theAboutPageShowsTheAppsVersion() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment about = openAbout(home);
        assertTrue(String.valueOf(about), about instanceof AboutFragment);
        TextView version = about.requireView().findViewById(R.id.about_update_text);
        String shown = version.getText().toString();
        // The expected text is the current-version label, then the formatted version code, then an
        // underscore. Using contains leaves whatever follows the underscore unchecked.
        assertTrue(shown, version.isShown() && shown.contains(
                home.getString(R.string.tv_current_version) + UpdateManager.formatVersion(QQMusicConfig.getVersionCode()) + "_"));
    }
}
