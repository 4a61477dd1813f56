package com.tencent.qqmusiccar;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// With the accompaniment on (as in VocalAccompanyTest), the status icon of the popup the player
// page shows turns it off again: the player plays the song's original file, with no toast.
@RunWith(RobolectricTestRunner.class)
public class VocalAccompanyOffTest {

    private final VocalAccompanyTest app = new VocalAccompanyTest();

    @After
    public void stopServer() {
        app.stopServer();
    }

    @Test
    public void theStatusIconPlaysTheOriginalAgain() throws Exception {
        app.accompany();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        app.asked.clear();
        PlayerTest.pastDoubleTapWindow();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.player_accompany_status_on).performClick();
        PlayerTest.await(() -> app.asked.contains("/blue.mp3") && PlayerTest.playing("Blue Sky"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Host.uncaught.isEmpty());
    }
}
