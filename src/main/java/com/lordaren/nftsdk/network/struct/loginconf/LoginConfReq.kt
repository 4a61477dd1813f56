package com.lordaren.nftsdk.network.struct.loginconf

import com.lordaren.nftsdk.network.core.HttpStruct

/**
 * Request payload of mdc.user.LoginConfSvr / GetLoginConf (the authorization page's content
 * lines); the request carries no fields of its own.
 */
class LoginConfReq : HttpStruct()
