/*
 * Declares two methods, each taking a String tag plus either a String message or a Throwable.
 */
package com.tencent.qqmusic.geekbench.bean

interface ILogInterface {
    fun i(tag: String, msg: String)
    fun e(tag: String, throwable: Throwable)
}
