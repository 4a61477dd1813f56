/*
 * Creates a fresh long-radio channel adapter on every call, for use as a lazy initializer.
 */
package com.tencent.qqmusicpad.youngmode

import com.tencent.qqmusiccar.v2.fragment.longradio.LongRadioChannelAdapter

internal object AdapterInitializer : Function0<LongRadioChannelAdapter> {
	override fun invoke(): LongRadioChannelAdapter {
		val it = LongRadioChannelAdapter()
		return it
	}
}
