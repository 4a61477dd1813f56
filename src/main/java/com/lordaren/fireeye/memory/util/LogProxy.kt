/*
 * Contract for a log sink with separate info and error outputs, each taking a tag and a message;
 * MLog sends its output through it.
 */
package com.lordaren.fireeye.memory.util

/**
 * 日志输出代理接口。
 */
interface LogProxy {
    fun i(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
