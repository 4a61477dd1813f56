/*
 * Writes request content to a DataOutputStream and returns an Int.
 */
package com.tencent.qqmusicplayerprocess.network

import java.io.DataOutputStream

interface RequestContentProvider {
    fun write(outputStream: DataOutputStream): Int

}
