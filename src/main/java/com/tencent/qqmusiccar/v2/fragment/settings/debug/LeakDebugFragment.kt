/*
 * Debug screen that adds each created instance to a list in the companion object and shows a fixed
 * layout. The list belongs to the class rather than to any single fragment, so it keeps entries
 * after an instance is gone, and an instance is added only once onCreate runs.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.BaseFragment

/**
 * 页面内存泄露检测
 */
@QQMusicCarNavDestination
class LeakDebugFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveFragments.add(this)
    }

    companion object {

        private var liveFragments: MutableList<BaseFragment> = mutableListOf()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root means no parent layout params are applied, and the lint
        // suppression above covers this.
        return inflater.inflate(R.layout.layout_memory_leak_debug_fragment, null)
    }


}
