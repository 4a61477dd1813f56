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

// The car's phone projection (WeDrive) controls the songs playing with the commands it broadcasts.
@RunWith(RobolectricTestRunner.class)
public class WeDriveCommandTest {

    // A music command as WeDrive sends it: its number in the command's extData.
    static void send(Context context, int index) {
        Intent intent = new Intent("com.wedrive.action.QQMUSIC_COMMAND_SEND").putExtra("com.wedrive.extra.COMMAND_DATA",
                "{\"command\":{\"extData\":{\"index\":" + index + "}}}");
        new BroadcastReceiverCenterForWeDrive().onReceive(context, intent);
    }

    // A general command (the car mutes and unmutes) names its method.
    static void sendMethod(Context context, String method) {
        Intent intent = new Intent("com.wedrive.action.COMMAND_SEND").putExtra("com.wedrive.extra.COMMAND_DATA",
                "{\"command\":{\"method\":\"" + method + "\"}}");
        new BroadcastReceiverCenterForWeDrive().onReceive(context, intent);
    }

    @Test
    public void weDriveCommandsSkipPauseResumeAndChangeThePlayMode() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        Context context = home.requireContext();
        MusicPlayerHelper player = PlayerTest.playFirstAndSecond(context);
        // the app takes the commands once its start-up is over
        PlayerTest.await(() -> ProgramState.isInitOver);

        send(context, BroadcastReceiverCenterForWeDrive.WE_DRIVE_NEXT);
        // the next song under way, past its start
        PlayerTest.await(() -> PlayerTest.playing("second") && player.getCurrentPlayTime2() > 0);
        send(context, BroadcastReceiverCenterForWeDrive.WE_DRIVE_PAUSE);
        PlayerTest.await(() -> !player.isPlaying());
        send(context, BroadcastReceiverCenterForWeDrive.WE_DRIVE_RESUME);
        PlayerTest.await(() -> PlayerTest.playing("second"));
        send(context, BroadcastReceiverCenterForWeDrive.WE_DRIVE_PRE);
        PlayerTest.await(() -> PlayerTest.playing("first"));
        send(context, BroadcastReceiverCenterForWeDrive.WE_DRIVE_MODE_LIST_SHUFFLE);
        PlayerTest.await(() -> player.getPlayMode2() == 105);
    }
}
