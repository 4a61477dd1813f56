// Stand-in for the TVK video player SDK's DLNA device (api.TVK_DlnaDevice): a cast target's name.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_DlnaDevice {
    private final String name;

    public TVK_DlnaDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
