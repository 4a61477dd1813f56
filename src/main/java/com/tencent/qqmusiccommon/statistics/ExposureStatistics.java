/*
 * Builds one exposure report on StaticsXmlBuilder with type 1000011, keyed by an "id" put at
 * construction and filled by chained setters that each store one value and return the same object.
 * ExtArgs from addExtArgs, addTjReport and addCarInfo collect on a per-instance stack. submit,
 * also reached through send and report, adds the search behaviour args to that stack, serialises
 * it into "ext" only if no "ext" is already present, and then calls endBuild. Most methods first
 * check a bit of SwordSwitches.switches3 and return a Sword proxy's result instead of running
 * their own body when the proxy supports the call. The static factories with and create both route
 * to obtainByType.
 */
package com.tencent.qqmusiccommon.statistics;

import android.text.TextUtils;

import com.tencent.mobileqq.webviewplugin.ExtArgs;
import com.tencent.mobileqq.webviewplugin.ExtArgsStack;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper;

import org.jetbrains.annotations.NotNull;

public class ExposureStatistics extends StaticsXmlBuilder {

    /**
     * Queue of ExtArgs for this report only; its content becomes the "ext" parameter in submit,
     * and only when setExtra or an earlier addExtFromStack has not already set that key.
     */
    private final ExtArgsStack extArgs = new ExtArgsStack();

    /**
     * The int argument widens to long, so this calls the (long, boolean) constructor: the id is
     * stored with putLong and the int constructor's debug log is not written. For example,
     * obtainByType(5) puts 5L under "id".
     */
    public static ExposureStatistics obtainByType(int statisticsType) {
        // Sword hot-patch hook: a patched implementation may replace this call
        byte[] switches = SwordSwitches.switches3;
        // A null switches3 array or a clear bit skips the proxy, and the plain constructor call
        // below runs.
        if (switches != null && ((switches[1376] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(statisticsType, null, 33415);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        return new ExposureStatistics(statisticsType, true);
    }

    /**
     * Builds through the same constructor as obtainByType; the only difference is that the caller
     * can pass an id outside int range.
     */
    public static ExposureStatistics obtainById(long statisticsId) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1376] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(statisticsId, null, 33416);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        return new ExposureStatistics(statisticsId, true);
    }

    /**
     * Only this constructor logs the type through MLog.d and stores "id" with putInt; neither
     * factory method comes here.
     */
    public ExposureStatistics(int statisticsType) {
        super(1000011);
        MLog.d("ExposureStatistics", "Statistics type = " + statisticsType);
        putInt("id", statisticsType);
    }

    /**
     * Stores the id as a long; both factory methods, and so with and create, build their reports
     * here.
     */
    public ExposureStatistics(long statisticsId, boolean flag) {
        super(1000011);
        putLong("id", statisticsId);
    }

    public ExposureStatistics addExtArgs(ExtArgsStack args) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && (switches[1378] & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(args, this, 33425);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // A null stack or one without args is ignored; otherwise all its args join this report's
        // stack for submit to serialise.
        if (args != null && args.hasArgs()) {
            extArgs.pushAll(args);
        }
        return this;
    }

    public ExposureStatistics addTjReport(String report) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1377] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(report, this, 33424);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // A null or empty report is skipped. Otherwise a one-entry ExtArgs under "tjreport" joins
        // the stack, reaching the report only through submit's ext fallback.
        if (!TextUtils.isEmpty(report)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tjreport", report);
            this.extArgs.push(extArgs);
        }
        return this;
    }

    public ExposureStatistics addExposureAction(int exposureAction) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1380] >> 4) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(exposureAction, this, 33445);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // Unlike tjreport, the exposure action is written directly as a parameter, so it is sent
        // whether or not an explicit ext is set.
        putInt("exposure_action", exposureAction);
        return this;
    }

    public ExposureStatistics addExposureDuration(long exposureDuration) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1380] >> 5) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(exposureDuration, this, 33446);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // Stored as given, with no unit conversion here, so callers decide the duration's unit.
        putLong("exposure_duration", exposureDuration);
        return this;
    }

    public ExposureStatistics addExtFromStack(ExtArgsStack source) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1377] >> 4) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(source, this, 33421);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // "ext" is written only when the stack has args and toExtString gives a non-empty string;
        // otherwise the parameters stay unchanged.
        if (source != null && source.hasArgs()) {
            String ext = source.toExtString();
            if (!TextUtils.isEmpty(ext)) {
                putString("ext", ext);
            }
        }
        return this;
    }

    /**
     * Each addIntN and addStrN setter runs the Sword check, then writes its one key and returns
     * this for chaining; a supported proxy's result replaces this.
     */
    public ExposureStatistics addInt5(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33435);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("int5", var);
        return this;
    }

    public ExposureStatistics addInt6(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33436);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("int6", var);
        return this;
    }

    public ExposureStatistics addInt7(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 4) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33437);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("int7", var);
        return this;
    }

    public ExposureStatistics addInt8(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 5) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33438);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("int8", var);
        return this;
    }

    public ExposureStatistics addInt9(int var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33439);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("int9", var);
        return this;
    }

    public ExposureStatistics addLong9(long longType) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1379] >> 7) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(longType, this, 33440);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // Writes the long under the same "int9" key that addInt9 uses for an int.
        putLong("int9", longType);
        return this;
    }

    public ExposureStatistics addResId(long resId) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1378] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(resId, this, 33428);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putLong("resid ", resId);
        return this;
    }

    public ExposureStatistics addResType(int resType) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1378] >> 5) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(resType, this, 33430);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putInt("restype", resType);
        return this;
    }

    public void submit() {
        byte[] switches = SwordSwitches.switches3;
        // When a Sword patch handles submit, the method returns before the search args are pushed
        // or endBuild is called.
        if (switches != null && ((switches[1380] >> 6) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(null, this, 33447);
            if (proxys.isSupported) {
                return;
            }
        }
        // The contains check means the search args are pushed at most once per stack, even if
        // submit runs more than once.
        ExtArgs exposureArgs = SearchBehaviourHelper.INSTANCE.createSearchArgs();

        if (!extArgs.contains(exposureArgs)) {
            extArgs.push(exposureArgs);
        }
        // Fall back to the collected ext args when no explicit "ext" was set
        if (!getParamMap().containsKey("ext") && extArgs.hasArgs()) {
            addExtFromStack(extArgs);
        }

        // endBuild runs only after the fallback ext has been added, so the built report includes
        // it.
        endBuild();
    }

    public ExposureStatistics addSongId(long songid) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1378] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(songid, this, 33426);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putLong("songid", songid);
        return this;
    }

    @NotNull
    public ExposureStatistics addStr2(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && (switches[1380] & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33441);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // addStr2, addStr20, addStr3 and addStr6 write the keys "str2", "str20", "str3" and "str6"
        // exactly as spelled.
        putString("str2", var);
        return this;
    }

    @NotNull
    public ExposureStatistics addStr20(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1380] >> 3) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33444);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putString("str20", var);
        return this;
    }

    @NotNull
    public ExposureStatistics addStr3(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1380] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33442);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putString("str3", var);
        return this;
    }

    @NotNull
    public ExposureStatistics addStr6(String var) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1380] >> 2) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(var, this, 33443);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        putString("str6", var);
        return this;
    }

    public ExposureStatistics addCarInfo(String carInfo) {
        byte[] switches = SwordSwitches.switches3;
        if (switches != null && ((switches[1377] >> 1) & 1) > 0) {
            SwordProxyResult proxys = SwordProxy.proxyOneArg(carInfo, this, 33418);
            if (proxys.isSupported) {
                return (com.tencent.qqmusiccommon.statistics.ExposureStatistics) proxys.result;
            }
        }
        // Car info is queued as a tj_car arg rather than stored as a parameter, so it is sent only
        // inside the ext that submit builds from the stack.
        if (!TextUtils.isEmpty(carInfo)) {
            ExtArgs extArgs = new ExtArgs();
            extArgs.putParam("tj_car", carInfo);
            this.extArgs.push(extArgs);
        }
        return this;
    }

    /** The category (class) id of what was shown. */
    public ExposureStatistics setClassId(int classId) {
        putInt("classid", classId);
        return this;
    }

    /** The position of what was shown. */
    public ExposureStatistics setPosition(int position) {
        putInt("position", position);
        return this;
    }

    /** Where what was shown comes from. */
    public ExposureStatistics setSourceType(int sourceType) {
        putInt("sourcetype", sourceType);
        return this;
    }

    /** The kind of exposure. */
    public ExposureStatistics setExposureType(int exposureType) {
        putInt("exposure_type", exposureType);
        return this;
    }

    /** Statistics of the given id, to fill and then send (same as obtainByType). */
    public static ExposureStatistics with(int id) {
        return obtainByType(id);
    }

    /** Statistics of the given id, to fill and then send (same as obtainByType). */
    public static ExposureStatistics create(int id) {
        // Identical to with(): both simply return obtainByType(id).
        return obtainByType(id);
    }

    /** The report's extra position string (e.g. "1_69_0_0_0"), sent as its "ext". */
    public ExposureStatistics setExtra(String extra) {
        // Because submit only tests for the presence of "ext", a value set here replaces the
        // stack-based ext entirely.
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
    public ExposureStatistics setResourceId(String resourceId) {
        putString("resid", resourceId);
        return this;
    }

    /** The tab of what was shown. */
    public ExposureStatistics setTab(int tab) {
        putInt("tab", tab);
        return this;
    }

    /** The sub tab of what was shown. */
    public ExposureStatistics setSubTab(int subTab) {
        putInt("subtab", subTab);
        return this;
    }

    /** The id of what was shown, as a string (e.g. an album mid). */
    public ExposureStatistics setContentId(String contentId) {
        putString("contentid", contentId);
        return this;
    }
}
