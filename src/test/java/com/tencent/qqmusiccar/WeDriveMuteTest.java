package com.tencent.qqmusiccar;

import android.content.Context;
import android.content.Intent;
import com.tencent.qqmusiccar.app.reciver.BroadcastReceiverCenterForWeDrive;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The car's phone projection (WeDrive) mutes the app, which holds the song playing, and unmutes it,
// which plays it on.
@RunWith(RobolectricTestRunner.class)
public class WeDriveMuteTest {

    // A general command as WeDrive sends it: its method in the command.
    static void send(Context context, String method) {
        Intent intent = new Intent("com.wedrive.action.COMMAND_SEND").putExtra("com.wedrive.extra.COMMAND_DATA",
                "{\"command\":{\"method\":\"" + method + "\"}}");
        new BroadcastReceiverCenterForWeDrive().onReceive(context, intent);
    }

    @Test
    public void muteHoldsTheSongAndUnmutePlaysItOn() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);
        PlayerTest.await(() -> ProgramState.isInitOver && player.getCurrentPlayTime2() > 0);

        send(context, BroadcastReceiverCenterForWeDrive.START_MUTE);
        PlayerTest.await(() -> !player.isPlaying());
        send(context, BroadcastReceiverCenterForWeDrive.CANCEL_MUTE);
        PlayerTest.await(() -> PlayerTest.playing("first"));
    }
}
