package com.tencent.tme.platform.inject.contracts

/**
 * An injected interface with a single implementation in use.
 */
interface IInjectOne : IInject
