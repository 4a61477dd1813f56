// Stand-in for the TVK video player SDK's DLNA manager interface (api.TVK_IDlnaMgr): searching devices, casting to one and telling listeners the cast's state.
package com.tencent.qqlive.mediaplayer.api;

import java.util.List;

public interface TVK_IDlnaMgr {
    interface DlnaListener {
        void onStateChanged(int state);

        void onDlnaDeviceChange();

        void OnNetVideoInfo(TVK_NetVideoInfo netVideoInfo);
    }

    boolean isHasDevice();

    void search(boolean force);

    List<TVK_DlnaDevice> getAvaiableDevice();

    void register(DlnaListener listener);

    void unRegister(DlnaListener listener);

    void cast(TVK_DlnaDevice device, String url, String name, String definition, long startPosition, long skipEnd);

    void stop();

    void seek(long position);

    int getVolume();

    void setVolume(int volume);
}
