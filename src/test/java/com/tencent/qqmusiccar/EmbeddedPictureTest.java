/*
 * Checks the local-song embedded-picture setting end to end. The server's setting configs present
 * the switch as off, tagWithPicture gives two local songs an ID3 picture, and showsPicture tells
 * whether the player page's cover holds a bitmap. The first song is played with the switch off,
 * and its cover must stay without a picture. After the switch is turned on in settings, the second
 * song is played, and its cover must show a picture.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.fragment.local.LocalMusicV3Fragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The local songs carry a picture in their ID3 tag. The server's setting configs list the settings
// page's embedded-picture switch as off: the player page shows a playing local song with the default
// cover; with the switch turned on, the next local song played shows its own picture.
@RunWith(RobolectricTestRunner.class)
public class EmbeddedPictureTest {

    /**
     * The settings row's label, used both to build the server's setting config and to find the row
     * on the settings page.
     */
    private static final String ROW = "本地歌曲优先显示内嵌图片";
    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
    }

    // the song file begun with an ID3v2.3 tag holding one picture frame (a PNG)
    private static void tagWithPicture(File song) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Frame content: text encoding 0, the MIME type "image/png" with its closing zero, picture
        // type 3 (front cover in ID3v2) and an empty zero-terminated description, then the PNG
        // itself.
        frame.write(0);
        frame.write("image/png".getBytes());
        frame.write(new byte[] {0, 3, 0});
        frame.write(png.toByteArray());
        int size = frame.size();
        // The tag size leaves out the tag's own 10-byte header but includes the frame's 10-byte
        // header, hence the frame content size plus 10.
        int tag = size + 10;
        try (FileOutputStream out = new FileOutputStream(song)) {
            // The tag size is written syncsafe, seven bits per byte: a tag of 310 bytes gives 0,
            // 0, 2, 54, since 310 = 2*128 + 54.
            out.write(new byte[] {'I', 'D', '3', 3, 0, 0, (byte) (tag >> 21 & 0x7f), (byte) (tag >> 14 & 0x7f), (byte) (tag >> 7 & 0x7f), (byte) (tag & 0x7f)});
            // An ID3v2.3 frame size is a plain big-endian 32-bit number, not syncsafe, and is
            // followed by two zero flag bytes.
            out.write(new byte[] {'A', 'P', 'I', 'C', (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0});
            frame.writeTo(out);
            // 200,000 zero bytes follow the tag as the rest of the file.
            out.write(new byte[200_000]);
        }
    }

    // the player page's cover shows a picture (the default cover is drawn, not a picture)
    private static boolean showsPicture(Fragment page) {
        ViewGroup cover = page.requireView().findViewById(R.id.player_song_album_layout);
        // Only direct children of the album layout are checked, and a match needs an ImageView
        // whose drawable is a BitmapDrawable.
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof ImageView && ((ImageView) cover.getChildAt(i)).getDrawable() instanceof BitmapDrawable) return true;
        }
        return false;
    }

    @Test
    public void theSwitchShowsTheLocalSongsOwnPicture() throws Exception {
        // Only the setting configs carry content, listing the switch as off; the last argument
        // answers null to any query it is given.
        server = LocalServer.start(LyricTranslationTest.settingConfsOr("conf_prefer_displaying_embedded_images_in_local_songs", ROW, false,
                query -> null), false, Global.PROP_SERVER, Global.PROP_CGI_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        HomeScreenTest.drawFirstFrame(home);
        LocalMusicTest.mountStorageWithTwoSongs();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // one.mp3 and two.mp3 in Music are rewritten as tagged files, truncating whatever was
        // there, before the scan reads them.
        tagWithPicture(new File(music, "one.mp3"));
        tagWithPicture(new File(music, "two.mp3"));
        LyricTranslationTest.openSettings(home, ROW);
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavControllerProxy.INSTANCE.navigate(LocalMusicV3Fragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FragmentManager pages = home.getParentFragment().getChildFragmentManager();
        LocalMusicV3Fragment local = (LocalMusicV3Fragment) pages.getPrimaryNavigationFragment();
        // The scan button makes the page read the storage, after which two songs must be listed.
        local.requireView().findViewById(R.id.iv_btn_scan).performClick();
        PlayerTest.await(() -> local.getCleanAdapter().getData(SongInfo.class).size() == 2);
        List<SongInfo> songs = local.getCleanAdapter().getData(SongInfo.class);
        // The second song's row is awaited too, so both rows exist before the first is tapped.
        PlayerTest.await(() -> PlayNextTest.row(local.getRecyclerView(), songs.get(1)) != null);
        MineSongListsTest.tap(PlayNextTest.row(local.getRecyclerView(), songs.get(0)));
        PlayerTest.await(() -> PlayerTest.playing(songs.get(0).getSongName()));
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        // A check that something does not show cannot be awaited, so two seconds pass here,
        // sleeping and idling the main looper in 100 ms steps, to give any cover load time to land
        // first.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(showsPicture(pages.getPrimaryNavigationFragment()));
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView settings = LyricTranslationTest.openSettings(home, ROW);
        // The switch is selected once it is on.
        MineSongListsTest.tap(LyricTranslationTest.onOff(settings, ROW));
        PlayerTest.await(() -> LyricTranslationTest.onOff(settings, ROW).isSelected());
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> PlayNextTest.row(local.getRecyclerView(), songs.get(1)) != null);
        // A different song from the first is played, so its cover is loaded after the switch
        // changed.
        MineSongListsTest.tap(PlayNextTest.row(local.getRecyclerView(), songs.get(1)));
        PlayerTest.await(() -> PlayerTest.playing(songs.get(1).getSongName()));
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PlayerTest.await(() -> showsPicture(pages.getPrimaryNavigationFragment()));
    }
}
