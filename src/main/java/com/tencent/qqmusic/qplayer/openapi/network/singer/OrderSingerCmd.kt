/*
 * Marks Int values meant to be ORDER (1) or DEORDER (2), and the mark is retained at runtime.
 */
package com.tencent.qqmusic.qplayer.openapi.network.singer

@Retention(AnnotationRetention.RUNTIME)
annotation class OrderSingerCmd {
	companion object {
		const val ORDER = 1
		const val DEORDER = 2
	}
}
