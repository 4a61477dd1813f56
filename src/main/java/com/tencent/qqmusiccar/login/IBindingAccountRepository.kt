package com.tencent.qqmusiccar.login

/**
 * Server calls of the binding-account login: bind the partner account to a music account, ask
 * whether it is bound, trade its token for a music token, and unbind it. Each call suspends until
 * the reply, which on a transport error carries the error code.
 */
interface IBindingAccountRepository {
    suspend fun bindAccount(information: BindingAccountInformation): CommonBindAccountRsp

    suspend fun queryBindAccount(information: BindingAccountInformation): CommonBindAccountRsp

    suspend fun transferMusicToken(information: BindingAccountInformation): TransferMusicTokenRsp

    suspend fun unbindAccount(information: BindingAccountInformation): UnbindAccountRsp
}
