/*
 * Base of the push tracker events: subclasses set only id and extra, while data stays null and
 * afterUid and critical stay false.
 */
package com.tencent.tme.platform.push.impl

import com.tencent.blackkey.backend.frameworks.statistics.ITracker

/** A tracker event of the push module. */
abstract class PushTrackerEvent(
    final override val id: String,
    final override val extra: Map<String, String>
) : ITracker.Event {
    override val data: Map<String, String>? = null
    override val afterUid: Boolean = false
    override val critical: Boolean = false
}
