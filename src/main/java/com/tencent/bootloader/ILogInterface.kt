package com.tencent.bootloader

/**
 * A interface with Log method
 * Users should implement it when initializing their own BootLoader
 */
interface ILogInterface {
    fun e(tag: String, msg: String)
    fun e(tag: String, throwable: Throwable)
    fun i(tag: String, msg: String)
}
