/*
 * Gates outgoing network writes; the default allows them all.
 */
package com.lordaren.cyclone.builder.controller

/**
 * [是否允许向外发送请求的限制]
 */
interface NetworkWriteController {
    /**
     * 是否允许网络写操作
     */
    fun canWriteNetwork(): Boolean {
        return true
    }
}
