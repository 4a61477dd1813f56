/*
 * Declares the FileUtil singleton, which has no members.
 */
package com.lordaren.nftsdk.utils

object FileUtil {
}
