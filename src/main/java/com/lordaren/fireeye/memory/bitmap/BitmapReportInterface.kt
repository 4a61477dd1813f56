package com.lordaren.fireeye.memory.bitmap

/**
 * The scene may be null, and each list carries the bitmap entries as strings.
 */
interface BitmapReportInterface {
    /**
     * @param scene 过大 bitmap 的场景
     */
    fun reportExceed(scene: String?, exceedBitmapList: List<String>)

    /**
     * @param scene 存在不可见 bitmap 的场景
     */
    fun reportInvisible(scene: String?, invisibleBitmapList: List<String>)

    /**
     * Reports one bitmap above the size limit: [reportJson] holds its size and creation stack,
     * [files] the saved image.
     */
    fun reportBigBitmap(reportJson: String, files: List<String>)

    /**
     * Reports a group of bitmaps with equal pixels: [reportJson] holds the size and the creation
     * stacks, [files] one saved image.
     */
    fun reportDuplicateBitmap(reportJson: String, files: List<String>)
}
