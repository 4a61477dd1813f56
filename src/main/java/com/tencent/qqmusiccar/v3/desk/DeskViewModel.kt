/*
 * Holds the desktop lyric window's settings (lock state, control mode, font size step, color and
 * window position) as state flows for the UI to collect. On creation one IO coroutine loads them
 * in a fixed order: lock, size, color, position. The stored values come from MMKV or the
 * preference singletons. User actions set the flow first and then write the value back on an IO
 * coroutine. Toggling the lock also shows a toast and sends a broadcast. Size steps come from a
 * companion table built by zipping font, layout and stroke lists, then trimmed to those that fit
 * the screen width.
 */
package com.tencent.qqmusiccar.v3.desk

import android.content.Intent
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeskViewModel : ViewModel() {
    
    // 歌词锁定状态
    private val _lockStatus = MutableStateFlow(false)
    val lockStatusFlow = _lockStatus.asStateFlow()

    // 控制模式
    private val _ctrlMode = MutableStateFlow(0)
    /**
     * A read-only StateFlow fed from the mutable one, started eagerly so it already holds the
     * current value before any collector subscribes.
     */
    val ctrlModeFlow = _ctrlMode.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _ctrlMode.value,
    )

    // 歌词大小
    private val _fontSize = MutableStateFlow(_sizeItems[0])
    val fontSizeFlow = _fontSize.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _fontSize.value,
    )

    // 歌词颜色
    private val _fontColor = MutableStateFlow<DeskLyricColorMode>(DeskLyricColorMode.FRESH_GREEN)
    val fontColorFlow = _fontColor.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _fontColor.value,
    )

    // 窗口位置
    private val _windowPos = MutableStateFlow(PointF(0f, 0f))
    val windowPosFlow = _windowPos.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _windowPos.value,
    )

    /**
     * Starts as the full table and is replaced by initFontSize once the screen width is known. It
     * is not a flow, so readers only see the change through sizeOptions.
     */
    private var _sizeOptions: List<LyricSizeData> = _sizeItems

    init {
        // The size options must be trimmed in initFontSize before the step methods can rely on
        // them; until this coroutine reaches that point, they step through the full table.
        viewModelScope.launch(Dispatchers.IO) {
            initLockStatus()
            initFontSize()
            initFontColor()
            initWindowPos()
        }
    }

    private suspend fun initFontColor() {
        withContext(Dispatchers.IO) {
            val neededId = SimpleMMKV.mmkv.getString(
                "desk_lyric_font_color", null
            )
            // 如果没有找到指定的 key，默认使用 FRESH_GREEN
            _fontColor.value = getColorModes().find { it.key == neededId } ?: DeskLyricColorMode.FRESH_GREEN
        }
    }

    private suspend fun initFontSize() {
        withContext(Dispatchers.IO) {
            val maxWidth = DeskLyricController.getInstance().getScreenWidth()
            // -1 marks a size that was never saved; any stored value is at least 0.
            val hasBeenInit = SimpleMMKV.mmkv.getFloat("desk_lyric_font_size", -1.0f)
            val target = if (hasBeenInit >= 0) {
                // 找到第一个字号大于等于历史值的选项索引
                getSizeItems().indexOfFirst { it.fontData.fontSize >= hasBeenInit }.takeIf { it >= 0 } ?: 0
            } else 0
            // The item comes from the full table, not the filtered list, so it may be missing from
            // sizeOptions; the step methods then treat it as index 0.
            _fontSize.value = getSizeItems()[target]
            // 计算允许的尺寸选项：宽度 <= 最大可用宽度
            if (maxWidth > 0) {
                // Widths are in dp and converted to pixels before comparing with the screen width.
                // A width of 0 or less keeps the full list, and if nothing fits the list is empty
                // and the step methods do nothing.
                val allow = getSizeItems().filter { item ->
                    DensityUtils.dpToPxInt(item.layoutData.width) <= maxWidth
                }
                // 仅暴露允许的列表
                _sizeOptions = allow
            }
        }
    }

    private suspend fun initLockStatus() {
        withContext(Dispatchers.IO) {
            // A value saved by toggleLockStatus wins; only when none exists does it fall back to
            // the player process preference.
            _lockStatus.value = if (SimpleMMKV.mmkv.contains("desk_lyric_lock_status")) {
                SimpleMMKV.mmkv.getBoolean("desk_lyric_lock_status", false)
            } else {
                QQPlayerPreferences.getInstance().isDeskLyricLockEnabled()
            }
        }
    }

    internal suspend fun initWindowPos() {
        withContext(Dispatchers.IO) {
            val x = MusicPreferences.getInstance().getDesktopLyricX(0)
            var y = MusicPreferences.getInstance().getDesktopLyricY()
            val height = DeskLyricController.getInstance().getScreenHeight()
            val width = DeskLyricController.getInstance().getScreenWidth()

            // 窗口允许向上超出的最小 y 值
            val minY by lazy {
                val contentRect = FeatureUtils.insetRect
                val maxOverflow = DeskLyricController.getInstance().getScreenHeight() / 2
                -(if (contentRect != null) maxOverflow - contentRect.top else maxOverflow)
            }

            // A stored y of 0 counts as unset: with a screen height of 1200 the window starts at y
            // 200.
            if (y == 0) {
                y = height / 6
            }

            // minY lets the window rise above the top edge by up to half the screen height, less
            // the inset top. For a height of 1200 and an inset top of 40 it is -(600 - 40) = -560.
            // Without an inset rect it is -600.
            val posY = y.coerceIn(minY, height)
            val posX = x.coerceIn(0, width)

            _windowPos.value = PointF(posX.toFloat(), posY.toFloat())
        }
    }

    // ================ 操作事件
    private fun sendLockActionBroadcast(lockAction: String) {
        // An implicit broadcast carrying only the action string, sent from the application
        // context.
        val intent = Intent(lockAction)
        val context = MusicApplication.getContext()
        context.sendBroadcast(intent)
    }

    fun updateWindowPosition(x: Float, y: Float) {
        // The flow changes first so the window moves at once. The coroutine stores whatever
        // position the flow holds when it runs, truncated toward zero, so 123.7 becomes 123.
        _windowPos.value = PointF(x, y)
        viewModelScope.launch(Dispatchers.IO) {
            val xP: Int = _windowPos.value.x.toInt()
            val yP: Int = _windowPos.value.y.toInt()
            MusicPreferences.getInstance().setDesktopLyricX(xP)
            MusicPreferences.getInstance().setDesktopLyricY(yP)
        }
    }

    fun closeDeskLyric() {
        viewModelScope.launch(Dispatchers.IO) {
            // Closing runs off the main thread.
            DeskLyricController.getInstance().closeDeskLyric()
        }
    }

    val sizeOptions: List<LyricSizeData> get() = _sizeOptions

    // 减小字号：从 sizeOptions 中选择比当前小的上一个（不低于0）
    fun decreaseFontSize() {
        if (_sizeOptions.isEmpty()) return
        val current = _fontSize.value
        // If the current item is not in the options, the index becomes 0 and the result is the
        // first option. Stepping down from index 0 stays at 0.
        val currentIndex = _sizeOptions.indexOfFirst { it == current }
        val safeIndex = if (currentIndex >= 0) currentIndex else 0
        val newIndex = (safeIndex - 1).coerceAtLeast(0)
        val newItem = _sizeOptions[newIndex]
        _fontSize.value = newItem
        viewModelScope.launch(Dispatchers.IO) {
            SimpleMMKV.mmkv.putFloat(
                "desk_lyric_font_size",
                newItem.fontData.fontSize
            )
        }
    }

    // 增大字号：从 sizeOptions 中选择比当前大的下一个（不超过最大）
    fun increaseFontSize() {
        if (_sizeOptions.isEmpty()) return
        val current = _fontSize.value
        // At the last index the size stays put. An item missing from the list counts as index 0,
        // so it moves to index 1 when there is one.
        val currentIndex = _sizeOptions.indexOfFirst { it == current }
        val safeIndex = if (currentIndex >= 0) currentIndex else 0
        val newIndex = (safeIndex + 1).coerceAtMost(_sizeOptions.size - 1)
        val newItem = _sizeOptions[newIndex]
        _fontSize.value = newItem
        viewModelScope.launch(Dispatchers.IO) {
            SimpleMMKV.mmkv.putFloat(
                "desk_lyric_font_size",
                newItem.fontData.fontSize
            )
        }
    }

    /**
     * Takes the first size option whose lyric font is at least [fontSize] (a style's default desk
     * lyric size); a value of 0 or less keeps the current size.
     */
    fun selectFontSize(fontSize: Float) {
        if (fontSize <= 0f || _sizeOptions.isEmpty()) return
        // When no option is large enough, the last option is taken. The chosen item's own size is
        // saved, not the requested one.
        val newItem = _sizeOptions.firstOrNull { it.fontData.fontSize >= fontSize } ?: _sizeOptions.last()
        _fontSize.value = newItem
        viewModelScope.launch(Dispatchers.IO) {
            SimpleMMKV.mmkv.putFloat("desk_lyric_font_size", newItem.fontData.fontSize)
        }
    }

    fun setCtrlMode(@CtrlMode index: Int) {
        // Control mode is kept only in memory and is not persisted.
        _ctrlMode.value = index
    }

    fun toggleLockStatus() {
        // 切换内部锁定布尔值
        _lockStatus.update { !it }

        // 在后台线程保存配置并更新 UI
        viewModelScope.launch(Dispatchers.IO) {
            // 保存到 SharedPreferences
            SimpleMMKV.mmkv
                .putBoolean("desk_lyric_lock_status", _lockStatus.value)

            // 在主线程更新 UI（显示 Toast）
            withContext(Dispatchers.Main) {
                // The toast is shown on the main thread. The broadcast below waits until it
                // returns.
                if (_lockStatus.value) {
                    ToastBuilder.showToast("DESKTOP_LYRIC_LOCK")
                } else {
                    ToastBuilder.showToast("DESKTOP_LYRIC_UNLOCK")
                }
            }

            // 继续在后台线程发送广播
            val lockAction = if (!_lockStatus.value) {
                "com.tencent.qqmusicpad.ACTION_SERVICE_NOTIFY_UNLOCKQQMusicPad"
            } else {
                "com.tencent.qqmusicpad.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTIQQMusicPad"
            }
            // Unlocking sends the unlock action; locking sends the refresh action.
            sendLockActionBroadcast(lockAction)
        }
    }

    fun updateFontColor(colorMode: DeskLyricColorMode) {
        // The color is saved by its key, the same key initFontColor matches on load.
        _fontColor.value = colorMode
        viewModelScope.launch(Dispatchers.IO) {
            SimpleMMKV.mmkv.putString(
                "desk_lyric_font_color",
                colorMode.key
            )
        }
    }

    companion object {
        fun getSizeItems(): List<LyricSizeData> {
            return _sizeItems
        }

        fun getColorModes(): List<DeskLyricColorMode> {
            return _colorModes
        }

        /**
         * initFontColor searches this list, so a mode missing from it can never be restored from
         * storage.
         */
        private val _colorModes = listOf(
            DeskLyricColorMode.FRESH_GREEN,
            DeskLyricColorMode.VIBRANT_ORANGE,
            DeskLyricColorMode.ROMANTIC_PURPLE,
            DeskLyricColorMode.CUTE_PINK,
            DeskLyricColorMode.DEEP_BLUE
        )
        private val _fontDatas = listOf(
            LyricFontData(12.0f, 10.0f, 10.0f, 8.0f),
            LyricFontData(16.0f, 14.0f, 14.0f, 10.0f),
            LyricFontData(20.0f, 16.0f, 16.0f, 12.0f),
            LyricFontData(27.5f, 22.5f, 22.5f, 16.0f)
        )
        private val _strokeDatas = listOf(
            StrokeData(0.13f),
            StrokeData(0.20f),
            StrokeData(0.25f),
            StrokeData(0.32f)
        )
        private val _layoutDatas = listOf(
            LyricLayoutData(210, 4, 8),
            LyricLayoutData(250, 6, 10),
            LyricLayoutData(300, 8, 12),
            LyricLayoutData(400, 12, 16)
        )
        /**
         * Pairs entries index by index as ((font, layout), stroke). zip stops at the shortest
         * list, and all three hold four entries, so there are four size items.
         */
        private val _sizeItems = _fontDatas.zip(_layoutDatas)
            .zip(_strokeDatas)
            .map { (fontLayout, stroke) ->
                LyricSizeData(fontLayout.first, fontLayout.second, stroke)
            }
    }
}
