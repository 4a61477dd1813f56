package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import org.robolectric.shadows.util.DataSource;
import com.tencent.qqmusiccar.app.activity.DispacherActivityForThird;
import com.tencent.config.NewFilePathConfig;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

// Another app on the car (a file manager) opens a song on the device with the app, handing it the
// song as content: the app copies it and plays the copy.
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    @Test
    public void aSongOpenedWithTheAppPlays() throws Exception {
        HomeScreenTest.openHome();
        LocalMusicTest.mountStorageWithTwoSongs();
        Application app = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMusic%2Ftwo.mp3");
        shadowOf(app.getContentResolver()).registerInputStream(song,
                new FileInputStream(new File(Environment.getExternalStorageDirectory(), "Music/two.mp3")));
        String copy = NewFilePathConfig.INSTANCE.getTmpPath().getFilePath("two.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(180_000, 0));

        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg");
        ResolveInfo handler = app.getPackageManager().resolveActivity(open, 0);
        assertEquals(DispacherActivityForThird.class.getName(), handler.activityInfo.name);
        Host.start(open.setClassName(app, handler.activityInfo.name));
        PlayerTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Host.deliverToLauncher(shadowOf(app).getNextStartedActivity());
        PlayerTest.await(() -> PlayerTest.playing("two"));
    }
}
