package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.mv.MVPlayerFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMVFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavMusicTitleFragment;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSingerFragment;
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver opens the favourites page on its MV tab and finds the MV that the server keeps
// as the user's favourite listed, a tap opening the MV page on it; the singer tab lists the singer
// the user follows, a tap opening the singer's page.
@RunWith(RobolectricTestRunner.class)
public class MineFavMvSingerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theFavouritesMvAndSingerTabsListTheUsersFavouritesWhichOpen() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        Fragment host = home.getParentFragment();
        Bundle args = new Bundle();
        args.putInt("index", 5);
        NavControllerProxy.INSTANCE.navigate(MineFavMusicTitleFragment.class, args);
        PlayerTest.await(() -> row(host, MineFavMVFragment.class, "Blue MV") != null);
        MineSongListsTest.tap(row(host, MineFavMVFragment.class, "Blue MV"));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof MVPlayerFragment
                && "Blue MV".equals(((TextView) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.tv_title)).getText().toString()));

        args.putInt("index", 6);
        NavControllerProxy.INSTANCE.navigate(MineFavMusicTitleFragment.class, args);
        PlayerTest.await(() -> row(host, MineFavSingerFragment.class, "Blue Band") != null);
        MineSongListsTest.tap(row(host, MineFavSingerFragment.class, "Blue Band"));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DetailCommonSongListFragment);
        assertEquals(List.of(), Host.uncaught);
    }

    // the view showing the name on the tab's list, laid out at a car screen's size (the list may have no height on the small screen)
    private static View row(Fragment host, Class<? extends Fragment> tab, String name) {
        Fragment page = OnlineSearchTest.find(host, tab);
        RecyclerView list = page == null || page.getView() == null ? null : FavouritesTest.find(page.getView(), RecyclerView.class);
        if (list == null) return null;
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return ChartsTest.shown(list, name);
    }
}
