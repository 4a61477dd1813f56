package com.tencent.qqmusiccar;

import android.widget.TextView;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.v2.fragment.settings.about.LogfileSelectDialog;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The about page's log upload lists the days of the app's log files; the day the driver picks is
// packed with the device's info and the app asks the CGI server for the sign to upload it with.
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    static HttpServer server;
    static volatile boolean signAsked;

    @AfterClass
    public static void stopServer() {
        LocalServer.stop(server, Global.PROP_CGI_SERVER);
    }

    @Test
    public void theDayPickedIsPackedForUpload() throws Exception {
        server = LocalServer.start(exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String key = "music.qqmusicCar.FileUploadSvr.GetAudioSampleUploadSign";
            signAsked |= request.contains(key);
            byte[] bytes = (request.contains(key) ? "{\"code\":0,\"" + key + "\":{\"code\":0,\"data\":{\"signature\":\"sig-1\",\"uri\":\"log/1.zip\"}}}"
                    : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        }, true, Global.PROP_CGI_SERVER);
        Fragment about = AboutVersionTest.openAbout(HomeScreenTest.openHome());
        // besides today's logs, the app kept a log of an earlier day
        File dir = new File(QQMusicConfig.getLogDirOrDefault(RuntimeEnvironment.getApplication()));
        Set<String> today = new TreeSet<>(Arrays.asList(dir.list()));
        Files.writeString(new File(dir, "20200101._CORE_MSG.log").toPath(), "an earlier day");

        about.requireView().findViewById(R.id.about_upload_log).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = about.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LogfileSelectDialog).findFirst().orElseThrow();
        RecyclerView list = dialog.requireView().findViewById(R.id.select_cons_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // the days are listed oldest first, the oldest ticked; the driver ticks today in its place
        MineSongListsTest.tap(ChartsTest.shown(list, "2020年01月01日"));
        MineSongListsTest.tap(list.getChildAt(1));
        TextView upload = dialog.requireView().findViewById(R.id.upload_select_file);
        // the button names what it does (it had no word)
        assertEquals("上传所选", upload.getText().toString());
        upload.performClick();

        PlayerTest.await(() -> signAsked);
        File[] zips = RuntimeEnvironment.getApplication().getDir("log", Context.MODE_PRIVATE).listFiles((d, name) -> name.endsWith(".zip"));
        Set<String> packed = new TreeSet<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) packed.add(entry.getName());
        }
        today.add("content.txt");
        assertEquals(today, packed);
        assertEquals(List.of(), Host.uncaught);
    }
}
