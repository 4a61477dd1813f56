/*
 * Integer codes 0 to 4 for page-handler events: state changed, leaf added, rebuild, reload error
 * and next-leaf load error.
 */
package com.tencent.qqmusiccommon.appConfig.onlinelistconfig;

public class PageHandlerState {
    public PageHandlerState() {
    }

    public static final int PAGEHANDLERSTATE_STATE_CHANGED = 0;
    public static final int PAGEHANDLERSTATE_ADDLEAF = 1;
    public static final int PAGEHANDLERSTATE_REBUILD = 2;
    public static final int PAGEHANDLERSTATE_RELOAD_ERROR = 3;
    public static final int PAGEHANDLERSTATE_LOAD_NEXTLEAF_ERROR = 4;
}
