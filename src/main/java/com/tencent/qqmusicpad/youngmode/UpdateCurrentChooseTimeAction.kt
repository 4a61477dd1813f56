/*
 * Applies a chosen young-mode time option. It persists the option, publishes it through the
 * manager's live value, and then opens young mode and starts monitoring on the UI scope.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccommon.SimpleMMKV

internal class UpdateCurrentChooseTimeAction(
    private val item: YoungModeChooseTimeItem
): () -> Unit {
    override fun invoke() {
        SimpleMMKV.mmkv.putString("KEY_YOUNG_MODE_CHOOSE_TIME", GsonHelper.safeObjectToString(item))
        // Minutes items also save their time as the custom duration, and range items save a second
        // JSON copy as the self-selected period. Other types get only the general key.
        if (item.type == YoungModeChooseTimeItemType.getMinutesType()) {
            SimpleMMKV.mmkv.putLong("KEY_YOUNG_MODE_CUSTOM_TIME", item.time)
        } else if (item.type == YoungModeChooseTimeItemType.getRangeType()) {
            SimpleMMKV.mmkv.putString("KEY_YOUNG_MODE_SELF_SELECTED_PERIOD", GsonHelper.safeObjectToString(item))
        }
        YoungModeManager.chooseTimeItem.postValue(item)

        // This is launched asynchronously, so invoke returns before young mode opens;
        // openYoungMode runs before startMonitor.
        AppScope.launchUI {
            YoungModeManager.openYoungMode(MusicApplication.getContext(), false)
            YoungModeManager.startMonitor(false)
        }
    }
}
