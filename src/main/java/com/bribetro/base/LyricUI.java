/*
 * Abstract base for lyric views that holds the LyricUIInterface used to drive horizontal
 * scrolling. Given null, the constructor installs a fallback whose isXScrolling reports false and
 * whose other methods do nothing after the SwordProxy switch check, so subclasses can call
 * uiInterface without a null test.
 */
package com.bribetro.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class LyricUI {

    /**
     * Public and static, so a change here applies to every instance.
     */
    public static int defaultWidth = 100;
    /** Shared counter of the ids handed to lyric views. */
    public static int mIdGen = 0;

    protected LyricUIInterface uiInterface;

    public LyricUI(LyricUIInterface lUiInterface) {
        this.uiInterface = lUiInterface;
        if (uiInterface == null) {
            // Anonymous fallback; its void methods have empty bodies, so a call does nothing
            // beyond the proxy check.
            this.uiInterface = new LyricUIInterface() {

                @Override
                public boolean isXScrolling() {
                    if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[579] >> 3 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71836);
                        if (result.isSupported) {
                            return ((Boolean) result.result).booleanValue();
                        }
                    }
                    return false;
                }

                @Override
                public void setXScrolling(boolean isXScrolling) {
                    // The value passed in is not stored, which is why isXScrolling keeps returning
                    // false.
                    if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[579] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isXScrolling), this, 71837).isSupported) {
                    }
                }

                @Override
                public void scrollToXPos(int xScrollPos, int elapse) {
                    if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[580] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(xScrollPos), Integer.valueOf(elapse)}, this, 71841).isSupported) {

                    }
                }

                @Override
                public void setFinalXPos(int xScrollPos) {
                    if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[580] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(xScrollPos), this, 71843).isSupported) {

                    }
                }

                @Override
                public void scrollToXYPos(int xScrollPos, int position) {
                    if (SwordSwitches.switches7 == null || (SwordSwitches.switches7[580] >> 1 & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(xScrollPos), Integer.valueOf(position)}, this, 71842).isSupported) {

                    }
                }
            };
        }
    }
}
