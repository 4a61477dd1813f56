package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.mv.MVQualitySelectDialog;
import com.tencent.qqmusictv.player.core.MvDefinitionInfo;
import com.tencent.qqmusictv.player.video.player.VideoPlayerUtil;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The MV page's quality button opens the quality dialog; the quality picked there plays the MV
// from that quality's address in the server's MV info answer.
@RunWith(RobolectricTestRunner.class)
public class MvQualityTest {

    @AfterClass
    public static void stopServer() {
        MvPlayTest.sq = false;
        MvPlayTest.stopServer();
    }

    @Test
    public void theQualityPickedInTheDialogPlaysFromItsAddress() throws Exception {
        MvPlayTest.sq = true;
        Fragment page = MvPlayTest.playBlueMv();
        String sq = MvPlayTest.video.replace(".mp4", "_sq.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sq), new ShadowMediaPlayer.MediaInfo(200_000, 500));
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        page.requireView().findViewById(R.id.ll_mv_quality).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MVQualitySelectDialog).findFirst().orElseThrow();
        RecyclerView list = dialog.requireView().findViewById(R.id.rv_mv_quality);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // the rows read each quality's name and size, highest first: SQ (超清720P), then HQ
        TextView row = list.getChildAt(0).findViewById(R.id.item_mv_quality_select_title);
        assertTrue(row.getText().toString(), row.getText().toString().startsWith("超清720P"));
        MineSongListsTest.tap(row);
        PlayerTest.await(() -> players.stream().anyMatch(p -> DataSource.toDataSource(sq).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(List.of(), Host.uncaught);
    }

    // The MV page asks for the saved quality, by default the config's file type "1", which names no
    // definition: the lowest definition the MV has is picked.
    @Test
    public void aWantedQualityThatNamesNoDefinitionPicksOneTheMvHas() {
        MvInfo info = new MvInfo("v1");
        info.getHlsSizeList().put("hd", new MvDefinitionInfo(1000, "hd"));
        info.getHlsSizeList().put("shd", new MvDefinitionInfo(2000, "shd"));
        assertEquals("hd", VideoPlayerUtil.getAvailableResolution2(info, UniteConfig.instance.getMvDefaultFileType()));
    }
}
