/*
 * Shows a dialog that lists MV quality options in a RecyclerView, ordered from the highest quality
 * value to the lowest. The constructor supplies the quality list, an optional owning fragment and
 * the view model, and the dialog keeps them for its lifetime. onCreate builds the adapter with a
 * callback that closes the dialog. onViewCreated then styles the root view, finds the list and
 * binds it, so the adapter must already exist by then. Apart from the constructors, each method
 * first tests a SwordSwitches bit and returns early when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.mv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.mv.v3.MvV3Viewmodel
import com.tencent.qqmusiccar.mv.v3.QualityInfo
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class MVQualitySelectDialog : BaseDialogFragment {
    private val viewModel: MvV3Viewmodel?
    private val mvResolutionInfoList: List<QualityInfo>
    /**
     * Stays null until onViewCreated finds it, and the safe calls in initRecyclerView do nothing
     * while it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Assigned only in onCreate. The fragment lifecycle runs onCreate before onViewCreated, which
     * lets initRecyclerView read this lateinit property without hitting an unassigned value.
     */
    private lateinit var mvQualityAdapter: MVQualityAdapter

    /**
     * When non-null, the adapter receives this fragment in place of the dialog itself.
     */
    private val parentFragment: Fragment?

    constructor() : this(listOf(), null, null) {
        dismiss()
    }

    private fun initRecyclerView() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[71].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22971).isSupported) {
            return
        }
        // context is null while the fragment is detached, and in that case nothing is bound.
        context?.let {
            recyclerView?.adapter = mvQualityAdapter
            recyclerView?.layoutManager =
                LinearLayoutManager(it)
            mvQualityAdapter.setData(
                // Highest quality first
                mvResolutionInfoList.sortedWith(object : Comparator<QualityInfo> {
                    override fun compare(a: QualityInfo, b: QualityInfo): Int {
                        val comparatorSwitches = SwordSwitches.switches3
                        // If the bit is set but the proxy reports the call as unsupported, the
                        // default comparison below still runs.
                        if (comparatorSwitches != null && ((comparatorSwitches[63].toInt() shr 2) and 1) > 0) {
                            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(a, b), this, 22907)
                            if (result.isSupported) {
                                return result.result as Int
                            }
                        }
                        // Arguments are swapped to sort in descending order. With a.quality.value
                        // 1 and b.quality.value 3, compareValues(3, 1) is positive, so a goes
                        // after b and 3 is listed first.
                        return compareValues(b.quality.value, a.quality.value)
                    }
                })
            )
        }
    }

    constructor(mvResolutionInfoList: List<QualityInfo>,
                parentFragment: Fragment?,
                viewModel: MvV3Viewmodel?) {
        this.mvResolutionInfoList = mvResolutionInfoList
        this.parentFragment = parentFragment
        this.viewModel = viewModel
    }

    override fun createContentView(inflater: LayoutInflater,
                                   container: ViewGroup?): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[70].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container), this, 22968)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // attachToRoot is false, so the inflated view is returned without being added to
        // container, which only supplies layout params.
        return inflater.inflate(R.layout.dialog_mv_quality_selector, container, false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[70].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 22967).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The lambda is the adapter's only way to close the dialog.
        mvQualityAdapter = MVQualityAdapter(parentFragment ?: this, viewModel, object : () -> Unit {
            override fun invoke() {
                val dismissSwitches = SwordSwitches.switches3
                // Inside this anonymous function object, `this` is the callback rather than the
                // dialog, and that is what gets passed to the proxy.
                if (dismissSwitches != null && ((dismissSwitches[80].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyOneArg(null, this, 23043).isSupported) {
                    return
                }
                dismiss()
            }
        })
    }

    override fun onPause() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[71].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 22970).isSupported) {
            return
        }
        super.onPause()
        // Runs after the base class has finished its own pause handling.
        dismissIfNeeded()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[71].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 22969).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.skin_md1_all_radius_7dp))
        recyclerView = view.findViewById(R.id.rv_mv_quality)
        // Must follow the findViewById above, because initRecyclerView binds whatever recyclerView
        // holds at that moment.
        initRecyclerView()
    }
}
