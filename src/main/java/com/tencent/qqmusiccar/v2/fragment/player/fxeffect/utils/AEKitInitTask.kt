/*
 * Initializes the AEKit module off the main thread and records success in a shared flag so that
 * later calls skip the work. initAEKit switches to the IO dispatcher and builds a config with a
 * license file name and two features turned off. It then initializes against the application
 * context, logs the elapsed time and sets the flag.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils

import com.tencent.aekit.api.standard.AEModule
import com.tencent.aekit.api.standard.AEModuleConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AEKitInitTask {
    companion object {
        /**
         * This is set to true only after AEModule.initialize returns, so an initialization that
         * throws leaves it false and a later call tries again.
         */
        private val aeKitInited = AtomicBoolean()

        fun getInitedFlag(): AtomicBoolean {
            return aeKitInited
        }

        suspend fun initAEKit(): Unit = withContext(Dispatchers.IO) {
            MLog.w(TAG, "[AEKitInitTask.init] ")
            if (!getInitedFlag().get()) {
                MLog.w(TAG, "[AEKitInitTask.init] already inited.")
                val start = System.currentTimeMillis()
                val aeConfigBuilder = AEModuleConfig.newBuilder()
                aeConfigBuilder.setLicense("YTFaceSDK.license")
                aeConfigBuilder.setEnableDefaultBasic3(false)
                aeConfigBuilder.setCacheBeautyBitmaps(false)
                val aeConfig = aeConfigBuilder.build()
                AEModule.initialize(MusicApplication.getContext(), aeConfig)
                MLog.w(TAG, "[AEKitInitTask.end] " + (System.currentTimeMillis() - start))
                getInitedFlag().set(true);
            }
        }

        private const val TAG = "AEKitInitTask"
    }
}
