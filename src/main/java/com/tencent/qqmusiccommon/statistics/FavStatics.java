/*
 * Builds a favourite-action statistics record of type 25 and passes it to the search behaviour
 * helper. The constructor stores the trace as its own field. It packs content id, source,
 * like-from code and action status into ExtArgs, Base64-encodes them under "string26", then calls
 * report() at once. Later addArgs calls stack extra ExtArgs into extInfo, which finalizeReport
 * writes as "ext" before ending the build. Each guarded method first lets SwordProxy answer when
 * its switch bit is set and the proxy reports support.
 */
package com.tencent.qqmusiccommon.statistics;

import android.text.TextUtils;

import com.tencent.mobileqq.webviewplugin.ExtArgs;
import com.tencent.mobileqq.webviewplugin.ExtArgsStack;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper;
import com.tencent.qqmusiccommon.util.music.ExtraInfo;
import com.tencent.qqmusiccommon.util.music.PlayExtraInfoManager;

public class FavStatics extends StaticsXmlBuilder {
    private final String actionStatusKey;
    private final String contentIdKey;
    private final String extDataKey;
    private final String fromKey;

    /**
     * Holds every ExtArgs accepted by addArgs; its combined ext string is cached in extInfo.
     */
    private final ExtArgsStack argsStack;
    /**
     * Stays null until addArgs accepts non-empty arguments, and finalizeReport reads it.
     */
    private String extInfo;
    private final String likeFromKey;
    private final String traceKey;

    /**
     * Looks first at the song's own trace, then, if that is empty, at the trace in its play extra
     * info. A null song or a null result gives an empty string, so the constructor never stores
     * null as the trace.
     */
    private static String getTraceFromSong(SongInfo songInfo) {
        String stringFromtSong;
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1383] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 33472);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (songInfo != null) {
            stringFromtSong = songInfo.getTrace();
            // Fall back to the trace kept in the song's play extra info
            if (TextUtils.isEmpty(stringFromtSong)) {
                ExtraInfo extraInfo = PlayExtraInfoManager.INSTANCE.getExtraInfo(songInfo);
                if (extraInfo != null) {
                    stringFromtSong = extraInfo.getTrace();
                }
            }
        } else {
            stringFromtSong = "";
        }
        return stringFromtSong != null ? stringFromtSong : "";
    }

    public FavStatics report() {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1384] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 33475);
            if (proxyOneArg.isSupported) {
                return (FavStatics) proxyOneArg.result;
            }
        }
        SearchBehaviourHelper.INSTANCE.attachFavStatics(this);
        return this;
    }

    public FavStatics(String str, int i, String str2, String str3, Boolean bool) {
        super(25);
        this.traceKey = "trace";
        this.contentIdKey = "content_id";
        this.likeFromKey = "like_from";
        this.actionStatusKey = "action_status";
        this.fromKey = "from";
        this.extDataKey = "string26";
        this.argsStack = new ExtArgsStack();
        this.extInfo = null;
        putString(this.traceKey, str2);
        ExtArgs extArgs = new ExtArgs();
        extArgs.putParam(this.contentIdKey, str);
        extArgs.putParam(this.fromKey, str3);
        extArgs.putParam(this.likeFromKey, String.valueOf(i));
        // Unboxes bool, so a null Boolean throws; true is stored as "1" and false as "0".
        extArgs.putParam(this.actionStatusKey, String.valueOf(bool.booleanValue() ? 1 : 0));
        // getBytes() uses the platform default charset, and the Base64 output bytes are turned
        // back into a String for the field.
        putString(this.extDataKey, new String(Base64.encode(extArgs.toString().getBytes())));
        // report() runs inside the constructor, so the helper gets this object before any addArgs,
        // setSongType or setFrom call; those calls then change the same instance.
        report();
    }

    public FavStatics(String str, int i, SongInfo songInfo, String str2, Boolean bool) {
        // getTraceFromSong runs before the main constructor and turns a missing song or trace into
        // an empty string.
        this(str, i, getTraceFromSong(songInfo), str2, bool);
    }

    public FavStatics addArgs(ExtArgs extArgs) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr != null && ((bArr[1384] >> 1) & 1) > 0) {

            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(extArgs, this, 33474);
            if (proxyOneArg.isSupported) {

                return (FavStatics) proxyOneArg.result;
            }
        }
        // Null or empty arguments are ignored. Otherwise extInfo is rebuilt from the whole stack,
        // so it reflects every accepted push and not only the latest.
        if (extArgs != null && extArgs.hasParams()) {
            this.argsStack.push(extArgs);
            this.extInfo = this.argsStack.toExtString();
        }
        return this;
    }

    public void setFrom(String str) {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr == null || ((bArr[1384] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 33477).isSupported) {
            // Runs only when the proxy does not handle the call, and stores this instance through
            // FavStaticsHelper under the key str.
            FavStaticsHelper.INSTANCE.saveTempFavStatics(str, this);
        }
    }

    public void finalizeReport() {
        byte[] bArr = SwordSwitches.switches3;
        if (bArr == null || ((bArr[1384] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 33476).isSupported) {
            // An "ext" already in the map wins. extInfo is written only when non-empty; with no
            // addArgs call it stays null and no key is added.
            if (!getParamMap().containsKey("ext") && !TextUtils.isEmpty(this.extInfo)) {
                putString("ext", this.extInfo);
            }
            // endBuild runs whether or not "ext" was added, so addArgs must be called before this.
            endBuild();
        }
    }

    /** The song type of the favourited song. */
    public FavStatics setSongType(String songType) {
        putString("song_type", songType);
        return this;
    }
}
