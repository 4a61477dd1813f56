/*
 * Contract for supplying the crash-report user id and later changes to it.
 */
package com.tencent.blackkey.common.frameworks.crash

import com.tencent.tme.platform.inject.contracts.IInject
import io.reactivex.Observable

interface CrashInject : IInject {
    val userId: String

    val uidObservable: Observable<String>
}
