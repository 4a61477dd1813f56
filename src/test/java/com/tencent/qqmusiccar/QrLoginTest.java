package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.OpiAesCrypt;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.view.LoginDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The driver taps the avatar on the home page: the login dialog fetches a QR code from the server
// and shows it; once the phone has confirmed (the server's poll answer then carries the login data,
// encrypted with the app key), the app is signed in, the dialog closes and the avatar shows the
// user's VIP badge.
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    // the auth code of the QR code that the phone scanned and confirmed
    static volatile String confirmed;
    private static final AtomicInteger codes = new AtomicInteger();

    // The product's server, answering each request by its command; each QR code has its own auth code.
    private static String answer(String query) {
        switch (query.replaceAll(".*opi_cmd=([^&]*).*", "$1")) {
            case "fcg_music_custom_sdk_get_qr_code.fcg":
                String code = "auth-" + codes.incrementAndGet();
                return "{\"ret\":0,\"sub_ret\":0,\"auth_code\":\"" + code + "\",\"sdk_qr_code\":\"https://y.qq.com/login?code=" + code + "\"}";
            case "fcg_music_custom_qrcode_auth_poll.fcg":
                if (!query.replaceAll(".*qqmusic_openid_authCode=([^&]*).*", "$1").equals(confirmed)) return "{\"ret\":-11,\"sub_ret\":0}";
                String login = "{\"qqmusic_open_id\":\"open-1\",\"qqmusic_access_token\":\"access-1\",\"qqmusic_refresh_token\":"
                        + "\"refresh-1\",\"expireTime\":" + (System.currentTimeMillis() / 1000 + 7200) + "}";
                String data = OpiAesCrypt.INSTANCE.encryptString(Global.getAppKey(), login).replace("\n", "");
                return "{\"ret\":0,\"sub_ret\":0,\"encryptString\":\"" + data + "\"}";
            case "fcg_music_rpc_green_vip_info.fcg":
                if (!query.contains("qqmusic_open_id=open-1")) return "{\"ret\":-1}";
                return "{\"ret\":0,\"sub_ret\":0,\"nick_name\":\"Driver Li\",\"head_img_url\":\"\",\"green_vip_flag\":1}";
            default:
                return "{\"ret\":-1}";
        }
    }

    static LoginDialog loginDialog(HomeV3Fragment home) {
        for (Fragment f : home.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginDialog) return (LoginDialog) f;
        }
        return null;
    }

    // the QR code view of the login dialog, null while no dialog shows one
    static ImageView dialogCode(HomeV3Fragment home) {
        LoginDialog dialog = loginDialog(home);
        return dialog == null || dialog.getView() == null ? null : dialog.requireView().findViewById(R.id.iv_qr_code);
    }

    // the auth code in the QR code that an image view shows, null when it shows none
    static String scanned(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText().replaceAll(".*code=", "");
        } catch (ReaderException e) {
            return null;
        }
    }

    // the phone scans and confirms the code that a view shows (the latest one, as it changes) until
    // the driver is signed in
    static void scanUntilSignedIn(Supplier<ImageView> codeView) throws InterruptedException {
        PlayerTest.await(() -> {
            String code = codeView.get() == null ? null : scanned(codeView.get());
            if (code != null) confirmed = code;
            return UserHelper.isLoggedIn();
        });
    }

    static HttpServer startServer() throws Exception {
        return LocalServer.start(QrLoginTest::answer, null, Global.PROP_SERVER);
    }

    @Test
    public void theCodeOnTheLoginDialogSignsTheUserInOnceThePhoneConfirms() throws Exception {
        HttpServer server = startServer();
        try {
            HomeV3Fragment home = HomeScreenTest.openHome();
            HomeScreenTest.drawFirstFrame(home);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(UserHelper.isLoggedIn());

            ViewGroup avatar = home.requireView().findViewById(R.id.person_icon_container);
            avatar.performClick();
            PlayerTest.await(() -> {
                ImageView code = dialogCode(home);
                return code != null && code.isShown() && code.getDrawable() instanceof BitmapDrawable;
            });

            scanUntilSignedIn(() -> dialogCode(home));
            PlayerTest.await(() -> UserHelper.getVipInfo() != null && loginDialog(home) == null);
            assertEquals("open-1", UserHelper.getOpenIdInfo().getOpenId());
            assertEquals("Driver Li", UserHelper.getVipInfo().getNickName());
            View vipBadge = avatar.getChildAt(1);
            PlayerTest.await(vipBadge::isShown);
        } finally {
            LocalServer.stop(server, Global.PROP_SERVER);
        }
    }
}
