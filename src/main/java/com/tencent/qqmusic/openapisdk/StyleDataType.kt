/*
 * Declares the StyleDataType singleton object, which holds no members.
 */
package com.tencent.qqmusic.openapisdk

object StyleDataType {
}
