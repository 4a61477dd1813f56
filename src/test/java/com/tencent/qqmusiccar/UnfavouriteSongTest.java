package com.tencent.qqmusiccar;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusiccar.v2.fragment.minefavmusic.MineFavSongFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// On the favourites page (FavouritesTest) the driver taps a listed song's heart: the app tells the
// server to take the song off the user's liked songs.
@RunWith(RobolectricTestRunner.class)
public class UnfavouriteSongTest {

    private final FavouritesTest favourites = new FavouritesTest();

    @After
    public void stopServer() {
        favourites.stopServer();
    }

    @Test
    public void aSongsHeartTappedOnTheFavouritesPageTakesItOffOnTheServer() throws Exception {
        Fragment host = favourites.openFavourites();
        RecyclerView list = FavouritesTest.find(OnlineSearchTest.find(host, MineFavSongFragment.class).requireView(), RecyclerView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View heart = list.getChildAt(0).findViewById(R.id.collect);
        // the app drops a tap that comes within 800 ms of the last one, as a double tap
        Thread.sleep(800);
        heart.performClick();
        PlayerTest.await(() -> favourites.asked.stream().anyMatch(q -> q.contains("opi_cmd=OperUserLoveSongList&") && q.contains("oper=del")
                && q.contains("mid=mid1001")));
    }
}
