package com.tencent.qqmusiccar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccar.v3.home.mine.MineFragmentV3;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The mine tab shows a code while nobody is signed in; the login dialog opened from the avatar
// takes over the login. Once the driver closes the dialog, the mine tab's code (or, when it
// shows none, the code that tapping it loads) still signs the driver in.
@RunWith(RobolectricTestRunner.class)
public class MineTabQrLoginTest {

    @Test
    public void theMineTabsCodeSignsTheUserInAfterTheLoginDialogCloses() throws Exception {
        HttpServer server = QrLoginTest.startServer();
        try {
            HomeV3Fragment home = HomeScreenTest.openHome();
            HomeScreenTest.drawFirstFrame(home);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            MineSongListsTest.chooseMineTab(home);
            PlayerTest.await(() -> mineCode(home) != null && QrLoginTest.scanned(mineCode(home)) != null);

            ((ViewGroup) home.requireView().findViewById(R.id.person_icon_container)).performClick();
            PlayerTest.await(() -> QrLoginTest.dialogCode(home) != null && QrLoginTest.scanned(QrLoginTest.dialogCode(home)) != null);
            QrLoginTest.loginDialog(home).requireView().findViewById(R.id.iv_close).performClick();
            PlayerTest.await(() -> QrLoginTest.loginDialog(home) == null);

            if (QrLoginTest.scanned(mineCode(home)) == null) {
                mineCode(home).performClick();
                PlayerTest.await(() -> QrLoginTest.scanned(mineCode(home)) != null);
            }
            QrLoginTest.scanUntilSignedIn(() -> mineCode(home));
        } finally {
            LocalServer.stop(server, Global.PROP_SERVER);
        }
    }

    // the QR code of the mine tab's login card, laid out at a car screen's size
    private static ImageView mineCode(HomeV3Fragment home) {
        MineFragmentV3 mine = OnlineSearchTest.find(home, MineFragmentV3.class);
        if (mine == null || mine.getView() == null) return null;
        View page = mine.requireView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1920, 1080);
        return page.findViewById(R.id.iv_qr_code);
    }
}
