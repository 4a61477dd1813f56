/*
 * Builds and sends module-style requests and turns the replies into typed results, either as
 * batched JCE or JSON calls or as single calls. On the batch path, ModuleRequestBuilder collects
 * RequestInfo entries, one per parse call. Its build() numbers repeated module/method pairs,
 * assembles the RequestArgs and registers the deserializer list in a shared concurrent map keyed
 * by those args. requestMultiWithResponseTimestamp then sends the args, takes the entry back out
 * and feeds each matching response item to its deserializer, so missing or unparsable items become
 * Result error codes instead of exceptions. The single-call helpers chain MusicRequest builders,
 * log, apply a caller hook and hand off to a typed request call, while the top-level extensions
 * build JCE HTTP args, join protocol names and wrap a listener request in a cancellable coroutine.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.lordaren.cyclone.support.jce.converter.JceConverter
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ModuleRequestUtil {

    companion object {
        /**
         * Filled by ModuleRequestBuilder.build() and emptied by requestMultiWithResponseTimestamp,
         * which removes the entry whether the request succeeds or throws. The key is the exact
         * RequestArgs that build() returned, including one replaced by a custom builder hook.
         */
        private val mDeserializerMap = ConcurrentHashMap<RequestArgs, List<RespDeserializer<*>>>()

        // Constants
        private const val CODE_RESP_ITEM_DATA_EMPTY = 1200005
        /**
         * Result codes: 1200005 when a response item or its input data is missing, 1200006 when
         * the parser throws or returns null; 0 means success.
         */
        private const val CODE_RESP_ITEM_PARSE_ERROR = 1200006

        /**
         * Execute multiple JCE requests
         * @param requestBuilder Configure request content
         * @return List of response results
         */
        suspend fun jce(
            requestBuilder: ModuleRequestBuilder.() -> Unit,
        ): List<Result<*>> {
            // Uses the defaults of requestMulti: priority 2 with request and response logging on.
            return requestMulti(true, requestBuilder)
        }

        /**
         * Execute multiple JCE requests
         * @param requestBuilder Configure request content
         * @param priority Request priority
         * @return List of response results
         */
        suspend fun jce(
            requestBuilder: ModuleRequestBuilder.() -> Unit,
            priority: Int,
        ): List<Result<*>> {
            return requestMulti(true, requestBuilder, priority)
        }

        /**
         * The Long is System.currentTimeMillis() taken right after the response arrives and before
         * any item is parsed.
         */
        suspend fun jceWithResponseTimestamp(
            requestBuilder: ModuleRequestBuilder.() -> Unit,
            priority: Int,
            log: Boolean = true,
        ): Pair<Long, List<Result<*>>> {
            return requestMultiWithResponseTimestamp(true, requestBuilder, priority, log)
        }

        /**
         * Execute multiple JSON requests
         * @param requestBuilder Configure request content
         * @return List of response results
         */
        suspend fun json(
            requestBuilder: ModuleRequestBuilder.() -> Unit,
        ): List<Result<*>> {
            return requestMulti(false, requestBuilder)
        }

        /**
         * Execute multiple requests (common logic)
         */
        private suspend fun requestMulti(
            isJce: Boolean,
            requestBuilder: ModuleRequestBuilder.() -> Unit,
            priority: Int = 2,
            log: Boolean = true,
        ): List<Result<*>> {
            // Same as the timestamped variant with the timestamp dropped.
            return requestMultiWithResponseTimestamp(isJce, requestBuilder, priority, log).second
        }

        /**
         * Execute multiple requests (common logic), return response result and timestamp
         */
        private suspend fun requestMultiWithResponseTimestamp(
            isJce: Boolean,
            requestBuilder: ModuleRequestBuilder.() -> Unit,
            priority: Int = 2,
            log: Boolean = true,
        ): Pair<Long, List<Result<*>>> {

            // Construct request parameters
            val requestParam = ModuleRequestBuilder(isJce, priority).apply(requestBuilder).build()

            // Print request log
            if (isJce && log) {
                // Logging is only done for JCE batches; JSON batches are never logged here.
                JceLogHelper.printJceRequestLog(requestParam)
            }

            // Execute request
            val resp = try {
                // build() above has already put this request's deserializers into
                // mDeserializerMap, so building has to happen before sending. A reply that is not
                // a ModuleResp fails the cast and goes through the same catch.
                moduleRequest(requestParam) as ModuleResp
            } catch (e: Throwable) {
                // Takes the entry out before rethrowing so a failed request leaves nothing behind
                // in the shared map.
                mDeserializerMap.remove(requestParam)
                throw e
            }

            // Taken before parsing, so the deserializing time is not part of the timestamp.
            val timestamp = System.currentTimeMillis()

            // Resolve response results
            val deserializerList = mDeserializerMap.remove(requestParam)!!
            // Each deserializer finds its item by module, method and the index that build() gave
            // it, so two calls to the same module.method read separate items. The results follow
            // the order in which parse was called.
            val resultList = deserializerList.map { deserializer ->
                val item = resp.getItemWithIndex(
                    deserializer.requestInfo.module,
                    deserializer.requestInfo.method,
                    deserializer.requestInfo.index,
                )
                // A missing item gives a Result with null data and code 1200005; the batch never
                // throws for a single absent item.
                if (item == null) {
                    Result(
                        requestKey = JceLogHelper.getRequestKey(deserializer.requestInfo),
                        data = null,
                        errorCode = CODE_RESP_ITEM_DATA_EMPTY,
                    )
                } else {
                    // Runs the RespDeserializer through its invoke operator, which goes to
                    // tryParse.
                    deserializer(item)
                }
            }

            if (isJce && log) {
                // Only results whose data is a JceStruct are logged; failed results have null data
                // and are skipped.
                resultList.forEach {
                    val data = it.data
                    if (data is JceStruct) {
                        JceLogHelper.printJceResponseLog(it.requestKey, data)
                    }
                }
            }

            return timestamp to resultList
        }

        /**
         * Same as the priority overload with priority 2.
         */
        suspend inline fun <reified T : Any> singleJce(
            module: String,
            method: String,
            request: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            return singleJce(module, method, 2, request, initConfig)
        }

        suspend inline fun <reified T : Any> singleJce(
            module: String,
            method: String,
            priority: Int,
            request: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            // One item, turned into JCE HTTP args by the jceHttp extension below. The initConfig
            // hook runs last and its return value is what gets sent, so a hook has to return an
            // args object, usually this.
            return MusicRequest.newArgs()
                .addItem(ModuleRequestItem.of(module, method).setParam(request))
                .jceHttp()
                .setPriority(priority)
                .apply { JceLogHelper.printJceRequestLog(this) }
                .initConfig()
                .moduleItemRequest<T>()
        }

        /**
         * JCE request method, using independent domain
         */
        suspend inline fun <reified T : Any> singleJceWithNewHost(
            url: String,
            alias: String,
            module: String,
            method: String,
            request: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            return singleJceWithNewHost(url, alias, module, method, 2, request, initConfig)
        }

        /**
         * JCE request method, using independent domain
         */
        suspend inline fun <reified T : Any> singleJceWithNewHost(
            url: String,
            alias: String,
            module: String,
            method: String,
            priority: Int,
            request: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            // Sends to the given url with host type 0 instead of the default CGI. The alias is
            // only set when it is not empty.
            return MusicRequest
                .newArgs()
                .addItem(
                    ModuleRequestItem.of(module, method).setParam(request).apply {
                        if (alias.isNotEmpty()) {
                            setAlias(alias)
                        }
                    },
                )
                .setConverter(JceConverter.getConverter())
                .createRequestArgs(Cgi(url).setHostType(0))
                .apply {
                    // These two calls match what jceHttp does at its end; here the args come from
                    // createRequestArgs, so they are made by hand.
                    closeWns()
                    directJce()
                    setPriority(priority)
                }
                .apply { JceLogHelper.printJceRequestLog(this) }
                .initConfig()
                .moduleItemRequest<T>()
        }

        /**
         * Send JCE request, obtain unparsed ModuleItemResp object
         * @param module Request module
         * @param method Request method
         * @param requestJce Request parameter
         * @param initConfig Request initialization configuration
         * @return Unparsed ModuleItemResp object
         */
        suspend inline fun singleJceWithRawResult(
            module: String,
            method: String,
            requestJce: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): ModuleResp.ModuleItemResp? {
            // Unlike singleJce, no priority is set here. The raw item comes back unparsed and may
            // be null.
            return MusicRequest.newArgs()
                .addItem(ModuleRequestItem.of(module, method).setParam(requestJce))
                .jceHttp()
                .apply { JceLogHelper.printJceRequestLog(this) }
                .initConfig()
                .let { moduleJceRequestWithRawResult(it, module, method) }
        }

        suspend inline fun <reified T : Any> singleJson(
            module: String,
            method: String,
            param: JsonObject? = null,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            // Without param, a plain module/method request is built; otherwise the JsonObject is
            // wrapped in a JsonRequest. After that, initConfig and moduleItemRequest run as in the
            // JCE helpers.
            return (
                if (param == null) {
                    MusicRequest.singleRequestArgs(module, method)
                } else {
                    MusicRequest.requestArgsWithParam(module, method, JsonRequest.fromJsonObject(param))
                }
                )
                .buildRequest()
                .initConfig()
                .moduleItemRequest<T>()
        }

        suspend fun singleRaw(
            module: String,
            method: String,
            param: JsonObject? = null,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): Pair<ModuleResp, ModuleResp.ModuleItemResp> {
            // Not inline, and it returns the whole ModuleResp along with one item, so the caller
            // can read both.
            val resp = (
                if (param == null) {
                    MusicRequest.singleRequestArgs(module, method)
                } else {
                    MusicRequest.requestArgsWithParam(module, method, JsonRequest.fromJsonObject(param))
                }
                )
                .buildRequest()
                .initConfig()
                .let { moduleRequest(it) } as ModuleResp
            // Takes the first value of the items map; an empty map throws RequestException with
            // code -1.
            return resp to (
                resp.items.values.firstOrNull()
                    ?: throw RequestException("没有返回内容", -1)
                )
        }

        /**
         * Suspend request Jce type http request with parameters
         *
         * @return Directly return the parsed JceStruct
         */
        suspend inline fun <reified T : Any> singleNoSessionJce(
            module: String,
            method: String,
            request: JceStruct,
            initConfig: RequestArgs.() -> RequestArgs = { this },
        ): T {
            // Priority is fixed at 3 before the hook runs, so initConfig can still change it.
            return MusicRequest.newArgs()
                .addItem(ModuleRequestItem.of(module, method).setParam(request))
                .jceHttp()
                .apply { priority = 3 }
                .apply { JceLogHelper.printJceRequestLog(this) }
                .initConfig()
                .let { moduleRequestNoSession<T>(it, module, method) }
        }

        /**
         * Example: when inProvider gives null, such as an item without jsonData, the result has
         * code 1200005. When the parser throws or returns null, the code is 1200006. Otherwise the
         * data comes back with code 0.
         */
        private fun <IN, OUT> tryParse(
            requestKey: String,
            inProvider: () -> IN?,
            parser: (IN) -> OUT?,
        ): Result<OUT> {
            val inData = inProvider()
            return if (inData == null) {
                Result(
                    requestKey = requestKey,
                    data = null,
                    errorCode = CODE_RESP_ITEM_DATA_EMPTY,
                )
            } else {
                // runCatching turns any Throwable from the parser into the parse-error result
                // instead of letting it escape the batch.
                runCatching { parser.invoke(inData) }
                    .getOrNull()
                    ?.let { outData ->
                        Result(
                            requestKey = requestKey,
                            data = outData,
                            errorCode = 0,
                        )
                    }
                    ?: Result(
                        requestKey = requestKey,
                        data = null,
                        errorCode = CODE_RESP_ITEM_PARSE_ERROR,
                    )
            }
        }
    }

    /**
     * useJce decides which args and parse overloads are allowed (each breach throws
     * IllegalArgumentException from require) and whether build() makes JCE HTTP or JSON args.
     * priority goes onto the built args.
     */
    class ModuleRequestBuilder(
        private val useJce: Boolean,
        private val priority: Int = 2,
    ) {
        /**
         * Although set through a RequestInfo, this hook applies to the whole request, and only the
         * last builder call is kept.
         */
        private var customRequestArgBuilder: (RequestArgs.() -> RequestArgs?)? = null

        /**
         * One entry per parse call. build() makes request items only from these entries, so a
         * RequestInfo that is never parsed is never sent.
         */
        private val deserializers: MutableList<RespDeserializer<*>> = ArrayList()

        /**
         * Entry point of the DSL, as in "module".method("name"). Inside the builder it shadows the
         * top-level String.method, which returns a String.
         */
        fun String.method(method: String): RequestInfo {
            return RequestInfo(this, method)
        }

        fun RequestInfo.args(jce: JceStruct): RequestInfo {
            require(useJce) { "only in jce mode" }
            this.args = jce
            return this
        }

        /**
         * Stores whatever the Json builder produces. build() accepts only a JsonObject or a
         * JceStruct as args and throws for anything else.
         */
        fun RequestInfo.args(jsonObj: Json.Companion.Builder.() -> Unit): RequestInfo {
            require(!useJce) { "json request is not supported in jce mode" }
            this.args = Json.Companion.Builder().obj(jsonObj)
            return this
        }

        fun RequestInfo.builder(reqBlock: RequestArgs.() -> RequestArgs?): RequestInfo {
            customRequestArgBuilder = reqBlock
            return this
        }

        /**
         * Parses the item's jsonData with Gson. A call that gives only a Class goes to the
         * one-argument overload below, because Kotlin prefers the candidate that uses no default
         * arguments, so this one is used only when a Gson is passed.
         */
        fun <T> RequestInfo.parse(clazz: Class<T>, gson: Gson = GsonHelper.gson): RequestInfo {
            require(!useJce) { "not supported in jce mode" }
            deserializers.add(RespDeserializer.GsonDeserializer(this, gson, clazz))
            return this
        }

        fun <T> RequestInfo.parse(clazz: Class<T>): RequestInfo {
            // In JCE mode the class has to be a JceStruct subtype; in JSON mode any class is
            // accepted. Either way the whole item is handed to its parse method.
            require(!useJce || JceStruct::class.java.isAssignableFrom(clazz)) {
                "clazz必须继承${JceStruct::class.java}"
            }
            deserializers.add(RespDeserializer.InternalDeserializer(this, clazz))
            return this
        }

        fun <T : Any> RequestInfo.parse(clazz: KClass<T>): RequestInfo {
            // Forwards to the Class overload, so a KClass always goes through
            // InternalDeserializer.
            return parse(clazz.java)
        }

        /**
         * The lambda gets the item's jsonData; a null jsonData never reaches it.
         */
        fun <T> RequestInfo.parse(deserializer: (JsonObject) -> T): RequestInfo {
            require(!useJce) { "not supported in jce mode" }
            deserializers.add(RespDeserializer.JsonObjectDeserializer(this, deserializer))
            return this
        }

        /**
         * Example: entries A.x, B.y, A.x get indices 0, 0 and 1. getOrPut seeds -1 so the first
         * one becomes 0, and the next line stores the new value.
         */
        fun build(): RequestArgs {
            // Requests sharing the same module and method are numbered 0, 1, 2, ...
            val indexMap = HashMap<String, Int>()
            deserializers.forEach { deserializer ->
                val key = deserializer.requestInfo.module + deserializer.requestInfo.method
                deserializer.requestInfo.index = indexMap.getOrPut(key) { -1 } + 1
                indexMap[key] = deserializer.requestInfo.index
            }

            val moduleArgs = MusicRequest.newArgs()
            if (useJce) {
                // jceHttp sets the JCE converter again later, so this mainly keeps moduleArgs in
                // JCE form while items are added.
                moduleArgs.setConverter(JceConverter.getConverter())
            }
            deserializers.forEach { deserializer ->
                val info = deserializer.requestInfo
                val index = info.index
                val item = ModuleRequestItem.newInstance()
                    .setModule(info.module)
                    .setMethod(info.method)
                    .apply {
                        // With null args, the item carries only its module and method.
                        val args = info.args
                        if (args != null) {
                            when (args) {
                                is JsonObject -> setJsonParam(JsonRequest(args))
                                is JceStruct -> setParam(args)
                                else -> throw IllegalArgumentException("unsupported type of args: ${args.javaClass}")
                            }
                        }
                    }
                // Adding the item under its index lets getItemWithIndex find it again in the
                // response.
                moduleArgs.addIndexedItem(index, item)
            }

            // JCE mode goes through the jceHttp extension below (converter, direct JCE); JSON mode
            // uses buildRequest.
            var requestArgs = if (useJce) moduleArgs.jceHttp() else moduleArgs.buildRequest()
            requestArgs.priority = priority
            // A non-null hook result replaces the args. The map key below is that final object,
            // which is the one that requestMultiWithResponseTimestamp sends and looks up.
            customRequestArgBuilder?.invoke(requestArgs)?.let { requestArgs = it }
            // A copy is stored, so later changes to the builder's list do not change the
            // registered one.
            mDeserializerMap[requestArgs] = deserializers.toList()
            return requestArgs
        }
    }

    /**
     * args and index are changed by the builder: args by the args() calls, index by build().
     */
    class RequestInfo(
        val module: String,
        val method: String,
    ) {
        var args: Any? = null

        var index: Int = 0
    }

    /**
     * Itself a function from response item to Result. The three subclasses differ only in what
     * they take from the item (jsonData or the whole item) and how they parse it, and all of them
     * go through tryParse.
     */
    private sealed class RespDeserializer<T>(
        val requestInfo: RequestInfo,
        private val deserializer: (ModuleResp.ModuleItemResp) -> Result<T>,
    ) : (ModuleResp.ModuleItemResp) -> Result<T> {

        override fun invoke(resp: ModuleResp.ModuleItemResp): Result<T> {
            return deserializer(resp)
        }

        /**
         * The request key comes from the RequestInfo, so failed results still show which call they
         * belong to.
         */
        class GsonDeserializer<T>(
            requestInfo: RequestInfo,
            gson: Gson,
            clazz: Class<T>,
        ) : RespDeserializer<T>(requestInfo, { resp ->
            tryParse(JceLogHelper.getRequestKey(requestInfo), { resp.jsonData }, { gson.fromJson(it, clazz) })
        })

        class InternalDeserializer<T>(
            requestInfo: RequestInfo,
            clazz: Class<T>,
        ) : RespDeserializer<T>(requestInfo, { resp ->
            tryParse(JceLogHelper.getRequestKey(requestInfo), { resp }, { it.parse(clazz) })
        })

        class JsonObjectDeserializer<T>(
            requestInfo: RequestInfo,
            deserializer: (JsonObject) -> T,
        ) : RespDeserializer<T>(requestInfo, { resp ->
            tryParse(JceLogHelper.getRequestKey(requestInfo), { resp.jsonData }, { deserializer(it) })
        })
    }

    /**
     * data is non-null only when errorCode is 0. requestKey is what JceLogHelper.getRequestKey
     * gives for the call.
     */
    data class Result<T>(
        val requestKey: String,
        val data: T?,
        val errorCode: Int,
    )
}

/**
 * When the switch bit at this index is set and the proxy reports support, the proxy's result takes
 * the place of the whole method. Otherwise the args get the JCE converter and are built in mode
 * true.
 */
fun ModuleRequestArgs.jceHttp(): RequestArgs {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[635].toInt() shr 4 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(this, null, 16285)
        if (result.isSupported) {
            return result.result as RequestArgs
        }
    }
    return setConverter(JceConverter.getConverter()).run {
        buildRequestForMode(true)
    }.also {
        // Keeps a link back to the module args; requestJce reads the item keys through it for its
        // response log.
        it.moduleRequestArgs = this
        it.closeWns()
        // Closes wns and marks the request as direct JCE, so it does not go through wns and
        // common.
        it.directJce() // 直连jce接口，不经过wns和common
    }
}

/**
 * 协议接口定义规则： Module.Method
 */
fun String.method(method: String): String {
    // Same proxy early return as jceHttp, on a different bit.
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[635].toInt() shr 3 and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, method), null, 16284)
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Example: "a.b".method("c") gives "a.b.c".
    return "$this.$method"
}

/**
 * 协议名中最后一段为 Method，其余全部为 Module 名称
 */
suspend inline fun <reified T> requestJce(
    method: String,
    param: JceStruct,
    crossinline buildRequestArgs: RequestArgs.() -> RequestArgs = { this }
): T {
    // Splits at the last dot: "a.b.c" gives module "a.b" and funcName "c". A name without a dot
    // gives an empty module and uses the whole name as funcName.
    val (funcName, module) = method.split(".").run {
        last() to dropLast(1).joinToString(".")
    }

    // One item with priority 2; the caller's hook below may still change both.
    val requestArgs = MusicRequest.newArgs().run {
        put(ModuleRequestItem.of(module, funcName).setParam(param))
    }.jceHttp().run {
        setPriority(2)
    }
    JceLogHelper.printJceRequestLog(requestArgs)
    // The hook's result shadows the parameter name, and it is what is sent.
    val buildRequestArgs = buildRequestArgs(requestArgs)

    // The coroutine stays suspended until one of the listener callbacks resumes it.
    return suspendCancellableCoroutine { continuation ->
        MusicRequest.requestWithItemListener(buildRequestArgs, object : ModuleRespItemListener<Any>() {
            override fun onError(code: Int) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[630].toInt() shr 5 and 1) > 0 &&
                    SwordProxy.proxyOneArg(code, this, 16246).isSupported
                ) {
                    return
                }
                // The request code is passed on inside the RequestException.
                continuation.resumeWithException(RequestException("请求失败", code))
            }

            // The response is logged under the key of the first item, then data is cast to T;
            // since T is reified, a mismatch throws ClassCastException here.
            override fun onParsed(data: Any) {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && (switches2[630].toInt() shr 4 and 1) > 0 &&
                    SwordProxy.proxyOneArg(data, this, 16245).isSupported
                ) {
                    return
                }
                if (data is JceStruct) {
                    val id = buildRequestArgs.moduleRequestArgs?.items?.keys?.first()
                    JceLogHelper.printJceResponseLog(id.toString(), data)
                }
                continuation.resume(data as T)
            }
        })
    }
}
