/*
 * Holds one player action's icon, label, tint and click handler.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import com.tencent.qqmusiccar.R

data class PlayerActionData(val res: Int, val name: String, val colorResId: Int = R.color.c1, val action: () -> Unit)
