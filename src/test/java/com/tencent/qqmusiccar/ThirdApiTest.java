package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import com.google.gson.Gson;
import com.tencent.qqmusic.third.api.component.openid.OpenIDPermissionCache;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;
import com.tencent.qqmusiccar.service.MainService;
import com.tencent.qqmusiccar.third.api.QQMusicApiService;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

// A voice assistant on the car binds the app's API service: until the app has authorised it its
// commands are refused; then it asks for the playing song, follows song changes, skips and pauses.
@RunWith(RobolectricTestRunner.class)
public class ThirdApiTest {

    @Test
    public void anAuthorisedAppAsksForTheSongSkipsAndPausesIt() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        IQQMusicApi api = bind();

        assertEquals(5, api.execute("pauseMusic", null).getInt("code"));
        assertTrue(player.isPlaying());

        authorise();

        Bundle song = api.execute("getCurrentSong", null);
        assertEquals(0, song.getInt("code"));
        assertEquals("first", new Gson().fromJson(song.getString("data"), Data.Song.class).getTitle());
        List<String> songsHeard = Collections.synchronizedList(new ArrayList<>());
        IQQMusicApiEventListener listener = new IQQMusicApiEventListener.Stub() {
            @Override
            public void onEvent(String event, Bundle extra) {
                songsHeard.add(new Gson().fromJson(extra.getString("playSong"), Data.Song.class).getTitle());
            }
        };
        assertEquals(0, api.registerEventListener(List.of("API_EVENT_PLAY_SONG_CHANGED"), listener).getInt("code"));

        assertEquals(0, api.execute("skipToNext", null).getInt("code"));
        PlayerTest.await(() -> PlayerTest.playing("second") && songsHeard.contains("second"));
        assertEquals(0, api.execute("pauseMusic", null).getInt("code"));
        // the player's state reaches the API's side on the player's own thread: wait for it there too
        PlayerTest.await(() -> !player.isPlaying() && playbackState(api) == 5);
    }

    // Binds the API service (which binds the main service) as the assistant "com.car.voice", whose calls come from its own uid.
    static IQQMusicApi bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device lets another app bind only an exported service
        assertTrue(app.getPackageManager().getServiceInfo(new ComponentName(app, QQMusicApiService.class), 0).exported);
        // a device creates the main service that the API service binds, and hands its binder over
        Intent main = new Intent().setClass(app, MainService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(main, main.getComponent(),
                Robolectric.buildService(MainService.class, main).create().get().onBind(main));
        Intent intent = new Intent().setClass(app, QQMusicApiService.class);
        IQQMusicApi api = IQQMusicApi.Stub.asInterface(
                Robolectric.buildService(QQMusicApiService.class, intent).create().get().onBind(intent));
        shadowOf(app.getPackageManager()).setPackagesForUid(10_200, "com.car.voice");
        ShadowBinder.setCallingUid(10_200);
        return api;
    }

    // As the verify page records an app that the user authorised.
    static void authorise() {
        OpenIDPermissionCache cache = OpenIDPermissionCache.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        cache.updateAppId("com.car.voice", "1001");
        cache.updatePackage("com.car.voice");
        cache.updateConnectAuthTime("com.car.voice", System.currentTimeMillis());
    }

    private static int playbackState(IQQMusicApi api) {
        try {
            return api.execute("getPlaybackState", null).getInt("data");
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }
}
