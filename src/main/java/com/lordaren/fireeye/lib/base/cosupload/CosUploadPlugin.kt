/*
 * Plugin that turns its JSON config into a CosUpload.Config and installs it; its enable() returns
 * an empty list.
 */
package com.lordaren.fireeye.lib.base.cosupload

import com.lordaren.fireeye.lib.base.FireEyeLog
import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

class CosUploadPlugin : Plugin() {
    override val pluginName: String get() {
        return "CosUploadPlugin"
    }

    override fun enable(): List<String> = emptyList()

    override fun applyConfig(json: JSONObject?) {
        // Null JSON leaves the current upload config untouched.
        if (json != null) {
            try {
                // A missing enable key yields false, so a config without it disables uploads;
                // retry, compress and partSize keep their defaults.
                val config = CosUpload.Config(
                    enable = json.optBoolean("enable", false),
                    region = json.optString("region"),
                    secretId = json.optString("secret_id"),
                    secretKey = json.optString("secret_key"),
                    bucket = json.optString("bucket")
                )
                CosUpload.updateConfig(config)
            } catch (th: Throwable) {
                FireEyeLog.infoThrowable("CosUploadPlugin", "[updateConfig] fail", th)
            }
        }
    }

    companion object
}
