package com.tencent.tme.platform.inject.contracts

/**
 * An injected interface that may have several implementations at once; all of them are used.
 */
interface IInjectMulti : IInject
