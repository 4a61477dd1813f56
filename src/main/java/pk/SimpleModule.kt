package pk

import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem

/** A merged request of the one item module.method, with param as its JSON body. */
fun simpleModule(module: String, method: String, param: JsonRequest): ModuleRequestArgs =
    ModuleRequestArgs.create().put(ModuleRequestItem.of(module, method).setJsonParam(param))

/** A merged request of the one item module.method, sent without a body. */
fun simpleModuleWithoutParams(module: String, method: String): ModuleRequestArgs =
    ModuleRequestArgs.create().put(ModuleRequestItem.of(module, method))
