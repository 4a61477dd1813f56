/*
 * Declares an OtherApi implementation whose class body adds no members of its own.
 */
package com.tencent.qqmusic.qplayer.impl.other

import com.tencent.qqmusic.openapisdk.core.other.OtherApi

class OtherImpl: OtherApi {
}
