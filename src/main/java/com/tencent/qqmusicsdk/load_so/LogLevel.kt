package com.tencent.qqmusicsdk.load_so

/**
 * 控制日志打印级别
 */
object LogLevel {
}
