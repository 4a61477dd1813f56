/*
 * Drives a generic feed list screen. loadFromBundle reads the title and quality from a Bundle and
 * picks a data source by which key the bundle holds. fetchHomeData then runs that source on the IO
 * dispatcher and publishes loading, data or error through publicUiState. loadFromBundle must come
 * first, because fetchHomeData reports an invalid-parameter error while no source is set. Each
 * accessor and method first checks a bit of SwordSwitches.switches3 and may return a SwordProxy
 * result instead of its own.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.CommonUiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 *  通用列表ViewModel
 *
 * @param <T> 数据类型
 */
sealed class FeedListViewModel<T> : ViewModel() {

    /**
     * Set only by loadFromBundle, and null until it runs.
     */
    var source: IFeedListSource<T>? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[497].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26384)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as IFeedListSource<T>?
                }
            }
            return field
        }
        private set
    /**
     * Parsed from the bundle string: "3" gives 3, while a missing or non-numeric value such as
     * "abc" gives -1.
     */
    var quality: Int? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[498].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26386)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return field
        }
        private set

    private val uiState =
        MutableStateFlow<CommonUiState<List<T>>>(CommonUiState(isLoading = true))
    /**
     * Read-only view created once at construction. It starts with the loading state and follows
     * every later update of uiState.
     */
    val publicUiState: StateFlow<CommonUiState<List<T>>> = uiState
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly, // 立即启动收集
            initialValue = uiState.value
        )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[497].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26382)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as StateFlow<CommonUiState<List<T>>>
                }
            }
            return field
        }

    private val mutableTitle = MutableStateFlow<String?>(null)
    /**
     * Stays null until loadFromBundle runs or when the bundle has no "title".
     */
    val title: StateFlow<String?> = mutableTitle
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly, // 立即启动收集
            initialValue = mutableTitle.value
        )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[497].toInt() shr 6) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26383)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as StateFlow<String?>
                }
            }
            return field
        }

    /**
     * 加载
     *
     * @param bundle 数据源参数bundle
     */
    fun loadFromBundle(bundle: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[498].toInt() shr 2) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(bundle, this, 26387)
            if (proxyOneArg.isSupported){
                return
            }
        }
        mutableTitle.update {
            bundle?.getString("title")
        }
        quality = bundle?.getString("quality")?.toIntOrNull() ?: -1
        source = createSource(bundle)
        // An empty source means the bundle was null or held no known key, so the error is shown
        // right away. The source stays set, so a later fetchHomeData still runs it and replaces
        // the error with loading and then an empty list.
        if (source is FeedEmptySource) {
            uiState.update {
                CommonUiState(
                    isLoading = false,
                    error = ErrorMessage(-101, -1, "非法页面参数")
                )
            }
        }
    }

    /**
     * 请求数据源列表
     */
    fun fetchHomeData() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[498].toInt() shr 4) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 26389)
            if (proxyOneArg.isSupported){
                return
            }
        }
        val source = source
        // createSource never returns null, so this branch is reached only when fetchHomeData runs
        // before loadFromBundle.
        if (source == null) {
            uiState.update {
                CommonUiState(
                    isLoading = false,
                    error = ErrorMessage(-101, -1, "非法页面参数")
                )
            }
            return
        }
        // The loading state is published synchronously, before the background fetch starts, so
        // earlier data or errors are cleared at once.
        uiState.update { CommonUiState(isLoading = true) } // 显示加载状态

        // The fetch runs off the main thread. MutableStateFlow.update is atomic, so results can be
        // published from the IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            val result = source.fetchFeedList()
            if (result.isSuccess) {
                uiState.update {
                    CommonUiState(
                        isLoading = false,
                        data = result.getOrNull()
                    )
                }
            } else {
                uiState.update {
                    CommonUiState(
                        isLoading = false,
                        error = ErrorMessage(-100, 0, result.exceptionOrNull()?.message ?: "")
                    )
                }
            }
        }
    }

    /**
     * Key order decides the source when several keys are present: "songs" wins over "folders",
     * which wins over "albums". Because T is erased, the as? casts only check the interface type.
     * A null bundle reaches the trailing elvis and becomes FeedEmptySource.
     */
    private fun createSource(bundle: Bundle?): IFeedListSource<T> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[498].toInt() shr 3) and 1) > 0)  {
            val proxyOneArg = SwordProxy.proxyOneArg(bundle, this, 26388)
            if (proxyOneArg.isSupported){
                return proxyOneArg.result as IFeedListSource<T>
            }
        }
        // 这里类型检查/cast会有点难看，得再搞搞
        return when {
            bundle == null -> {
                null
            }
            bundle.containsKey("songs") -> {
                FeedSongSource(bundle) as? IFeedListSource<T>
            }
            bundle.containsKey("folders") -> {
                FeedSongListSource(bundle) as? IFeedListSource<T>
            }
            bundle.containsKey("albums") -> {
                FeedAlbumListSource(bundle) as? IFeedListSource<T>
            }
            else -> {
                FeedEmptySource()
            }
        } ?: FeedEmptySource()
    }

    companion object
}
