/*
 * Checks that an open cover list follows a newly played list: a local server answers the song info
 * call, serves zero-filled audio and a generated PNG for each album picture, and `base` ties the
 * song addresses to it. The test plays two device songs, opens the player page, taps its album
 * with hand-made touch events to open the cover list, then plays two online songs and waits for
 * the first cover to become a picture. `base` must be set before those songs are built, since
 * their picture addresses are made from it.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerCoverListFragment;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

// While the cover list is open on a play list of two songs, another list of two songs begins
// playing: the cover list then holds the new songs, showing the album picture of the one playing.
// The server is a local one.
@RunWith(RobolectricTestRunner.class)
public class CoverListNewListTest {

    private HttpServer server;
    /**
     * Set right after the server starts and used for every picture and audio address.
     */
    private String base;

    /**
     * For example, song(2001, "Third Tune") yields mid "mid2001", picture base/2001.png, audio
     * base/2001.mp3 and a size of 200000 bytes.
     */
    private String song(int id, String name) {
        return "{\"song_id\":" + id + ",\"song_mid\":\"mid" + id + "\",\"song_name\":\"" + name + "\",\"singer_name\":\"Singer\",\"song_play_time\":180,"
                + "\"album_pic\":\"" + base + "/" + id + ".png\",\"song_size\":200000,\"song_play_url_standard\":\"" + base + "/" + id + ".mp3\"}";
    }

    // the songs' info, their audio and their album pictures
    private void answer(HttpExchange exchange) throws IOException {
        // Requests are routed by path suffix first and only then by query.
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 RGB PNG is built on every request, though only picture requests send it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Audio requests get 200000 zero bytes, matching the listed song_size; the song info call
        // returns both songs; anything else gets ret -1.
        byte[] bytes = path.endsWith(".png") ? png.toByteArray() : path.endsWith(".mp3") ? new byte[200_000]
                : (String.valueOf(exchange.getRequestURI().getRawQuery()).contains("opi_cmd=fcg_music_custom_get_song_info_batch.fcg&")
                        ? "{\"ret\":0,\"sub_ret\":0,\"songlist\":[" + song(2001, "Third Tune") + "," + song(2002, "Fourth Tune") + "]}"
                        : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    /**
     * Hands the event straight to the view's touch listener instead of dispatching it through the
     * view tree.
     */
    private static void touch(View page, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        shadowOf(page).getOnTouchListener().onTouch(page, event);
    }

    // the first cover shows a picture (a song's default cover is drawn, not a picture)
    private static boolean firstShowsPicture(RecyclerView list) {
        // The holder is null while position 0 is not laid out, and then the result is false.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder != null && ((ImageView) holder.itemView.findViewById(R.id.album_cover)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void aNewListOfAsManySongsReplacesTheCovers() throws Exception {
        // Gives the shadowed file system stats for the root, so storage queries there return
        // values.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Sources built from "MediaDataSource" report a 180000 ms length, which matches
        // song_play_time 180 s, and start with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER);
        base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();
        // two songs on the device, which have no album picture
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment playerPage = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        // The player's own view, the first child of the page's frame, takes the gestures.
        View view = ((ViewGroup) playerPage.requireView().findViewById(R.id.content_container)).getChildAt(0);
        // The window locations are turned into coordinates local to the view, one pixel inside the
        // album's corner: with the album at (200,120) and the view at (80,40), the touch lands at
        // (121,81).
        int[] album = new int[2], at = new int[2];
        view.findViewById(R.id.player_song_album_layout).getLocationInWindow(album);
        view.getLocationInWindow(at);
        touch(view, MotionEvent.ACTION_DOWN, album[0] - at[0] + 1, album[1] - at[1] + 1);
        touch(view, MotionEvent.ACTION_UP, album[0] - at[0] + 1, album[1] - at[1] + 1);
        // Lets the navigation started by the tap run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(page instanceof PlayerCoverListFragment);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // Two covers, one for each device song, before the new list is played.
        PlayerTest.await(() -> list.findViewHolderForAdapterPosition(0) != null && list.getAdapter().getItemCount() == 2);
        // The device songs have no album picture, so the first cover starts without a bitmap.
        assertFalse(firstShowsPicture(list));

        // two online songs with album pictures played as a new list, as PlayerTest plays its songs
        // (without opening the player page)
        SongInfo third = new SongInfo();
        // The ids match those in the server's song info answer, and the picture addresses point at
        // the server.
        third.setSongId(2001);
        third.setSongName("Third Tune");
        third.setAlbumPic(base + "/2001.png");
        SongInfo fourth = new SongInfo();
        fourth.setSongId(2002);
        fourth.setSongName("Fourth Tune");
        fourth.setAlbumPic(base + "/2002.png");
        // A list as long as the old one, so the adapter's count stays 2 and only the covers'
        // contents change.
        player.playSongs2(-1, 9, new ArrayList<>(List.of(third, fourth)), 0, 0, false, "");
        // The new list has started before the cover is checked.
        PlayerTest.await(() -> PlayerTest.playing("Third Tune"));
        // the playing song's cover shows the picture fetched from its album address
        PlayerTest.await(() -> firstShowsPicture(list));
    }
}
