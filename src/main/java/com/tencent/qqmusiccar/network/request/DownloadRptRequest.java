/*
 * Builds the XML body of a download report for one song. The constructor stores the song, the
 * requested quality type and the rate, then initParam converts them into request fields. Each
 * field goes through its own public setter, which writes one key with addRequestXml. Each setter,
 * like getServerType, first checks a SwordSwitches bit; when that bit is set and SwordProxy
 * reports the call as supported, it returns without running its own body.
 */
package com.tencent.qqmusiccar.network.request;

import com.tencent.qqmusic.business.song.parser.SongInfoParser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class DownloadRptRequest extends XmlRequest {
    int qType;
    SongInfo songInfo;
    int songRate;

    public DownloadRptRequest(SongInfo songInfo, int qtype, int songRate) {
        this.songInfo = songInfo;
        this.qType = qtype;
        this.songRate = songRate;
        // Runs only after the three fields are assigned, because initParam reads them. A null
        // songInfo makes it fail.
        initParam();
    }

    private int getServerType(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxyOneArg(songInfo, this, 36782);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The raw song type is normalized by SongInfoParser before it is reported as songtype.
        return SongInfoParser.normalizeType(songInfo.getType());
    }

    private void initParam() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36772).isSupported) {
            return;
        }
        setSongid(this.songInfo.getId());
        setSongtype(getServerType(this.songInfo));
        int isJoin = this.songInfo.getPayStatus();
        // A positive pay status overrides the requested quality type with 0 and marks iadddown.
        // Example: pay status 2 with qtype 3 gives qtype 0, iadddown 1 and isbuy 2. Pay status 0
        // with qtype 3 gives qtype 3, iadddown 0 and isbuy 0.
        setQtype(isJoin > 0 ? 0 : this.qType);
        setIadddown(isJoin > 0 ? 1 : 0);
        // isbuy gets the raw pay status, not a 0/1 flag.
        setIsbuy(isJoin);
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        // isonly is 1 only when a user is logged in, that user's type is 1, and the song reports
        // isOnly(). Every other case, including no user, gives 0.
        setIsonly((user == null || user.getUserType() != 1 || !this.songInfo.isOnly())
                ? 0 : 1);
        setSongrate(this.songRate);
        // downloadfrom, ctx and the CID are the same fixed values for every report built here.
        setDownloadfrom(0);
        setCtx(1);
        setCID(381);
    }

    public void setCtx(int ctx) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(ctx, this, 36780).isSupported) {
            return;
        }
        // Each setter writes exactly one named key. The other setters follow the same pattern with
        // their own key and switch bit.
        addRequestXml("ctx", ctx);
    }

    public void setDownloadfrom(int downloadfrom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(downloadfrom, this, 36779).isSupported) {
            return;
        }
        addRequestXml("downloadfrom", downloadfrom);
    }

    public void setIadddown(int iadddown) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(iadddown, this, 36776).isSupported) {
            return;
        }
        addRequestXml("iadddown", iadddown);
    }

    public void setIsbuy(int isbuy) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] & 1) > 0
                && SwordProxy.proxyOneArg(isbuy, this, 36777).isSupported) {
            return;
        }
        addRequestXml("isbuy", isbuy);
    }

    public void setIsonly(int isonly) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(isonly, this, 36775).isSupported) {
            return;
        }
        addRequestXml("isonly", isonly);
    }

    public void setQtype(int qtype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(qtype, this, 36773).isSupported) {
            return;
        }
        addRequestXml("qtype", qtype);
    }

    public void setSongid(long songid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[396] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(songid, this, 36774).isSupported) {
            return;
        }
        // songid is written as a long, so the full song id is kept.
        addRequestXml("songid", songid);
    }

    public void setSongrate(int songrate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(songrate, this, 36778).isSupported) {
            return;
        }
        addRequestXml("songrate", songrate);
    }

    public void setSongtype(int songtype) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[397] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(songtype, this, 36781).isSupported) {
            return;
        }
        addRequestXml("songtype", songtype);
    }
}
