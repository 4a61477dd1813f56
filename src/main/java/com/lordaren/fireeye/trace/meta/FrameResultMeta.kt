/*
 * Holds one scene's aggregated frame results: average durations per stage, drop levels and sums,
 * refresh rate, FPS and stall timings. The class overrides equals and hashCode because a data
 * class would otherwise compare its LongArray and IntArray properties by reference. With the
 * overrides, two results whose arrays hold the same values count as equal, and they hash the same,
 * so they behave as expected in sets and maps.
 */
package com.lordaren.fireeye.trace.meta

public data class FrameResultMeta(
    public val sceneName: String?,                   // 场景名
    public val avgDurations: LongArray,              // 各阶段平均耗时
    public val dropLevel: IntArray,                  // 掉帧等级
    public val dropSum: IntArray,                    // 掉帧总数
    public val avgDroppedFrame: Float,               // 平均掉帧
    public val avgRefreshRate: Float,                // 平均刷新率
    public val totalDuration: Long = 0,              // 渲染总耗时
    public val suspendDuration: Long = 0,            // 卡顿时长
    public val usageDuration: Long = 0,              // 活跃时长
    public val avgFps: Float,                        // 平均FPS
    public val totalCount: Int = 0,                  // 总计帧数
    public val suspendLine: Long = 0,                // 卡顿线
) {
    /**
     * Returns true for the same reference, then checks every property in order and stops at the
     * first one that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass, so null and any object of another runtime class are
        // rejected here, and the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as FrameResultMeta

        if (sceneName != other.sceneName) return false
        // contentEquals compares the elements of the two arrays, so arrays that are different
        // objects but hold the same values still match.
        if (!avgDurations.contentEquals(other.avgDurations)) return false
        if (!dropLevel.contentEquals(other.dropLevel)) return false
        if (!dropSum.contentEquals(other.dropSum)) return false
        if (avgDroppedFrame != other.avgDroppedFrame) return false
        if (avgRefreshRate != other.avgRefreshRate) return false
        if (totalDuration != other.totalDuration) return false
        if (suspendDuration != other.suspendDuration) return false
        if (usageDuration != other.usageDuration) return false
        if (avgFps != other.avgFps) return false
        if (totalCount != other.totalCount) return false
        if (suspendLine != other.suspendLine) return false

        return true
    }

    /**
     * Folds every property into the hash with a multiplier of 31, the same fields that equals
     * checks, so equal results always hash alike; a null sceneName contributes 0 to the starting
     * value.
     */
    override fun hashCode(): Int {
        var result = sceneName?.hashCode() ?: 0
        result = 31 * result + avgDurations.contentHashCode()
        result = 31 * result + dropLevel.contentHashCode()
        result = 31 * result + dropSum.contentHashCode()
        result = 31 * result + avgDroppedFrame.hashCode()
        result = 31 * result + avgRefreshRate.hashCode()
        result = 31 * result + totalDuration.hashCode()
        result = 31 * result + suspendDuration.hashCode()
        result = 31 * result + usageDuration.hashCode()
        result = 31 * result + avgFps.hashCode()
        // totalCount is already an Int, so it is added directly without calling hashCode.
        result = 31 * result + totalCount
        result = 31 * result + suspendLine.hashCode()
        return result
    }
}
