/*
 * Supplies a CleanAdapter footer holder whose view is inflated from layout_spacer through
 * @BindLayout; it adds no code of its own and inherits all behaviour from CleanFootHolder.
 */
package com.tencent.qqmusiccar.v2.common

import android.annotation.SuppressLint
import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanFootHolder

@BindLayout(id = R.layout.layout_spacer)
@SuppressLint("NonConstantResourceId")
class FootSpacerCleanViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
        CleanFootHolder(itemView, cleanAdapter)
