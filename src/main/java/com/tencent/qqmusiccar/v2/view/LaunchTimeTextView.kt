/*
 * A skin-aware text view adding nothing to SkinCompatTextView; @JvmOverloads provides the usual
 * View constructors.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import com.lordaren.qqmusiccar.appcompat.widget.SkinCompatTextView

class LaunchTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SkinCompatTextView(context, attrs, defStyleAttr) {
}
