/*
 * Class with only a private constructor, so it cannot be instantiated.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.scheduler;

/**
 * Description 调度工具
 */

public class SchedulerUtil {
    private SchedulerUtil() {
    }
}
