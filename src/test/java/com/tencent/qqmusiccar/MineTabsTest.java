package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.mine.view.TagListView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A signed-in driver chooses the second of the home page's mine tab's tabs (audio books) and its
// favourite albums, and finds the album that the server keeps as the user's favourite listed. On a
// car screen's width both rows of tabs show all their tabs side by side.
@RunWith(RobolectricTestRunner.class)
public class MineTabsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MineSongListsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MineSongListsTest.stopServer();
    }

    @Test
    public void theMineTabsSecondTabListsTheUsersFavouriteAlbums() throws Exception {
        HomeV3Fragment home = MineSongListsTest.openMine();
        PlayerTest.await(() -> MineSongListsTest.listed(home, "有声") != null);
        assertSideBySide(MineSongListsTest.listed(home, "有声"));
        MineSongListsTest.tap(MineSongListsTest.listed(home, "有声"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "收藏专辑") != null);
        assertSideBySide(MineSongListsTest.listed(home, "收藏专辑"));
        MineSongListsTest.tap(MineSongListsTest.listed(home, "收藏专辑"));
        PlayerTest.await(() -> MineSongListsTest.listed(home, "Night Drive") != null);
    }

    // the row of tabs that holds this tab, laid out 960 px wide: each of its tabs lies in it
    private static void assertSideBySide(View tab) {
        while (!(tab instanceof TagListView)) tab = (View) tab.getParent();
        ViewGroup row = (ViewGroup) tab;
        row.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 960, row.getMeasuredHeight());
        assertTrue(row.getChildCount() > 1);
        for (int i = 0; i < row.getChildCount(); i++) {
            View each = row.getChildAt(i);
            assertTrue(i + ": " + each.getLeft() + "-" + each.getRight(), each.getWidth() > 0 && each.getRight() <= 960);
        }
    }
}
