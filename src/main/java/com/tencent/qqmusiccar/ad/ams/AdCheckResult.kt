/*
 * Declares an empty singleton object with no state or members.
 */
package com.tencent.qqmusiccar.ad.ams

object AdCheckResult {
}
