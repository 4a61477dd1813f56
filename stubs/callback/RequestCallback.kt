// Stand-in for the COS upload module's request callback (the upload SDK is not served by any registry).
package callback

interface RequestCallback<T> {
    fun onError(errorCode: Int)

    fun onSuccess(result: T)
}
