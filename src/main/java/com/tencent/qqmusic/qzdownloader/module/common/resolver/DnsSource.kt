/*
 * One step of the resolver chain, annotated to run on a worker thread.
 */
package com.tencent.qqmusic.qzdownloader.module.common.resolver

import androidx.annotation.WorkerThread

interface DnsSource {
    @WorkerThread
    fun resolve(resolver: DnsResolver, domain: String)
}
