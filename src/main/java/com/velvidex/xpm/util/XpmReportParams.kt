/*
 * Carries the results for one monitoring window, as assembled by XpmUtil.buildReportParams.
 * Constructor values are fixed. The scores for other baselines, the dropped-frame buckets, extras,
 * frame times and frame-rate list are filled in after construction.
 */
package com.velvidex.xpm.util

/**
 * @description: XpmReport的参数, 由计算结果组装
 */
class XpmReportParams (
    // 监控类型
    val type: Int,
    // 监控位置
    val location: String,
    // 卡顿分
    val score: Int,
    // 最大耗时
    val maxTime: Double,
    // 平均耗时
    val avgTime: Double,
    // 调用栈
    val stack: String?,
    val totalTime: Long
) {

    // 卡顿分数: 基准等级15
    var scoreRely15: Int = 0

    // 卡顿分数: 基准等级10
    var scoreRely10: Int = 0

    // 卡顿分数: 基准等级5
    var scoreRely5: Int = 0

    // 掉帧数: 0帧
    var miss0FrameCount: Int = 0

    // 掉帧数: 1帧
    var miss1FrameCount: Int = 0

    // 掉帧数: 2帧
    var miss2FrameCount: Int = 0

    // 掉帧数: 3帧
    var miss3FrameCount: Int = 0

    // 掉帧数: 4帧
    var miss4FrameCount: Int = 0

    // 掉帧数: 5帧及以上
    var missAbove5FrameCount: Int = 0

    // 拓展信息
    var extra: Map<String, String>? = null

    // 每帧耗时记录
    val frameTimes = ArrayList<Long>()

    /**
     * Replaced by the caller's list in buildReportParams, and printed as originFrameRateList.
     */
    var frameRateList = ArrayList<Int>();

    /**
     * Builds a single-line summary of every field except frameTimes, with frameRateList joined by
     * commas.
     */
    override fun toString(): String {
        var frameRateListStr = frameRateList.joinToString(separator = ",");
        return """type is $type ,location is $location ,score is $score """
            .plus(""",scoreRely15 = $scoreRely15 ,scoreRely10 = $scoreRely10 ,scoreRely5 = $scoreRely5 """)
            .plus(""",maxTime is $maxTime ,avgTime is $avgTime ,miss0FrameCount = $miss0FrameCount """)
            .plus(""",miss1FrameCount = $miss1FrameCount ,miss2FrameCount = $miss2FrameCount """)
            .plus(""",miss3FrameCount = $miss3FrameCount ,miss4FrameCount = $miss4FrameCount """)
            .plus(""",missAbove5FrameCount = $missAbove5FrameCount ,totalTime = $totalTime""")
            .plus(""",originFrameRateList = $frameRateListStr""")
            .plus(""",stack is $stack""")
            .plus("""extra is ${extra}""")
        

    }


}
