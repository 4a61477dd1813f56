/*
 * Runs off the main thread after the player activity has been opened. It waits on
 * PlayerActivityNew.mInitListLock until notified, then plays the prepared radio playlist from the
 * start. Afterwards it posts what 2 with the radio id to the view's radio list handler.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.os.Message;

import com.tencent.qqmusiccommon.util.playlist.PlayListUtil;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;

class RadioPlayThread extends Thread
{
    final RadioSongsLoadedTask this$3;
    final MusicPlayList val$playList;

    RadioPlayThread(RadioSongsLoadedTask param1, MusicPlayList paramMusicPlayList)
    {
        this.this$3 = param1;
        this.val$playList = paramMusicPlayList;
    }

    @Override
    public void run()
    {
        try
        {
            // Block until the player activity signals that its list is ready
            synchronized (PlayerActivityNew.mInitListLock)
            {
                // wait needs the monitor held, hence the synchronized block. The thread blocks
                // until the lock is notified, and an interrupt ends the thread without playing.
                PlayerActivityNew.mInitListLock.wait();
            }
            PlayListUtil.play(this.val$playList, 0, 0);
            // The notice is sent only if the view has a radio list handler. Removing earlier
            // what-2 messages means that only this station's notice is pending.
            if (this.this$3.this$2.this$1.this$0.mRadioListHandler != null)
            {
                Message localMessage = new Message();
                localMessage.obj = Long.valueOf(this.this$3.this$2.val$radio.radioId);
                localMessage.what = 2;
                this.this$3.this$2.this$1.this$0.mRadioListHandler.removeMessages(2);
                this.this$3.this$2.this$1.this$0.mRadioListHandler.sendMessage(localMessage);
            }
            return;
        }
        catch (InterruptedException localInterruptedException)
        {
            localInterruptedException.printStackTrace();
            return;
        }
        catch (Exception localException)
        {
            // Any other failure during play or posting is only logged.
            localException.printStackTrace();
        }
    }
}
