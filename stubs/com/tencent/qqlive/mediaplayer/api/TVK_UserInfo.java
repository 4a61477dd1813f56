// Stand-in for the TVK video player SDK's user info (api.TVK_UserInfo): whether the user is a member.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
