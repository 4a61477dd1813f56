package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The recommend page shows the banner of the recommend answer that the app saved from the server
// beside its guess-you-like card, and a tapped banner opens its address.
@RunWith(RobolectricTestRunner.class)
public class RecommendBannerTest {

    @Test
    public void aTappedBannerOpensItsAddress() throws Exception {
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100002,\"moduleName\":\"for you\",\"recmList\":["
                + "{\"category\":\"radioItem\",\"id\":\"99\",\"title\":\"guess\"},{\"category\":\"bannerItem\",\"id\":\"5\",\"title\":\"banners\","
                + "\"subItems\":[{\"category\":\"bannerItem\",\"id\":\"51\",\"title\":\"Summer\",\"jumpUrl\":\"https://portal.example/summer\"}]}]}");
        PlayerTest.await(() -> page(home) != null);
        page(home).performClick();
        assertEquals("https://portal.example/summer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    // the banner's page on the recommend page, once it is shown
    private static View page(HomeV3Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (!(page instanceof RecommendV3Fragment) || !page.isResumed()) continue;
            RecommendBannerComponent banner = FavouritesTest.find(page.requireView(), RecommendBannerComponent.class);
            if (banner == null || !banner.isShown()) return null;
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            return pages.getChildCount() == 0 ? null : pages.getChildAt(0);
        }
        return null;
    }
}
