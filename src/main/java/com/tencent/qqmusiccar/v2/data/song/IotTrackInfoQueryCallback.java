/*
 * Standalone callback that turns a car-connection IoT track response into new SongInfoGson objects
 * and hands the array to listener, following the same steps as the inline IoT track callback in
 * IotTrackInfoGsonQuery.
 */
package com.tencent.qqmusiccar.v2.data.song;

import com.tencent.qqmusic.business.song.gson.SongInfoGson;
import com.tencent.qqmusic.business.song.query.SongQueryCallback;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.model.song.iotTrackCtrl.IotTrackInfoRespGson;

import java.util.List;

/**
 * 车连接协议SongInfo获取
 */
class IotTrackInfoQueryCallback implements SongQueryCallback<IotTrackInfoRespGson.Data> {
    /**
     * Must be set before the request completes, because both callbacks forward to it.
     */
    IotTrackInfoGsonQuery.SongInfoGsonQueryArrayListener listener;

    @Override
    public void onSuccess(IotTrackInfoRespGson.Data data) {
        // A null track list reports onError; an empty list produces a zero-length array.
        if (data.getTracks() == null) {
            MLog.e("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArrayWithOverWriteLogin] tracks is null, return.");
            listener.onError();
            return;
        }
        List<IotTrackInfoRespGson.IotTrack> iotTracks = data.getTracks();
        SongInfoGson[] infoGsonList = new SongInfoGson[iotTracks.size()];
        int index = 0;
        for (IotTrackInfoRespGson.IotTrack iotTrack : iotTracks) {
            SongInfoGson info = new SongInfoGson();
            // Output keeps track order, and each entry starts with only the track id before the
            // other fields are filled in.
            info.id = iotTrack.getId();
            IotTrackInfoWrapper.updateSongInfoGson(info, iotTrack);
            infoGsonList[index] = info;
            index++;
        }
        listener.onSongInfoArray(infoGsonList);
    }

    @Override
    public void onError() {
        MLog.i("IotTrackInfoGsonQuery", "[getSongInfoGsonBySongKeyArray] null result");
        listener.onError();
    }
}
