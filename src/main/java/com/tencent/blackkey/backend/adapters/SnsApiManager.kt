package com.tencent.blackkey.backend.adapters

import bb.WxApi
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext

/** Holds the app's social SDK apis, made once with the application. */
class SnsApiManager : IManager {
    lateinit var wxApi: WxApi
        private set

    override fun onCreate(context: AppContext) {
        wxApi = WxApi(context.application)
    }

    override fun onDestroy(context: AppContext) {
    }
}
