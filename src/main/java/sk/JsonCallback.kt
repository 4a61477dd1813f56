package sk

import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import jc.GsonProvider

/**
 * Reads a successful response body as JSON of clazz (with the framework's shared Gson) and hands
 * it to onSuccess, never null; a failed, empty or unreadable response goes to onError with its
 * error code.
 */
abstract class JsonCallback(private val clazz: Class<*>) : OnResultListener.Stub() {

    abstract fun onError(errorCode: Int)

    abstract fun onSuccess(data: Any?)

    override fun onResult(response: CommonResponse?) {
        if (response == null) {
            onError(ERROR_EMPTY_RESPONSE)
            return
        }
        if (response.errorCode != 0) {
            onError(response.errorCode)
            return
        }
        val data = try {
            response.responseData?.let { GsonProvider.gson().fromJson(String(it, Charsets.UTF_8), clazz) }
        } catch (e: Exception) {
            onError(ERROR_PARSE)
            return
        }
        if (data == null) {
            onError(ERROR_PARSE)
            return
        }
        onSuccess(data)
    }

    companion object {
        /** No response reached the callback. */
        const val ERROR_EMPTY_RESPONSE = -1

        /** The body was empty or not JSON of the expected class. */
        const val ERROR_PARSE = -2
    }
}
