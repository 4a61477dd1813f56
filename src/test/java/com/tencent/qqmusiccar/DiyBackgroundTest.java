package com.tencent.qqmusiccar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v3.fragment.setting.PlayerStyleEditFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundEditFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundPreviewFragment;
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.diyview.DiyEditView;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

// A picture uploaded for a custom player background and approved (business id biz-1) opens on the
// DIY background edit page, which shows it as the server's processing result gives it
// (QueryPictureProcessResult: the picture and its mask); the page's button for the other picture
// moves on to the preview page, whose change-picture button picks a picture from the gallery,
// uploads it (ProcessPicture) and, once the server's poll says it is approved, edits it in turn.
@RunWith(RobolectricTestRunner.class)
public class DiyBackgroundTest {

    private HttpServer server;
    private String base;
    private volatile boolean uploaded;
    private volatile boolean secondAsked;

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] bytes;
        if (path.endsWith(".png")) {
            bytes = png(64, 64);
        } else if (request.contains("GetBusinessQrCode")) {
            bytes = "{\"ret\":0,\"sub_ret\":0,\"qrcodeString\":\"https://y.qq.com/upload?code=qr-1\",\"qrcode\":\"qr-1\"}".getBytes(StandardCharsets.UTF_8);
        } else if (request.contains("ProcessPicture") && request.contains("qr-1") && request.contains("iVBOR")) {
            uploaded = true;
            bytes = "{\"ret\":0,\"sub_ret\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (request.contains("PollBusinessQrCode") && uploaded) {
            bytes = "{\"ret\":0,\"sub_ret\":0,\"status\":7,\"businessTaskId\":\"biz-2\"}".getBytes(StandardCharsets.UTF_8);
        } else if (request.contains("QueryPictureProcessResult") && request.contains("biz-")) {
            if (request.contains("biz-2")) secondAsked = true;
            bytes = ("{\"ret\":0,\"sub_ret\":0,\"safeStatus\":1,\"mattStatus\":1,\"oriPicture\":\"" + base + "/ori.png\",\"mattPicture\":\""
                    + base + "/matt.png\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = "{\"ret\":-1,\"sub_ret\":-1}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // The gallery that the picker's answer points into: its pictures are PNG images (their bytes are
    // registered with the content resolver).
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    // A shown view, in the given view tree, that passes the test.
    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void editingAndPreviewingACustomBackground() throws Exception {
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER);
        base = LocalServer.url(server);
        HomeV3Fragment home = HomeScreenTest.openHome();
        Fragment host = home.getParentFragment();
        PlayerStyleEditFragment.Companion.open(new PlayerStyleData(1002L, "custom", 0, 4000, null, null, null, 0L,
                null, false, null, null, null, true, "", false));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the edit page, as the upload opens it once the picture is approved
        Bundle args = new Bundle();
        args.putString("business_id", "biz-1");
        NavControllerProxy.navigateWithArgs(DiyBackgroundEditFragment.class, args);
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DiyBackgroundEditFragment);
        DiyEditView edit = (DiyEditView) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        PlayerTest.await(() -> find(edit, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null);

        // its button for the other picture moves on to the preview
        find(edit, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("分屏图片")).performClick();
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DiyBackgroundPreviewFragment);
        Fragment preview = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(preview.isResumed());

        // there, changing the picture picks one from the gallery (a file the test writes), uploads it and,
        // once the server has approved it, edits it on the edit page
        // (the device: its gallery and the free memory that the app checks before decoding)
        File picture = new File(preview.requireContext().getCacheDir(), "picked.png");
        Files.write(picture.toPath(), png(64, 64));
        Uri picked = Uri.parse("content://gallery.test/picked.png");
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        shadowOf(preview.requireActivity().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) preview.requireContext().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ChartsTest.shown(preview.requireView(), "换图").performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity activity = shadowOf(preview.requireActivity());
        Intent pick = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        PlayerTest.await(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof DiyBackgroundEditFragment && secondAsked);
        DiyEditView again = (DiyEditView) host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        PlayerTest.await(() -> find(again, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null);
    }
}
