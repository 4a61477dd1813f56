/*
 * Builds the profile request body: mask 3 and the key's musicId, which is sent as 0 when no key is
 * given.
 */
package com.tencent.blackkey.backend.frameworks.login

import jc.RequestBuilder

import qb.MusicKeyData

class UserInfoParamsFiller(private val musicKey: MusicKeyData?) : (RequestBuilder) -> Unit {
    override fun invoke(it: RequestBuilder) {
        it.put("mask", 3)
        it.put("musicid", musicKey?.musicId ?: 0L)
    }
}
