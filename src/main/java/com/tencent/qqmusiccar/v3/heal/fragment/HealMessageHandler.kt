/*
 * Handles messages on the given looper for HealDetailFragment, using the fragment's own message
 * codes. The hide-controls message either keeps the controls, retries later or hides them. The
 * progress message reloads the background image. Each decision reads the fragment's dialogs and
 * view model state at the moment the message arrives.
 */
package com.tencent.qqmusiccar.v3.heal.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * 消息处理器，用于处理UI更新逻辑。
 * 主要功能是隐藏控制UI和更新背景图
 * @param fragment 关联的HealDetailFragment实例
 * @param looper 消息循环器，用于处理消息队列
 */
class HealMessageHandler(private val fragment: HealDetailFragment, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            fragment.msgHideControls -> {
                // 检查是否不应该隐藏UI（如对话框显示或不在播放状态）
                if (fragment.volumeDialog != null || fragment.timeSelectedDialog != null || !fragment.viewModel.isPlaying()) {
                    MLog.d("HealDetailFragment", "handleMessage: not hide")
                } else if (fragment.viewModel.spaceEnabled.value) {
                    // spaceEnabled 为 true 时，延迟再次尝试隐藏
                    removeMessages(fragment.msgHideControls)
                    // Removing the pending message first keeps at most one retry queued, so the
                    // handler polls every 100 ms while spaceEnabled stays true.
                    sendEmptyMessageDelayed(fragment.msgHideControls, 100)
                } else {
                    // 满足条件，真正隐藏控制界面
                    fragment.controlAllView(false)
                }
            }

            fragment.msgUpdateProgress -> {
                // 触发背景图片加载
                fragment.loadBackgroundImage()
            }
        }
    }
}
