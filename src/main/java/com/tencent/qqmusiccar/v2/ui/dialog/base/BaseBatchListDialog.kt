/*
 * Shows a checkable list page with select-all, download and delete actions, where a subclass
 * supplies the row adapter through createAdapter. The view model owns the row list and the checked
 * count as live data. onViewCreated observes both: the list goes to the adapter, and the count
 * drives the page title and the styling of the action buttons. Clicks either go to the view model
 * to select or deselect all, or go to the listener together with the currently checked items.
 * onCreate creates the view model before onViewCreated observes it, and initViews must run before
 * initListener because the listeners attach to the views found there.
 */
package com.tencent.qqmusiccar.v2.ui.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.launch

/**
 * S is the payload carried by each row; skin changes reach this page through applySkin, which
 * restyles the action buttons.
 */
abstract class BaseBatchListDialog<S : Any, VH : BaseBatchListDialogViewHolder<S>> : BasePageFragment(), SkinCompatSupportable {

    private var rootView: View? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: BaseBatchListDialogAdapter<S, VH>? = null

    private var selectAllIcon: ImageView? = null
    private var selectAllText: TextView? = null
    private var selectAllBg: View? = null

    private var downloadButton: TextView? = null
    private var deleteButton: TextView? = null

    internal var viewModel: BaseBatchListDialogViewModel<S>? = null

    private var listener: OnBatchClickedListener<S>? = null

    /**
     * Filled only by setData; its size is the total passed to the listener, while the rows on
     * screen come from the view model's list live data.
     */
    internal val dataList = mutableListOf<S>()

    abstract fun createAdapter(): BaseBatchListDialogAdapter<S, VH>

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_download_dialog_new, container, false).also {
            rootView = it
        }
    }

    fun getDataList(): List<S> = dataList

    fun getViewModel(): BaseBatchListDialogViewModel<S>? = viewModel

    override fun applySkin() {
        updateActionButtons()
    }

    fun setData(list: List<S>) {
        dataList.clear()
        dataList.addAll(list)
    }

    fun setOnBatchClickedListener(listener: OnBatchClickedListener<S>) {
        this.listener = listener
    }

    /**
     * Views that were not found stay null, and the safe calls then skip attaching their listeners.
     */
    fun initListener() {
        listOf(selectAllIcon, selectAllBg, selectAllText).forEach {
            it?.setOnClickListener { view ->
                onSelectAllClicked(view)
            }
        }
        // Only the delete button runs the delete handler.
        downloadButton?.setOnClickListener {
            // The cancel lambda closes the page with a back press.
            listener?.onBatchDownload(checkedData(), dataList.size) { activity?.onBackPressed() }
        }
        deleteButton?.setOnClickListener { view ->
            onCloseClicked(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this fragment; the cast is unchecked because the class literal
        // cannot carry S.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(
            this,
            BaseBatchListDialogViewModel.provideFactory<S>()
        ).get(BaseBatchListDialogViewModel::class.java) as BaseBatchListDialogViewModel<S>
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the view model's list when the fragment is destroyed.
        viewModel?.setData(emptyList())
    }

    override fun onResume() {
        super.onResume()
        getPageWatcherOwner().onPageResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        updateActionButtons()
        initListener()
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed even though the fragment lives on.
        lifecycleScope.launch {
            getViewModel()?.getListLiveData()?.observe(viewLifecycleOwner) {
                // The commit callback refreshes the select-all label only after the adapter has
                // applied the new list.
                adapter?.submitList(it) {
                    updateSelectAllView()
                }
            }
        }
        lifecycleScope.launch {
            getViewModel()?.getCheckedCountLiveData()?.observe(viewLifecycleOwner) { selectCount ->
                if (selectCount == 0) {
                    // A count of 0 shows the generic title; for example, a count of 3 puts 3 into
                    // the selected-count title instead.
                    setPageTitle("批量操作")
                } else {
                    setPageTitle("已选定${selectCount}首")
                }
                updateActionButtons()
            }
        }
    }

    override fun onPageHidden() {
        // Clears every selection before the page is hidden, so a later visit starts unselected.
        viewModel?.deselectAll()
        super.onPageHidden()
    }

    private fun initViews(view: View) {
        selectAllIcon = view.findViewById(R.id.select_all_iv)
        selectAllText = view.findViewById(R.id.select_all_tv)
        selectAllBg = view.findViewById(R.id.select_all_bg)
        downloadButton = view.findViewById(R.id.select_song_download)
        deleteButton = view.findViewById(R.id.select_song_delete)

        recyclerView = view.findViewById(R.id.recyclerView)
        val batchAdapter = createAdapter()
        adapter = batchAdapter
        recyclerView?.adapter = batchAdapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    private fun applyIconDrawable(view: TextView?, resId: Int) {
        context?.let {
            val drawable = SkinCompatResources.getDrawable(resId)
            drawable?.let {
                // The bounds must be set by hand because setCompoundDrawables uses them as given;
                // here every icon becomes a 13dp square.
                val size = 13.dpToPxInt()
                it.setBounds(0, 0, size, size)
                view?.setCompoundDrawables(it, null, null, null)
            }
        }
    }

    private fun updateSelectAllView() {
        // A null view model or a null value counts as not all selected.
        val selectAll = viewModel?.getAllCheckedLiveData()?.value == true
        selectAllText?.text = if (selectAll) {
            context?.resources?.getString(R.string.dialog_download_select_none) ?: "全不选"
        } else {
            context?.resources?.getString(R.string.dialog_download_select_all) ?: "全选"
        }
        selectAllIcon?.isSelected = selectAll
    }

    private fun updateActionButtons() {
        // Only an exact 0 greys the buttons; a count of 2, or a null count, gives colour c1 and
        // the normal icons.
        val selectOnlyZero = viewModel?.getCheckedCountLiveData()?.value == 0
        val textColor = if (!selectOnlyZero) {
            SkinCompatResources.getColor(R.color.c1)
        } else {
            SkinCompatResources.getColor(R.color.c3)
        }
        downloadButton?.setTextColor(textColor)
        deleteButton?.setTextColor(textColor)
        if (!selectOnlyZero) {
            applyIconDrawable(deleteButton, R.drawable.icon_delete_download_all)
            applyIconDrawable(downloadButton, R.drawable.icon_download_v3)
        } else {
            applyIconDrawable(deleteButton, R.drawable.icon_delete_download_all_grey)
            applyIconDrawable(downloadButton, R.drawable.icon_download_v3_grey)
        }
    }

    private fun onSelectAllClicked(view: View) {
        // Toggles: when everything is checked the button deselects all, otherwise it selects all.
        val isAllChecked = viewModel?.getAllCheckedLiveData()?.value == true
        if (isAllChecked) {
            viewModel?.deselectAll()
        } else {
            viewModel?.selectAll()
        }
    }

    private fun onCloseClicked(view: View) {
        listener?.let { l ->
            val checked = checkedData()
            l.onBatchClicked(checked)
            l.onBatchDelete(checked, dataList.size) { activity?.onBackPressed() }
        }
        viewModel?.deleteSelected()
        if (viewModel?.isNoneChecked != true) {
            activity?.onBackPressed()
        }
    }

    companion object

    /**
     * Batch actions of the page; every member has an empty default, implementers override the
     * actions they offer. cancel closes the page.
     */
    interface OnBatchClickedListener<S : Any> {
        fun onBatchClicked(selected: List<S>) {}

        fun onBatchDownload(data: List<S>?, total: Int, cancel: () -> Unit) {}

        fun onBatchDelete(data: List<S>?, total: Int, cancel: () -> Unit) {}
    }

    private fun checkedData(): List<S> =
        viewModel?.getListLiveData()?.value?.filter { it.checked }?.map { it.data } ?: emptyList()

}
