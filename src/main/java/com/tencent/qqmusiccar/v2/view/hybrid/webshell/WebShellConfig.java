/*
 * Holds web-shell page settings as public mutable fields, filled from an Android Bundle by
 * readFromBundle and read directly by callers. A call to readFromBundle with a non-null bundle
 * overwrites every field, using either the bundle's entry or that call's own default. A null
 * bundle leaves the field initializers in place. Some defaults differ between the two paths, so
 * the result depends on whether readFromBundle ran. Both methods first test a bit in
 * SwordSwitches.switches4 and hand the call to SwordProxy; they return early when the proxy
 * reports it is supported.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webshell;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WebShellConfig {
    public long exposureId = 0;
    public boolean forceDisableShareEntrance = false;
    public boolean forceDisablePushFrom = false;
    public boolean hideMiniBar = false;
    public boolean showPlayerAfterStop = false;

    /**
     * readFromBundle also falls back to this value when the bundle has no "url" entry. An empty
     * string in the bundle is kept as is, because only null triggers the fallback.
     */
    public String url= "http://www.qq.com";
    public String tjReport;
    public String tjReportExtra;

    /**
     * The initializer is true, but readFromBundle uses false when the "showTopBar" key is absent.
     * A bundle without the key therefore hides the top bar, while a config that was never read
     * keeps it shown.
     */
    public boolean showTopBar = true;
    public boolean showTitle = false;// 是否显示标题栏文字
    public boolean transparentTopBar = false;
    public String topBackgroundType;
    public String topBtnsColorType;
    public String topBtnsButtonType;
    public String topBtnsCustomForeColor;

    public boolean unusedFlag = false;
    public int errorType = 0;

    public boolean showBackImage = false;
    public boolean forcePopFromFragment = false;
    public boolean setBackgroundWhite = false;
    public boolean transparentBackground = false;
    public boolean useTextBack = false; // 显示为文本返回按钮
    public boolean showFeedBackBtn = true;
    public boolean permissionToReverseColor = true;
    public boolean forceShowTopShadow = false;
    /**
     * Unlike most flags, this one defaults to true on both paths, as do showFeedBackBtn and
     * permissionToReverseColor.
     */
    public boolean enableLoadReport = true;
    public String prefetchInstanceFlag = null;
    public String customUserAgent = null;

    public boolean topBarScrollHide = false;
    public boolean topBarScrollShrink = false;

    /**
     * Copies bundle entries into the fields, with a default for each missing key. Calling it again
     * overwrites earlier values, and a null bundle is a no-op.
     */
    public void readFromBundle( Bundle args) {
        byte[] switches4 = SwordSwitches.switches4;
        // The test extracts bit 4 of the byte, since >> binds tighter than &. For example, 0x30 >>
        // 4 is 3, and 3 & 1 is 1, so the proxy is consulted; a null switches4 array always skips
        // it.
        if (switches4 != null && (switches4[392] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(args, this, 36741).isSupported) {
            return;
        }

        if (args != null) {
            tjReport = args.getString("tjreport");
            // Empty strings are turned into null, so callers need only a null check to learn that
            // no report value was given.
            if (TextUtils.isEmpty(tjReport)) {
                tjReport = null;
            }

            tjReportExtra = args.getString("tjtjreport");
            if (TextUtils.isEmpty(tjReportExtra)) {
                tjReportExtra = null;
            }

            exposureId = args.getLong("KEY_EXPOSURE_ID", 0);
            forceDisableShareEntrance = args.getBoolean("KEY_FORCE_DISABLE_SHARE_ENTRANCE", false);
            forceDisablePushFrom = args.getBoolean("KEY_FORCE_DISABLE_PUSH_FROM", false);
            hideMiniBar = args.getBoolean("hide_mini_bar", false);
            showPlayerAfterStop = args.getBoolean("show_player_after_stop", false);
            // 读取url
            url = args.getString("url") == null ? "http://www.qq.com" : args.getString("url");
            // Absent keys fall back to false here, not to the field initializer, so showTopBar
            // becomes false after reading a bundle that lacks it.
            showTopBar = args.getBoolean("showTopBar", false);
            showTitle = args.getBoolean("showTitle", false);
            transparentTopBar = args.getBoolean("transparentTopBar", false);
            topBackgroundType = args.getString("topBackgroundType");
            topBtnsColorType = args.getString("topBtnsColorType");
            topBtnsButtonType = args.getString("topBtnsButtonType");
            topBtnsCustomForeColor = args.getString("TOP_BTNS_CUSTOM_FORE_COLOR");
            showBackImage = args.getBoolean("KEY_SHOW_BACK_IMAGE", false);
            // The top progress bar option is kept apart from hideMiniBar.
            unusedFlag = args.getBoolean("TOP_PROGRESS_BAR_HIDE", false);

            errorType = args.getInt("KEY_ERROR_TYPE", 0);
            forceShowTopShadow = args.getBoolean("KEY_FORCE_SHOW_TOP_SHADOW", false);
            enableLoadReport = args.getBoolean("KEY_ENABLE_LOAD_REPORT", true);
            forcePopFromFragment = args.getBoolean("KEY_FORCE_POP_FROM_FRAGMENT", false);
            setBackgroundWhite = args.getBoolean("KEY_SET_BACKGROUND_WHITE", false);
            transparentBackground = args.getBoolean("KEY_TRANSPARENT_BACKGROUND", false);
            useTextBack = args.getBoolean("useTextBack", false);
            showFeedBackBtn = args.getBoolean("SHOW_FEED_BACK_BTN", true);
            permissionToReverseColor = args.getBoolean("PERMISSION_TO_REVERSE_COLOR", true);
            // A null default gives the same result as getString(key), so a missing key leaves
            // these fields null.
            prefetchInstanceFlag = args.getString("PREFETCH_INSTANCE_FLAG", null);
            customUserAgent = args.getString("KEY_CUSTOM_USER_AGENT", null);

            topBarScrollHide = args.getBoolean("KEY_TOP_BAR_SCROLL_HIDE", false);
            topBarScrollShrink = args.getBoolean("KEY_TOP_BAR_SCROLL_SHRINK", false);

        }
    }

    /**
     * Returns the proxy's result, cast to String, when bit 5 of switches4[392] is set and the
     * proxy is supported. Otherwise it returns the field, which is either null or non-empty once
     * readFromBundle has run.
     */
    public String getTjReport() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[392] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36742);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return tjReport;
    }
}
