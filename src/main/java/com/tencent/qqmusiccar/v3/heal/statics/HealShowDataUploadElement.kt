/*
 * Collects fields through setters and sends one click or exposure statistic for the heal screen.
 * report reads source and eventType, returning silently if either is null, and then builds an
 * ExposureStatistics or ClickStatistics for that source. The setters must run before report.
 */
package com.tencent.qqmusiccar.v3.heal.statics

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v3.heal.HealViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class HealShowDataUploadElement {

    companion object {}

    internal var source: Int? = null

    internal var itemId: Int? = null

    internal var extraInfo: String? = null

    internal var eventType: Int? = null

    private val viewModel: HealViewModel = HealViewModel.instance

    fun report() {
        // Both values are required; without them nothing is logged or submitted.
        val source = source ?: return
        val eventType = eventType ?: return
        // 1: click, 2: exposure
        when(eventType) {
            2 -> {
                ExposureStatistics.obtainByType(source)
                    .apply {
                        // An unset itemId falls back to the current scene id and is stored in the
                        // field, so a later report on this object reuses it.
                        if (itemId == null) itemId = viewModel.sceneItem.value?.id
                        itemId?.let {
                            addSongId(it.toLong())
                        }
                    }
                    .submit()
            }
            1 -> {
                ClickStatistics.obtainByType(source)
                    .apply {
                        // Clicks add extraInfo as string3 and itemId only when set, with no scene
                        // fallback.
                        extraInfo?.let {
                            addString3(it)
                        }
                        itemId?.let {
                            addSongId(it.toLong())
                        }
                    }
                    .submit()
            }
            else -> {
                MLog.e("HealShowDataUploadElement", "report: 未知的类型 $eventType")
            }
        }
    }

    fun setSource(source: Int?) {
        this.source = source
    }

    fun setItemId(itemId: Int?) {
        this.itemId = itemId
    }

    fun setExtraInfo(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    fun setEventType(eventType: Int?) {
        this.eventType = eventType
    }
}
