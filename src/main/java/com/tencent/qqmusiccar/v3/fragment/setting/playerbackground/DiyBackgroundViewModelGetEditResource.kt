/*
 * Loads a saved DIY background from dir into resourceRef. The file background.png is required,
 * while mask.png and the business_id and is_top_adjust fields of the JSON config are optional. A
 * Unit result means success. A null result means the background could not be decoded, and
 * resourceRef is left as it was.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import java.io.File
import kotlin.jvm.internal.Ref

internal class DiyBackgroundViewModelGetEditResource(
    private val dir: File,
    private val resourceRef: Ref.ObjectRef<DiyEditResource>
) {
    suspend operator fun invoke(): Unit? {
        val diyBackgroundUtil = DiyBackgroundUtil
        // 从dir中读取config文件的json资源
        val configJson = GsonHelper.safeStringToJsonObject(diyBackgroundUtil.readJson(dir))
        // 从dir中读取封面图
        val original = diyBackgroundUtil.decodeBitmapFromDir(File(dir, "background.png"))
            ?: return null
        // 从dir中读取遮罩图
        val mask = diyBackgroundUtil.decodeBitmapFromDir(File(dir, "mask.png"))
        // 获取 businessId
        val businessId = configJson?.get("business_id")?.asStringOrEmpty()
        // 上次调整状态
        val lastTopAdjust = configJson?.get("is_top_adjust")?.asBoolean == true
        // This line runs only after the background has decoded, so a non-null return always means
        // element was just replaced.
        resourceRef.element = DiyEditResource(
            original = original,
            mask = mask,
            isTopAdjust = lastTopAdjust,
            businessId = businessId
        )
        return Unit
    }
}
