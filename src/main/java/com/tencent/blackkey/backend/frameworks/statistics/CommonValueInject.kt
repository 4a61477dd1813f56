package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectMulti

/**
 * Adds values sent with every statistics report (user id, device id, ...); every registered
 * injector is asked to fill the map.
 */
interface CommonValueInject : IInjectMulti {
    fun fillCommonValues(context: Context, map: MutableMap<String, String>)
}
