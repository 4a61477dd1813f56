package com.tencent.qqmusicpad.business.vip.data;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.network.data.VipLoginInfo;
import com.tencent.qqmusicpad.MusicApplication;

/**
 * The server's VIP info reply, read with Gson: a result code and the VIP data of the logged-in user.
 */
public class VipInfoResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    private VipData data;

    public VipData getData() {
        return data;
    }

    public static class VipData {

        @SerializedName("info")
        public VipInfo info;

        /** Copies the reply's VIP identity into the logged-in user; no user or no identity leaves it as it was. */
        public void update() {
            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            if (user == null || info == null || info.identity == null) {
                return;
            }
            VipLoginInfo.Identity identity = info.identity;
            user.setExpireDate(identity.getOverDate());
            user.setLevel(identity.getLevel());
            user.setYearVip(identity.getYearFlag());
            user.setGreen(identity.getVip());
            user.setPayWay(identity.getPayWay());
            user.setVipIcon(identity.getIcon());
        }

        public static class VipInfo {

            @SerializedName("identity")
            public VipLoginInfo.Identity identity;
        }
    }
}
