/*
 * Receives log output at five levels, verbose through error, each taking a nullable tag and
 * message.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

interface IQMP2PLogListener {
    fun logVerbose(tag: String?, msg: String?);

    fun logDebug(tag: String?, msg: String?);

    fun logInfo(tag: String?, msg: String?);

    fun logWarn(tag: String?, msg: String?);

    fun logError(tag: String?, msg: String?);
}
