/*
 * Private BaseInfo subclass that holds a nullable byte array, with a shared empty instance built
 * from a zero-length array.
 */
package com.tencent.qqmusiccar.business.feedback

import com.tencent.qqmusiccar.network.response.model.BaseInfo

private class RawBaseInfo(private val data: ByteArray?) : BaseInfo() {

    companion object {
        private val EMPTY_DATA = ByteArray(0)
        private val EMPTY = RawBaseInfo(EMPTY_DATA)
    }
}
