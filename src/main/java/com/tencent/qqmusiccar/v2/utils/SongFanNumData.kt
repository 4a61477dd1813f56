/*
 * Holds a song's fav count text, and setFav returns this so calls can be chained. Equality and
 * hashCode depend only on songId, so two instances with different fav values still compare equal.
 */
package com.tencent.qqmusiccar.v2.utils

class SongFanNumData(private val songId: String = "") {
	internal var fav: String? = null

	fun getFav(): String? {
		return fav
	}

	fun getFavValue(): String? {
		return fav
	}

	fun setFav(fav: String?): SongFanNumData {
		this.fav = fav
		return this
	}

	override fun toString(): String {
		return "songId[$songId] has [$fav] fav"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SongFanNumData) return false

		if (songId != other.songId) {
			return false
		}
		return true
	}

	override fun hashCode(): Int {
		return songId.hashCode()
	}
}
