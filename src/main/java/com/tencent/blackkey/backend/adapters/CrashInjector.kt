/*
 * Feeds the crash framework the user identity held by UserManager, looked up through the
 * AppContext set in onInjected, which must run first because reading the lateinit context before
 * then throws.
 */
package com.tencent.blackkey.backend.adapters

import android.content.Context
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.common.frameworks.crash.CrashInject
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.tme.platform.inject.contracts.Injectable
import io.reactivex.Observable

@Injectable
class CrashInjector : CrashInject {

    override val userId: String
        get() = context.get(UserManager::class.java).lastUin

    /**
     * Ignores each value sourceSticky emits and re-reads uin() on every emission instead.
     */
    override val uidObservable: Observable<String>
        get() = context.get(UserManager::class.java).sourceSticky.map { context.get(UserManager::class.java).uin() }

    private lateinit var context: AppContext

    override fun onInjected(context: Context) {
        this.context = FrameworkRuntime.get(context)
    }
}
