/*
 * Declares ModuleDirectRequest with nested ReqArgs, RespArgs and ProtocolArgs and a companion, all
 * without members.
 */
package com.lordaren.cyclone.direct

class ModuleDirectRequest {

    //发送Module请求参数
    private object ReqArgs

    private object RespArgs

    class ProtocolArgs

    companion object
}
