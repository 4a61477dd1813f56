/*
 * Builds one click report on top of StaticsXmlBuilder, always created with type 62, by chaining
 * setters that write keys into the builder's parameters and return the same object. Values for the
 * "ext" key can be given directly (the target constructor, addExt, addEncodedExt, setExtra) or
 * queued as ExtArgs on a per-instance stack by addExtArgs, addCarInfo, addTjReport and setTrace.
 * submit, which send and report also call, pushes the search behaviour args onto that stack, turns
 * the stack into "ext" only when no explicit "ext" was set, and then calls endBuild. Most methods
 * first consult a bit of SwordSwitches.switches3 and, when a Sword proxy reports the call as
 * supported, return the proxy's result in place of running their own body.
 */
package com.tencent.qqmusiccommon.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mobileqq.webviewplugin.ExtArgs;
import com.tencent.mobileqq.webviewplugin.ExtArgsStack;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper;

import org.jetbrains.annotations.NotNull;

public class ClickStatistics extends StaticsXmlBuilder {

    private final String countKey = "count";
    private final String appNameKey = "appname";
    private final String targetTypeKey = "targettype";
    private final String targetIdKey = "targetid";
    private final String focusIdKey = "focusid";
    private final String cvKey = "cv";
    private final String ctKey = "ct";
    private final String openUdidKey = "openudid";
    private final String udidKey = "udid";
    private final String payChannelKey = "paychannel";
    private final String resultKey = "result";
    private final String fromKey = "from";

    private final String tjStrKey = "tj_str";
    /**
     * Per-report queue of ExtArgs. Nothing on it becomes a parameter until submit, and then only
     * as "ext" when that key is still absent, so an explicit ext means the queued tj_car,
     * tjreport, trace and search args are not sent at all.
     */
    private final ExtArgsStack extArgs = new ExtArgsStack();

    /**
     * Factory used by with(); without a patch it returns a fresh instance through the two-argument
     * constructor, which writes the same keys as the one-argument one.
     */
    public static ClickStatistics obtainByType(int clickid) {
        // Sword hot-patch hook: a patched implementation may replace this call
        byte[] switches = SwordSwitches.switches3;
        // Every Sword guard in this class has this shape: a null switches3 array or a clear bit
        // skips the proxy entirely and the normal body runs.
        if (switches != null && ((switches[1392] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(clickid, null, 33544);
            // isSupported false means the proxy did not take the call, so control falls through to
            // the plain construction below.
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        return new ClickStatistics(clickid, true);
    }

    /**
     * Puts 0 under "clickid" and the argument under "clicktype", so the identifier a caller passes
     * is reported as clicktype.
     */
    public ClickStatistics(int clickid) {
        super(62);
        putInt("clickid", 0);
        putInt("clicktype", clickid);
    }

    /**
     * Writes the same two keys as the one-argument constructor; obtainByType and with() build
     * their reports through this one.
     */
    public ClickStatistics(int clickid, boolean flag) {
        super(62);
        putInt("clickid", 0);
        putInt("clicktype", clickid);
    }

    /**
     * A click on a target of a page: the target's type and id, the page it was clicked from, the
     * statistics string the server gave the target and an ext (an empty ext is left out).
     */
    public ClickStatistics(int targetType, long targetId, int from, String tjStr, String ext) {
        // Still type 62, so this click shares the report type of the clickid-based constructors
        // but carries targettype, targetid, from and tj_str instead of clickid and clicktype.
        super(62);
        putInt(targetTypeKey, targetType);
        putLong(targetIdKey, targetId);
        putInt(fromKey, from);
        putString(tjStrKey, tjStr);
        // Stored unencoded; a non-empty ext set here counts as explicit, so submit will not
        // replace it with the collected stack.
        addExt(ext, false);
    }

    /** The same click with no ext. */
    public ClickStatistics(int targetType, long targetId, int from, String tjStr) {
        this(targetType, targetId, from, tjStr, null);
    }

    /**
     * The one-argument report with one more int value under key.
     */
    public ClickStatistics(int clickid, String key, int value) {
        // Delegates first so clickid and clicktype are already present before the extra int is
        // added.
        this(clickid);
        putInt(key, value);
    }

    /**
     * A pay click: the one-argument report with where the payment was opened from, its pay channel
     * and result.
     */
    public ClickStatistics(Context context, int clickid, String from, int payChannel, int result) {
        // Here from is a String, stored under the same "from" key that the target constructor
        // fills with an int.
        this(clickid);
        putString(fromKey, from);
        putInt(payChannelKey, payChannel);
        putInt(resultKey, result);
    }

    public ClickStatistics addExtArgs(ExtArgsStack args) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1394] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(args, this, 33554);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        // A null stack or one with no args is ignored; otherwise its args are pushed onto this
        // report's own stack, which submit later serialises.
        if (args != null && args.hasArgs()) {
            extArgs.pushAll(args);
        }
        return this;
    }

    public ClickStatistics addExtFromStack(ExtArgsStack source) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1393] >> 5) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(source, this, 33550);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        // Writes "ext" only when the stack has args and its toExtString result is non-empty, so an
        // empty serialisation leaves the parameters as they were.
        if (source != null && source.hasArgs()) {
            String ext = source.toExtString();
            if (!TextUtils.isEmpty(ext)) {
                putString("ext", ext);
            }
        }
        return this;
    }

    /**
     * Same as addExt(ext, true): the value is Base64-encoded before it is stored as "ext".
     */
    public ClickStatistics addEncodedExt(String ext) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1393] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(ext, this, 33551);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        return addExt(ext, true);
    }

    public ClickStatistics addExt(String ext, boolean needEncode) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1393] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyMoreArgs(new Object[] { ext, Boolean.valueOf(needEncode) }, this, 33552);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        // A null or empty ext is dropped without touching existing parameters, which keeps
        // submit's stack fallback available.
        if (!TextUtils.isEmpty(ext)) {
            String str;
            if (needEncode) {
                // getBytes() uses the platform default charset, so for non-ASCII text the encoded
                // result depends on that charset.
                str = new String(Base64.encode(ext.getBytes()));
            } else {
                str = ext;
            }
            putString("ext", str);
        }
        return this;
    }

    /**
     * Like each addIntN, addStrN and addStringN setter here, this runs the Sword check, then
     * writes one key and returns this for chaining; when a patch handles the call, the proxy's
     * result is returned instead of this.
     */
    public ClickStatistics addInt10(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 5) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33566);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int10", var);
        return this;
    }

    public ClickStatistics addInt11(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33567);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int11", var);
        return this;
    }

    public ClickStatistics addInt12(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33568);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int12", var);
        return this;
    }

    public ClickStatistics addInt6(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && (switches[1395] & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33561);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int6", var);
        return this;
    }

    public ClickStatistics addInt7(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33562);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int7", var);
        return this;
    }

    public ClickStatistics addInt8(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33563);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int8", var);
        return this;
    }

    public ClickStatistics addInt9(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33564);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("int9", var);
        return this;
    }

    /**
     * Writes the long under the same "int9" key that addInt9 uses for an int.
     */
    public ClickStatistics addLong9(long var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1395] >> 4) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33565);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putLong("int9", var);
        return this;
    }

    /**
     * addResId and addResIdLong both write "resid" (as setResourceId does with a string), and
     * addResType and addResTypeLong both write "restype"; they differ only in the value's type.
     */
    public ClickStatistics addResId(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1396] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33570);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("resid", var);
        return this;
    }

    public ClickStatistics addResIdLong(long var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && (switches[1396] & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33569);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putLong("resid", var);
        return this;
    }

    public ClickStatistics addResType(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1396] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33572);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putInt("restype", var);
        return this;
    }

    public ClickStatistics addResTypeLong(long var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1396] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33571);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putLong("restype", var);
        return this;
    }

    /**
     * When a Sword patch handles submit, the method returns at once, so neither the search args
     * nor endBuild run here.
     */
    public void submit() {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1397] >> 4) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(null, this, 33581);
            if (proxys.isSupported) {
                return;
            }
        }
        // The contains check keeps the stack from getting a second copy of the search args when
        // the stack already holds them, for example on a repeated submit.
        ExtArgs exposureArgs = SearchBehaviourHelper.INSTANCE.createSearchArgs();

        if (!extArgs.contains(exposureArgs)) {
            extArgs.push(exposureArgs);
        }
        // Fall back to the collected ext args when no explicit "ext" was set
        if (!getParamMap().containsKey("ext") && extArgs.hasArgs()) {
            addExtFromStack(extArgs);
        }

        // endBuild comes last so that every key, including the fallback ext, is in place before it
        // runs.
        endBuild();
    }

    public ClickStatistics addSongId(long var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1393] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33548);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putLong("songid", var);
        return this;
    }

    @NotNull
    public ClickStatistics addStr3(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1396] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33576);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putString("str3", var);
        return this;
    }

    @NotNull
    public ClickStatistics addString12(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1397] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33580);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putString("string12", var);
        return this;
    }

    @NotNull
    public ClickStatistics addString26(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && (switches[1397] & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33577);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putString("string26", var);
        return this;
    }

    @NotNull
    public ClickStatistics addString3(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1396] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33575);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putString("string3", var);
        return this;
    }

    @NotNull
    public ClickStatistics addString4(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1397] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33579);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        putString("string4", var);
        return this;
    }

    public ClickStatistics addCarInfo(String carInfo) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1394] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(carInfo, this, 33555);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ClickStatistics) proxys.result;
            }
        }
        // Car info is not a parameter of its own: it is queued as a tj_car arg and reaches the
        // report only through submit's ext fallback.
        if (!TextUtils.isEmpty(carInfo)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tj_car", carInfo);
            this.extArgs.push(extArgs);
        }
        return this;
    }

    /**
     * A null or empty report is ignored. Otherwise it is queued under "tjreport" for the ext
     * fallback in submit(), as in ExposureStatistics.
     */
    public ClickStatistics addTjReport(String report) {
        if (!TextUtils.isEmpty(report)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tjreport", report);
            this.extArgs.push(extArgs);
        }
        return this;
    }

    /** What the click did, e.g. 1 = on the title (play), 2 = on a content item. */
    public ClickStatistics setActionType(int actionType) {
        putInt("actiontype", actionType);
        return this;
    }

    /** The category (class) id the click happened in. */
    public ClickStatistics setClassId(int classId) {
        putInt("classid", classId);
        return this;
    }

    /** The position of what was clicked. */
    public ClickStatistics setPosition(int position) {
        putInt("position", position);
        return this;
    }

    /** The sort order chosen. */
    public ClickStatistics setSortType(int sortType) {
        putInt("sorttype", sortType);
        return this;
    }

    /** Statistics of the given id, to fill and then send (same as obtainByType). */
    public static ClickStatistics with(int id) {
        return obtainByType(id);
    }

    /** The report's extra position string (e.g. "1_69_0_0_0"), sent as its "ext". */
    public ClickStatistics setExtra(String extra) {
        // Because submit checks only whether an "ext" key exists, setting it here also stops the
        // queued stack args (tjreport, trace, tj_car, search args) from being sent.
        putString("ext", extra);
        return this;
    }

    /** Sends the statistics (same as submit). */
    public void send() {
        submit();
    }

    /** Sends the statistics (same as submit). */
    public void report() {
        submit();
    }

    /** The id of what the statistics are about when it is a string (a video's vid), sent as "resid". */
    public ClickStatistics setResourceId(String resourceId) {
        // Shares the "resid" key with addResId and addResIdLong, here with a string value.
        putString("resid", resourceId);
        return this;
    }

    /**
     * The recommendation trace of what was clicked. A null or empty trace is ignored; otherwise it
     * is queued under "trace" for the ext fallback in submit(), like addTjReport.
     */
    public ClickStatistics setTrace(String trace) {
        if (!TextUtils.isEmpty(trace)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("trace", trace);
            this.extArgs.push(extArgs);
        }
        return this;
    }

    /** Which button of a dialog was clicked (e.g. 1 = declined, 2 = confirmed). */
    public ClickStatistics setButtonType(int buttonType) {
        putInt("buttontype", buttonType);
        return this;
    }

    /** What the click switched to (e.g. 2 = on, 1 = off). */
    public ClickStatistics setClickResult(int clickResult) {
        putInt("clickresult", clickResult);
        return this;
    }

    /** The tab the click happened in. */
    public ClickStatistics setTab(int tab) {
        putInt("tab", tab);
        return this;
    }

    /** The sub tab the click happened in. */
    public ClickStatistics setSubTab(int subTab) {
        putInt("subtab", subTab);
        return this;
    }

    /** The id of what was clicked, as a string (e.g. an album mid). */
    public ClickStatistics setContentId(String contentId) {
        putString("contentid", contentId);
        return this;
    }
}
