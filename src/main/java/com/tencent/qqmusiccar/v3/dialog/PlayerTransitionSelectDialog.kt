/*
 * Shows a dialog anchored to the bottom-start of the screen with a list of player transition
 * options, an on/off switch and a cancel button, all backed by PlayerTransitionViewModel.
 * onViewCreated finds the views and builds a CleanAdapter with PlayerTransitionItemVewHolder rows.
 * It then calls initData, which subscribes to the view model's list, transition-value and tip
 * LiveData before asking the view model to load. A tap on the switch sends the opposite state to
 * restoreTransition, and the transition observer then updates the switch and redraws the rows.
 */
package com.tencent.qqmusiccar.v3.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.fragment.setting.PlayerTransitionItemVewHolder
import com.tencent.qqmusiccar.v3.viewmodel.setting.PlayerTransitionViewModel

class PlayerTransitionSelectDialog : BaseDialogFragment() {
    companion object {}

    private var recyclerView: RecyclerView? = null
    private var adapter: CleanAdapter? = null
    private var switchImageView: ImageView? = null
    private var cancelTextView: TextView? = null
    /**
     * Lazy, so the fragment-scoped ViewModel is created on first use, which is in initData once
     * the view exists.
     */
    private val viewModel: PlayerTransitionViewModel by lazy {
        ViewModelProvider(this).get(PlayerTransitionViewModel::class.java)
    }

    override fun getGravity(): Int {
        return Gravity.START or Gravity.BOTTOM
    }

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_player_transition_select, group, false)
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // Width is 135 dp converted to pixels, and the height wraps the content.
        return Pair(dpToPxInt(135), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getTopMargin(): Int {
        return defaultMargin
    }

    override fun show3(manager: FragmentManager, tag: String?) {
        // When Utils.isDefaultThrottled() reports true, the request returns here and the dialog is
        // not shown.
        if (Utils.isDefaultThrottled()) {
            return
        }
        super.show3(manager, tag)
    }

    override fun showInActivity() {
        // show3, which this reaches, drops a rapid second request; checking here as well made
        // the one request throttle itself.
        super.showInActivity()
    }

    fun initData() {
        // Observers are tied to viewLifecycleOwner, so initData needs a created view, as it has
        // when onViewCreated calls it. The list observer is registered before viewModel.initData()
        // is called.
        viewModel.transitionListLiveData.observe(viewLifecycleOwner, { list ->
            adapter?.setData(list)
        })
        viewModel.initData()

        // A null or non-zero value means the switch is on.
        viewModel.getTransitionLiveData().observe(viewLifecycleOwner, {
            if (it != 0) {
                switchImageView?.isSelected = true
            } else {
                switchImageView?.isSelected = false
            }
            // Rebinds every row after each change to the transition value, not just the switch.
            adapter?.notifyDataSetChanged()
        })

        viewModel.getMixTipLiveData().observe(viewLifecycleOwner, {
            ToastBuilder.showShortText(it!!)
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchImageView = view.findViewById(R.id.settings_item_switch_iv)
        cancelTextView = view.findViewById(R.id.tv_cancel)
        recyclerView = view.findViewById(R.id.recyclerView)

        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            adapter = CleanAdapter(this).apply {
                registerHolders(PlayerTransitionItemVewHolder::class.java)
            }
            it.adapter = adapter
        }
        // Runs after the adapter is assigned because the list observer writes into it, and
        // adapter?.setData would skip a list delivered while it was still null.
        initData()
        cancelTextView?.setOnClickListener {
            dismiss()
        }
        switchImageView?.setOnClickListener {
            // Sends the inverse of the current selection, and an unset state counts as off, so the
            // first tap sends true. The icon changes only when the transition LiveData reports
            // back.
            viewModel.restoreTransition(!(switchImageView?.isSelected ?: false))
        }
    }
}
