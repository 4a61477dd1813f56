/*
 * Fetches keyword suggestions from FindRepository for a single registered Listener. It calls
 * onStart, then either onSuggestions with the returned list or onError if the repository call
 * throws.
 */
package com.tencent.qqmusic.usecase.find

import android.util.Log
import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import rf.UseCaseCallback
import rf.UseCaseParam
import rj.FindRepository

class SmartBox(private val findRepository: FindRepository) :
    CoroutineSupportUseCase<SmartBox.SearchParam, SmartBox.Listener>() {
    class SearchParam(val keyWord: String) : UseCaseParam

    interface Listener : UseCaseCallback {
        fun onStart()

        fun onSuggestions(response: List<String>)
    }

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
                    val list = findRepository.smartBox(param.keyWord)
                    // This line is reached only when smartBox returned without throwing, so each
                    // successful list is logged under the SmartBox tag before delivery.
                    Log.d("SmartBox", list.toString())
                    runOnMain { listener?.onSuggestions(list) }
                } catch (e: Exception) {
                    // An Exception from smartBox goes to onError instead of propagating, so no
                    // onSuggestions call follows for that keyword.
                    runOnMain { listener?.onError(e) }
                }
            }
        }
    }

    companion object
}
