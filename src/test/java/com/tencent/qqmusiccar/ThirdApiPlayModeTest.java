package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// While songs play, an authorised voice assistant sets the play mode through the app's API service
// (one song over again, then shuffle): the player takes it and the service reports it back.
@RunWith(RobolectricTestRunner.class)
public class ThirdApiPlayModeTest {

    @Test
    public void anAssistantSetsThePlayModeAndThePlayerTakesIt() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(home.requireContext());
        IQQMusicApi api = ThirdApiTest.bind();
        ThirdApiTest.authorise();

        Bundle repeatOne = new Bundle();
        repeatOne.putInt("playMode", 1);
        Bundle answer = api.execute("setPlayModeWithRet", repeatOne);
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        assertEquals(0, answer.getInt("data"));
        PlayerTest.await(() -> player.getPlayMode2() == 101);
        assertEquals(1, api.execute("getPlayMode", null).getInt("data"));

        Bundle shuffle = new Bundle();
        shuffle.putInt("playMode", 2);
        assertEquals(0, api.execute("setPlayModeWithRet", shuffle).getInt("data"));
        PlayerTest.await(() -> player.getPlayMode2() == 105);
        assertEquals(2, api.execute("getPlayMode", null).getInt("data"));
    }
}
