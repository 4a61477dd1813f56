/*
 * Runs a paged search of one type through FindRepository and reports to a single registered
 * Listener. It calls onStart first, then either onResult with the response or onError with the
 * caught exception, each wrapped in runOnMain.
 */
package com.tencent.qqmusic.usecase.find

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import rf.UseCaseCallback
import rf.UseCaseParam
import rj.FindRepository
import zf.SearchResponse

class SearchByType(private val findRepository: FindRepository) :
    CoroutineSupportUseCase<SearchByType.SearchParam, SearchByType.Listener>() {

    class SearchParam(val keyWord: String, val searchType: Int, val page: Int) : UseCaseParam

    interface Listener : UseCaseCallback {
        fun onStart()

        fun onResult(response: SearchResponse)
    }

    /**
     * The field is read when each callback fires, not captured at search time, so clearing or
     * replacing it before the repository returns silences the result or sends it to the new
     * listener.
     */
    private var listener: Listener? = null

    override fun cancel(reason: String) {

    }

    override fun getListener(): Listener? {
        return listener
    }

    override fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun search(param: SearchParam) {
        launch {
            listener?.onStart()
            runInBackground {
                try {
                    val response = findRepository.searchByType(param.keyWord, param.searchType, param.page)
                    runOnMain { listener?.onResult(response) }
                } catch (e: Exception) {
                    runOnMain { listener?.onError(e) }
                }
            }
        }
    }

    companion object
}
