package com.tencent.qqmusiccar.v3.desk

import android.view.View

/** Drag handler of the normal-style desk lyric window (set while the window is unlocked). */
internal val DeskNormalStyleViewWidget.touchListener: View.OnTouchListener
    get() = DeskViewTouchListener(this)

/** Drag handler of the spectrum-style desk lyric window (set while the window is unlocked). */
internal val DeskSpectrumStyleViewWidget.touchListener: View.OnTouchListener
    get() = DeskTouchListener(this)
