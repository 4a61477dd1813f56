package com.tencent.blackkey.component.logger

/**
 * A destination the framework's log is written to (a file, the console, ...). Adapters are made
 * by the registered ILogAdapterInject implementations.
 */
interface LogAdapter
