/*
 * Holds a list type and a type id plus a mutable title and subtitle; equality and hash cover all
 * four.
 */
package com.tencent.qqmusiccar.v2.fragment.search

data class SearchPlayListHeaderData(
        val playListType: Int,
        val playListTypeId: Long
) {

        var title: String? = null
        var subtitle: String? = null

        override fun equals(other: Any?): Boolean {
                if (other is SearchPlayListHeaderData) {
                        return playListType == other.playListType && playListTypeId == other.playListTypeId && title == other.title && subtitle == other.subtitle
                }
                return false
        }

        /**
         * Null texts add 0 to the sum, so equal headers hash alike.
         */
        override fun hashCode(): Int {
                return playListType + playListTypeId.hashCode() + (title?.hashCode() ?: 0) + (subtitle?.hashCode() ?: 0)
        }

}
