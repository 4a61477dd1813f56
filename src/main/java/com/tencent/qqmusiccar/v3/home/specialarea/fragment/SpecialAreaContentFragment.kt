/*
 * Shows one special area's content as a grid list, fed by a view model chosen from the fragment
 * arguments or, failing that, from setFragmentType. onCreate picks the view model, onViewCreated
 * builds the page state handle, update helper and grid, then starts collecting the view model's
 * data flow. Each non-empty list is queued through RecycleUpdateHelper into the shared adapter.
 * The first onResume requests a normal refresh, and a delayed check recommits existing data or
 * forces a refresh if the list is still empty.
 */
package com.tencent.qqmusiccar.v3.home.specialarea.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.crashreport.MonitorHelper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.home.HomeBaseFragment
import com.tencent.qqmusiccar.v3.home.SpecialAreaFragmentType
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeChildV3Adapter
import com.tencent.qqmusiccar.v3.home.basecomponet.SpecialAreaViewType
import com.tencent.qqmusiccar.v3.home.recommend.PageStateHandle
import com.tencent.qqmusiccar.v3.home.recommend.util.RecycleUpdateHelper
import com.tencent.qqmusiccar.v3.home.specialarea.statistic.SpecialAreaDataHandle
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 *
 * 专区内容片段
 *
 * 专区的内容片段，显示专区的具体内容
 **/

class SpecialAreaContentFragment : HomeBaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var pageStateView: PageStateView? = null
    /**
     * Set on the first onResume so refreshData(false) runs once per fragment instance; nothing
     * here resets it.
     */
    private var dataLoaded = false
    private var pageStateHandle : PageStateHandle? = null
    private var fragmentType: SpecialAreaFragmentType? = null
    /**
     * Holds the coroutine started by receiveData so a later call or onDestroy can cancel it.
     */
    private var receiveJob: Job? = null

    private var viewModel: BaseSpecialAreaViewModel? = null

    private var recycleUpdateHelper: RecycleUpdateHelper? = null

    private var dataHandle: SpecialAreaDataHandle? = null

    /**
     * Click callbacks go to dataHandle, which stays null until initRecycleView runs, so earlier
     * clicks are not reported; isExposure is ignored.
     */
    private val specialAreaNodeAdapter  by lazy {
        HomeChildV3Adapter(
            this@SpecialAreaContentFragment,
            SpecialAreaViewType.entries.toTypedArray()
        ) { data, isExposure ->
            dataHandle?.reportClick(data)
        }
    }
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(requireContext()).inflate(R.layout.layout_special_area_content_fragment_v3, container, false)
    }

    override fun getPageType()= 0

    fun getAreaViewModel(): BaseSpecialAreaViewModel? {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type is read as a Serializable under this fixed key; any other value falls through
        // to the setFragmentType path.
        val serializable = arguments?.getSerializable("SpecialAreaContentFragmentVMName")
        if( serializable is SpecialAreaFragmentType ) {
            // The store owner is the application, so fragments of the same type share one view
            // model instance and its data.
            viewModel = ViewModelProvider(MusicApplication.getInstance())[serializable.viewModelClass]
        }else{
            // arguments 中没有类型时，改用 setFragmentType 设置的类型
            runCatching {
                // A null fragmentType makes the !! throw; runCatching logs it and viewModel stays
                // null, turning later view model calls into no-ops.
                viewModel = ViewModelProvider(MusicApplication.getInstance())[fragmentType!!.viewModelClass]
            }.onFailure {
                MLog.e(buildLogTag(),"[onCreate] $it")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        receiveJob?.cancel()
    }

    private fun disableChangeAnimations(mRecyclerView: RecyclerView?) {
        // With change animations off, an updated item is rebound in place instead of cross-fading
        // between old and new holders.
        if( mRecyclerView?.itemAnimator is SimpleItemAnimator ){
            (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading is shown only while the adapter is empty, so resuming a page with content does
        // not flash the loader.
        if( specialAreaNodeAdapter.getCurrentList2().isEmpty() ){
            pageStateHandle?.showLoading()
        }
        if( !dataLoaded ){
            viewModel?.refreshData(false)
            dataLoaded =true
        }

        // Visible items are reported on every resume, not only the first.
        dataHandle?.reportVisibleItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.atoms_recycle_view_v3)
        pageStateView = view.findViewById(R.id.load_state_v3)
        // Tapping the state view retries with a forced refresh and an empty callback.
        pageStateView?.setOnClickListener {
            reloadData { }
        }
        pageStateHandle = PageStateHandle(pageStateView, specialAreaNodeAdapter)
        // The trailing lambda refreshes the statistics handle and then posts the page state; it
        // reads dataHandle when called, not when created.
        recycleUpdateHelper = RecycleUpdateHelper(viewModel?.getTag(),recyclerView, specialAreaNodeAdapter,getPageWatcherOwner()){
            dataHandle?.refreshData()
            pageStateHandle?.postState()
        }
        // The grid and dataHandle are set up before receiveData starts delivering lists.
        initRecycleView()
        receiveData()
    }

    private fun initRecycleView(){
        recyclerView?.let { currentRecycleView->
            MLog.d(buildLogTag(),"[initRecycleView]  init recycleView")
            currentRecycleView.adapter = specialAreaNodeAdapter
            currentRecycleView.setHasFixedSize(true)
            currentRecycleView.setItemViewCacheSize(40)
            // Resolution type 4 gives a 10-span grid, any other type 8.
            val spaceCount = if (UIResolutionHandle.getResolutionType() == 4) { 10 } else { 8 }

            val layoutManager = GridLayoutManager(requireContext(), spaceCount)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Title cards fill a row; song cards take half (4 of 8 or 5 of 10 spans);
                    // album cards take 2, giving four or five per row.
                    return when (specialAreaNodeAdapter.getItemViewType(position)) {
                        SpecialAreaViewType.SpecialAreaTitleCard.getItemType() -> spaceCount
                        SpecialAreaViewType.SpecialAreaSongCard.getItemType() -> spaceCount / 2
                        SpecialAreaViewType.SpecialAreaAlbumCard.getItemType() -> 2
                        else -> 10
                    }
                }
            }
            layoutManager.setInitialPrefetchItemCount(10)
            currentRecycleView.layoutManager = layoutManager
            disableChangeAnimations(currentRecycleView)
            // dataHandle 需依赖 viewModel 和 view update
            dataHandle = SpecialAreaDataHandle().bind(currentRecycleView,viewModel)
        }
        MonitorHelper.monitorRecyclerView(recyclerView,tag())
    }

    private fun receiveData(){
        receiveJob?.cancel()
        // Runs on the view lifecycle scope, so it is also cancelled when the view is destroyed.
        receiveJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            launch {
                // collectLatest abandons handling of an older list when a newer one arrives; empty
                // lists are skipped so shown content is not cleared.
                viewModel?.getDataFlow()?.collectLatest{
                    if( it.isNotEmpty() ){
                        recycleUpdateHelper?.enqueueUpdate(it)
                    }
                }
            }
            launch {
                // After 100 ms an empty adapter means nothing was applied: existing flow data is
                // requeued, otherwise a forced refresh is requested.
                delay(100)
                if( specialAreaNodeAdapter.getCurrentList2().isEmpty() ){
                    val currentValue = viewModel?.getDataFlow()?.value
                    if( !currentValue.isNullOrEmpty() ){
                        MLog.d(buildLogTag(),"[receiveData]  data recommit")
                        recycleUpdateHelper?.enqueueUpdate(viewModel?.getDataFlow()?.value)
                    }else{
                        MLog.d(buildLogTag(),"[receiveData]  data force update")
                        viewModel?.refreshData(true)
                    }
                }
            }
        }
    }

    /**
     * Shows the loader first, then forces a refresh and passes the callback to the view model.
     */
    fun reloadData(callBack:()->Unit){
        pageStateHandle?.showLoading()
        viewModel?.refreshData(true,callBack)
    }

    private fun buildLogTag(): String{
        // With no view model the tag reads "ContentFragment[null]".
        return "ContentFragment[${viewModel?.getTag()}]"
    }

    /**
     * Only takes effect if called before onCreate and the arguments carry no type.
     */
    fun setFragmentType(fragmentType: SpecialAreaFragmentType?) {
        this.fragmentType = fragmentType
    }

    companion object
}
