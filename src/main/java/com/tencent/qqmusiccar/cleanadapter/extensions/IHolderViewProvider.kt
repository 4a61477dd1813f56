/*
 * Supplies a ready-made View for a holder, and may return null.
 */
package com.tencent.qqmusiccar.cleanadapter.extensions

import android.view.View

interface IHolderViewProvider {
    fun providerHolderView(): View?
}
