/*
 * Carries one crash's uuid, type, message and stack text as nullable strings for the observer
 * callbacks; the type has no getter and is readable only through toString.
 */
package com.lordaren.fireeye.lib.base.brigde

data class CrashDesc (
    private val exceptionUuid: String?,
    private val exceptionType: String?,
    private val exceptionMsg: String?,
    private val exceptionStack: String?
) {
    fun getExceptionMsg() = exceptionMsg
    fun getExceptionStack() = exceptionStack
    fun getExceptionUuid() = exceptionUuid

    override fun toString(): String {
        return "CrashDesc(exceptionUuid=$exceptionUuid, exceptionType=$exceptionType, exceptionMsg=$exceptionMsg, exceptionStack=$exceptionStack)"
    }

}
