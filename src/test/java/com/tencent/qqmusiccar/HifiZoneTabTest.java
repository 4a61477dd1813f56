package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Choosing the high quality tab's second zone (Hi-Res) lists the shelf that the server gives for
// that zone's own area; the server and its answers are HifiZoneTest's.
@RunWith(RobolectricTestRunner.class)
public class HifiZoneTabTest {

    private final HifiZoneTest zones = new HifiZoneTest();

    @After
    public void stopServer() {
        zones.stopServer();
    }

    @Test
    public void theSecondZoneListsItsOwnShelf() throws Exception {
        Fragment zone = zones.openZone();
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Master albums") != null);
        TabLayout tabs = zone.requireView().findViewById(R.id.atoms_tab_layout);
        tabs.getTabAt(1).select();
        PlayerTest.await(() -> ChartsTest.shown(zone.getView(), "Hi-Res albums") != null);
        assertTrue(zones.asked.stream().anyMatch(q -> q.startsWith("id=565&")));
    }
}
