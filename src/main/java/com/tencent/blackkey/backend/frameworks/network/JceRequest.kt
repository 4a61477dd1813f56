/*
 * Declares a JceStruct subtype for requests; it adds no fields and overrides only the read and
 * write hooks.
 */
package com.tencent.blackkey.backend.frameworks.network

import com.qq.taf.jce.JceStruct
import com.qq.taf.jce.JceInputStream
import com.qq.taf.jce.JceOutputStream

class JceRequest : JceStruct() {
    override fun readFrom(inputStream: JceInputStream?) {
        TODO("not implemented")
    }

    override fun writeTo(outputStream: JceOutputStream?) {
        TODO("not implemented")
    }
}
