/*
 * Startup task that only registers network engine setup with PrivacyUtil under the key
 * "initNetworkEngine" rather than running it directly.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.utils.NetworkHelper
import com.tencent.qqmusiccar.utils.PrivacyUtil

class NetWorkInitTask : BaseBootTask("NetWorkInitTask",false, "com.tencent.qqmusicpad", 0) {
    override fun run() {
        // run returns at once; the engine starts only when PrivacyUtil executes this runnable.
        PrivacyUtil.addRunnable("initNetworkEngine"){
            initNetwork()
        }
    }

    companion object{
        private fun initNetwork(){
            NetworkHelper.initNetworkEngine()
        }
    }

}
