/*
 * Supplies the user id and login-type code that the statistics framework adds to its common
 * values. fillCommonValues looks up UserManager from the framework runtime, writes the uin under
 * "_uid", and maps the current user's login type to an AccountType server value.
 */
package com.tencent.blackkey.backend.injects

import android.content.Context
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.backend.frameworks.statistics.AccountType
import com.tencent.blackkey.backend.frameworks.statistics.CommonValueInject
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import gs.AutoRegister

@AutoRegister
class StatCommonValueInjector : CommonValueInject {
    override fun onInjected(context: Context) = Unit

    override fun fillCommonValues(context: Context, map: MutableMap<String, String>) {
        val manager = FrameworkRuntime.get(context)[UserManager::class.java]

        map["_uid"] = manager.uin()
        // With no logged-in user the type is null, so the chain falls back to 0 and
        // "_account_source" becomes "0".
        map["_account_source"] =
            (when (manager.user()?.type) {
                LoginType.WECHAT -> AccountType.Wechat
                LoginType.PHONE -> AccountType.Phone
                LoginType.QQ -> AccountType.Qq
                LoginType.DouBan -> AccountType.Douban
                null -> null
            }?.serverValue ?: 0).toString()
    }
}
