/*
 * Holds only Int constants naming user types: normal user, singer and expert.
 */
package com.tencent.qqmusiccar.v2.model.singer

class ProfilePersonRespJson {
    companion object {
        const val USER_TYPE_NORMAL_USER = 0
        const val USER_TYPE_SINGER = 1
        const val USER_TYPE_EXPERT = 2
    }
}
