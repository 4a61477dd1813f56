/*
 * Turns a clicked push's intent extras into a call to the push manager and closes once that call
 * ends. onCreate decodes the raw JSON into a NotificationPushData and parses it for its id and
 * uri. It keeps the subscription in disposable for onDestroy to drop.
 */
package com.tencent.tme.platform.push.impl

import android.app.Activity
import android.os.Bundle
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import com.tencent.tme.platform.push.contracts.JsonSerialization
import com.tencent.tme.platform.push.contracts.NotificationPushHandler
import com.tencent.tme.platform.push.contracts.PushFrom
import com.tencent.tme.platform.push.contracts.PushManager
import io.reactivex.disposables.Disposable

/**
 * Opens a clicked push (a push notification, or a push a phone maker's channel delivered): hands
 * it to the push manager, and closes once it was handled.
 */
class NotificationPushHandleActivity : Activity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val raw = intent.getStringExtra("key_push_raw_content")
        val coldStart = intent.getBooleanExtra("key_push_cold_start", false)
        // getOrNull gives null for an out-of-range ordinal, so 99 falls back to WNS, as a missing
        // extra does.
        val from = PushFrom.values().getOrNull(intent.getIntExtra("key_push_push_from", PushFrom.WNS.ordinal))
            ?: PushFrom.WNS
        // Any failure while decoding or parsing, such as malformed JSON, is logged and gives no
        // entry, so the page closes instead of crashing.
        val entry = try {
            raw?.let { JsonSerialization.decodeFromString<NotificationPushHandler.NotificationPushData>(it) }
                ?.also { it.parse() }
        } catch (e: Throwable) {
            L.error(TAG, e, "[onCreate] bad push content")
            null
        }
        if (entry == null) {
            finish()
            return
        }
        disposable = FrameworkRuntime.get(this).getManager(PushManager::class.java)
            .handlePushClick(this, entry.pushId, from, coldStart, entry.uri, raw)
            .subscribe({ handled ->
                L.info(TAG, "[onCreate] push ${entry.pushId} handled: $handled")
                // Success and failure both finish the page.
                finish()
            }, {
                L.error(TAG, it, "[onCreate] failed to open push ${entry.pushId}")
                finish()
            })
    }

    override fun onDestroy() {
        // Disposing keeps a late result from calling finish on a destroyed page; disposable is
        // still null when onCreate closed early.
        disposable?.dispose()
        super.onDestroy()
    }

    private companion object {
        const val TAG = "NotificationPushHandleActivity"
    }
}
