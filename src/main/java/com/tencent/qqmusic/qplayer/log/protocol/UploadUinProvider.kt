/*
 * Supplies the compact device ID through a no-argument String function.
 */
package com.tencent.qqmusic.qplayer.log.protocol

import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager

class UploadUinProvider : () -> String {
    override fun invoke(): String {
        return DeviceInfoManager.deviceIdCompact
    }
}
