/*
 * Bundles a player type with the settings for two player variants. Equality, hashing and the text
 * form are written by hand and cover exactly the three constructor properties.
 */
package com.tencent.qqmusictv.player.video.player.base

class PlayerOption(
    val playerType: Int = 0,  //播放器类型
    val thumbPlayerOption: ThumbPlayerOption = ThumbPlayerOption(),  //thumbPlayer配置
    val qqPlayerOption: QQPlayerOption = QQPlayerOption()  //QQPlayer配置
) {


    /**
     * This is true only when playerType is 0. That is also the constructor default, so
     * PlayerOption() reports true.
     */
    val isDefaultPlayerType: Boolean
        get() = playerType == 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerOption) return false
        return playerType == other.playerType &&
                thumbPlayerOption == other.thumbPlayerOption &&
                qqPlayerOption == other.qqPlayerOption
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals compares them. This stays
     * consistent with equals only because both nested option classes define matching equals and
     * hashCode.
     */
    override fun hashCode(): Int {
        var result = playerType
        result = 31 * result + thumbPlayerOption.hashCode()
        result = 31 * result + qqPlayerOption.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerOption(playerType=$playerType, " +
                "thumbPlayerOption=$thumbPlayerOption, " +
                "qqPlayerOption=$qqPlayerOption)"
    }


    companion object {
    }
}
