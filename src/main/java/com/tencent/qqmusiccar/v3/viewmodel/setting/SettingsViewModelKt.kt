/*
 * Keeps one shared Boolean state, read once from TvPreferences' isRecommendSwitch when the flow is
 * created.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.sp.TvPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 布尔状态 Flow，初始值取自 TvPreferences；
 * getSettingsState() 对外只读暴露。
 */
private val settingsStateFlow = MutableStateFlow(TvPreferences.getInstance().isRecommendSwitch)

/**
 * Same object typed read-only, so writes through settingsStateFlow reach its readers.
 */
private val settingsState: StateFlow<Boolean> = settingsStateFlow

fun getSettingsStateFlow() = settingsStateFlow

fun getSettingsState() = settingsState
