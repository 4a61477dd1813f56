/*
 * Standalone callback for the plain song query: it takes the song list from the wrapped response,
 * updates the inner/outer switch, patches the songs with the IoT track data carried in the same
 * wrapper, and passes the array to listener. It follows the same steps as the inline song query
 * callback in IotTrackInfoGsonQuery.
 */
package com.tencent.qqmusiccar.v2.data.song;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.query.SongInfoQuery;
import com.tencent.qqmusic.business.song.query.SongQueryCallback;
import com.tencent.qqmusic.business.userdata.songswitch.DefaultSwitch;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.SongQueryRespWrapper;

/**
 * 普通SongInfo获取，结果再用IotTrack信息更新
 */
class SongInfoWithIotTrackQueryCallback implements SongQueryCallback<SongQueryRespWrapper> {
    IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener listener;

    @Override
    public void onSuccess(SongQueryRespWrapper songQueryRespWrapper) {
        SongInfoQuery.SongInfoQueryGson.Data onlineData = songQueryRespWrapper.getSongInfoResp();
        IotTrackInfoRespGson.Data iotTrackInfoData = songQueryRespWrapper.getIotTrackResp();
        // Array position follows songlist order; the song count must equal the IoT track count, or
        // applyIotTrackInfo leaves every song unpatched.
        SongInfoGson[] resultList = new SongInfoGson[onlineData.songlist.size()];
        int songListCount = 0;
        for (SongInfoGson song : onlineData.songlist) {
            resultList[songListCount] = song;
            songListCount++;
        }
        // The switch update runs before the listener is called, so the listener already sees the
        // new state.
        if (onlineData.innerAndOuter != null) {
            DefaultSwitch.getInstance().updateInnerAndOuter(
                    onlineData.innerAndOuter.inner,
                    onlineData.innerAndOuter.outer);
        }
        IotTrackInfoGsonQuery.applyIotTrackInfo(resultList, iotTrackInfoData);

        listener.onSongInfoArray(resultList);
    }

    @Override
    public void onError() {
        MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArray] null result");
        listener.onError();
    }
}
