package com.tencent.qqmusiccar.login

/**
 * Marker interface with no members.
 */
interface IBindingAccountRepository
