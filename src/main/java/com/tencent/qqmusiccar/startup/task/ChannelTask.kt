/*
 * Synchronous boot task that reads the packaged channel id and uses a fixed default when the id is
 * null or shorter than three characters. It then stores the version code and channel id in
 * TvPreferences. If anything throws, the default id is set but nothing is saved.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.vasdolly.helper.ChannelReaderUtil

class ChannelTask : BaseSyncTask("ChannelTask") {
    override fun run() {
        configureChannel()
    }

    private fun configureChannel() {
        try {
            var channelId = ChannelReaderUtil.getChannel(context)
            // For example, "12" is rejected and replaced, while "123" is kept.
            if (channelId == null || channelId.length < 3) {
                // channel 为 NULL 或者无效, 设置为默认 channelId
                channelId = "10013864"
            }
            ChannelConfig.setChannelId(channelId)

            // 保存到 TvPreferences
            TvPreferences.getInstance().setMainDeskGuideAppVersion(QQMusicConfig.versionCode)
            TvPreferences.getInstance().setLastAppChannelId(ChannelConfig.getChannelId())


        } catch (e: Exception) {
            // 出错时，设置为默认值
            ChannelConfig.setChannelId("10013864")
        }
    }
}
