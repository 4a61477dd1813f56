package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.RecommendV3Fragment;
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent;
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent;
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.PersonalCardView;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The recommend page shows the banner of the recommend answer that the app saved from the server
// beside its guess-you-like card, and a tapped banner opens its address; pulled down to refresh, it
// shows the server's fresh answer (a local server), which has no banner: the guess card and four cards.
@RunWith(RobolectricTestRunner.class)
public class RecommendBannerTest {

    private static final String KEY = "music.qqmusicCar.HomePageSvr.GetRecmPageConfV3";
    private volatile boolean tapped;
    private HttpServer server;

    // the server's recommend answer once the banner was tapped, the "for you" module without a banner; a refusal before
    private void answer(HttpExchange exchange) throws IOException {
        boolean fresh = tapped && new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("\"" + KEY + "\":{");
        byte[] bytes = (fresh ? "{\"code\":0,\"" + KEY + "\":{\"code\":0,\"data\":{\"recModeList\":[{\"moduleId\":100002,"
                + "\"moduleName\":\"for you\",\"recmList\":[{\"category\":\"radioItem\",\"id\":\"99\",\"title\":\"guess\"}]}]}}}"
                : "{\"code\":0,\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void aTappedBannerOpensItsAddress() throws Exception {
        server = LocalServer.start(this::answer, false, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = RecommendSongListTest.openRecommend("{\"moduleId\":100002,\"moduleName\":\"for you\",\"recmList\":["
                + "{\"category\":\"radioItem\",\"id\":\"99\",\"title\":\"guess\"},{\"category\":\"bannerItem\",\"id\":\"5\",\"title\":\"banners\","
                + "\"subItems\":[{\"category\":\"bannerItem\",\"id\":\"51\",\"title\":\"Summer\",\"jumpUrl\":\"https://portal.example/summer\"}]}]}");
        PlayerTest.await(() -> page(home) != null);
        page(home).performClick();
        assertEquals("https://portal.example/summer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        // pulled down to refresh, the page shows the server's answer without a banner: the card switches to the
        // guess card and its four cards, with nothing thrown
        tapped = true;
        View refresh = recommendPage(home).findViewById(R.id.refresh_layout_v3);
        long now = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_UP, 250}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 10, move[1], 0));
        }
        PlayerTest.await(() -> {
            PersonalCardView cards = FavouritesTest.find(recommendPage(home), PersonalCardView.class);
            return cards != null && cards.getChildCount() == 5 && cards.getChildAt(4) instanceof PersonalRecommendCardComponent
                    && FavouritesTest.find(cards, RecommendBannerComponent.class) == null;
        });
        assertEquals(List.of(), Host.uncaught);
    }

    // the banner's page on the recommend page, once it is shown
    private static View page(HomeV3Fragment home) {
        View recommend = recommendPage(home);
        if (recommend == null) return null;
        RecommendBannerComponent banner = FavouritesTest.find(recommend, RecommendBannerComponent.class);
        if (banner == null || !banner.isShown()) return null;
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.getChildCount() == 0 ? null : pages.getChildAt(0);
    }

    // the recommend page's view, while it is shown
    private static View recommendPage(HomeV3Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendV3Fragment && page.isResumed()) return page.requireView();
        }
        return null;
    }
}
