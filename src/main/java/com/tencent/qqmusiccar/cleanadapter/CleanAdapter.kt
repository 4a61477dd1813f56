/*
 * A RecyclerView adapter that keeps a flat item list and builds each view holder by reflection
 * from a holder class and layout registered with a TransferStation, chosen by the runtime class of
 * the item at that position. Every mutating call routes through updateWhenNotScroll, so changes
 * run only while the attached RecyclerView is idle and not computing layout, and are re-posted
 * otherwise. After setData and setDataNotNotify, and for inserts, the list goes through
 * Decorations, which is set up by addFoot and addLoadMore. Holders should be registered before
 * items needing them are shown; if lookup or construction fails, a DefaultHolder is returned
 * instead.
 */
package com.tencent.qqmusiccar.cleanadapter

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.TransferStation
import com.tencent.qqmusiccar.cleanadapter.decorate.Decorations
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanFootHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.CleanLoadMoreHolder
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.LoadMoreInternal
import com.tencent.qqmusiccar.cleanadapter.extensions.DefaultHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IDataFeature
import com.tencent.qqmusiccar.cleanadapter.extensions.nested.HorizontalNestData
import java.lang.reflect.Constructor

/**
 * 通用adapter
 */
open class CleanAdapter(
    context: Context?,
    private var mOnClickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<BaseCleanHolder<*>>() {

    /**
     * Set only when the context is a FragmentActivity or a ContextWrapper whose direct base is
     * one; in any other case reading it throws UninitializedPropertyAccessException, including in
     * the DefaultHolder fallback of onCreateViewHolder.
     */
    lateinit var activity: FragmentActivity
    private var mAttachedRecyclerView: RecyclerView? = null
    private val mTransferStation = TransferStation()
    private val mDecorations = Decorations(this)
    /**
     * Index in this list equals adapter position; getItemCount, binding and view-type lookup all
     * read it directly.
     */
    private val mData = arrayListOf<Any>()
    var extraInfo: Intent = Intent()
    /**
     * Stays null when the context passed in is null; onCreateViewHolder's checkNotNull then throws
     * IllegalStateException, which its generic catch turns into the default holder.
     */
    private var mInflater: LayoutInflater? = null
    var attachedFragment: Fragment? = null

    /**
     * 是否是通过notifyDataSetChanged来刷新
     */
    var isNotifyDataSetChanged = false
        /**
         * True only for the duration of the notifyDataSetChanged calls made by setData and clear.
         */
        private set

    init {
        if (context != null) {
            when (context) {
                is FragmentActivity -> {
                    activity = context
                }
                is ContextWrapper -> {
                    // Uses the wrapped base context when it is a FragmentActivity. For any other
                    // context type activity stays uninitialized.
                    (context.baseContext as? FragmentActivity)?.let { activity = it }
                }
                else -> {
                }
            }
            // Prefers the resolved activity so views are inflated against it, falling back to the
            // given context.
            mInflater = LayoutInflater.from(if (::activity.isInitialized) activity else context)
        }
    }

    /**
     * 首先调用[CleanAdapter.registerHolders]进行Holder注册，其次调用其它方法
     *
     * @param attachedFragment 所属的Fragment，同时用于获取上下文
     */
    constructor(attachedFragment: Fragment, listener: View.OnClickListener? = null):this(attachedFragment.context,listener){
        // Assigned after the primary constructor's init block has run; if the fragment has no
        // context yet, no inflater is created.
        this.attachedFragment = attachedFragment
    }

    /**
     * holder注册
     * 1. 必须有一个参数为([View], [CleanAdapter])的构造，可以设置为private构造
     * 2. 不能是非静态内部类
     *
     * @param viewHolders ViewHolder对应的类对象
     */
    open fun registerHolders(vararg viewHolders: Class<out BaseCleanHolder<*>>): CleanAdapter {
        // Returns this so registration can be chained with addFoot or addLoadMore.
        viewHolders.forEach {
            mTransferStation.registerHolder(it)
        }
        return this
    }

    @Throws(NoSuchMethodException::class)
    open fun genDeclaredConstructor(holdCls: Class<out BaseCleanHolder<*>>): Constructor<*> {
        // A subclass may override this lookup, but onCreateViewHolder always calls newInstance
        // with (view, this), so the returned constructor must accept those two arguments.
        return holdCls.getDeclaredConstructor(View::class.java, CleanAdapter::class.java)
    }


    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, holderType: Int): BaseCleanHolder<*> {
        // The pair holds the holder class first and its layout resource id second, as the casts
        // below show.
        val pair = mTransferStation.getHolderInfo(holderType)
        if (pair != null) {
            try {
                val constructor = genDeclaredConstructor(pair.first as Class<out BaseCleanHolder<*>>)
                // Lets private holder constructors be used, as the registration rules allow.
                constructor.isAccessible = true
                val view = checkNotNull(mInflater).inflate(pair.second as Int, parent, false)
                val holder = constructor.newInstance(view, this) as BaseCleanHolder<*>
                // The holder is initialized by TransferStation before the shared click listener is
                // attached and before onHolderCreated runs.
                mTransferStation.initHolder(holder, checkNotNull(mInflater), view!!)
                view.setOnClickListener(mOnClickListener)
                holder.onHolderCreated(view)
                return holder
            } catch (ex: NoSuchMethodException) {
                // A Kotlin inner class constructor takes the outer instance as an extra leading
                // parameter, so the (View, CleanAdapter) lookup fails for it.
                MLog.e("CleanAdapter", "NoSuchMethodException error Create " + pair + "\n holderType is: " + holderType + " is it a inner class? can't create no static inner ViewHolder " + ex)
            } catch (e: Exception) {
                MLog.e("CleanAdapter", " Exception error " + pair + "\n holderType Is:" + holderType + ",cause:" + e)
                e.printStackTrace()
            }
        }
        return DefaultHolder.create(activity, this)// 创建失败时使用默认Holder
    }

    override fun onViewAttachedToWindow(holder: BaseCleanHolder<*>) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseCleanHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun onViewRecycled(holder: BaseCleanHolder<*>) {
        super.onViewRecycled(holder)
        holder.onHolderRecycled()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int) {
        // Positions beyond the list are left unbound instead of throwing on an empty or shrunk
        // list.
        if(mData.size > position){//size == 0[init] onBindViewHolder execute  will crash
            val data = mData[position]
            holder.interceptUpdateItem(data,position)
        }
    }

    override fun onBindViewHolder(holder: BaseCleanHolder<*>, position: Int, payloads: MutableList<Any>) {
        // With no payloads the base class calls the two-argument overload, giving a full rebind.
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder,position,payloads)
            return
        }
        if(mData.size > position){
            val data = mData[position]
            holder.interceptUpdateItem(data,position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position reports view type 0.
        val currentData = mData.getOrNull(position) ?: return 0
        return mTransferStation.getItemType(currentData::class.java)
    }

    open fun itemTypeByData(dataCls: Class<*>): Int {
        return mTransferStation.getItemType(dataCls)
    }


    /**
     * 添加Foot
     *
     * @param footHolder Foot类对象
     * @param onFootShowAction Foot显示时的回调
     * @param checkNeedFoot 是否需要添加Foot
     */
    open fun addFoot(
        footHolder: Class<out CleanFootHolder>,
        onFootShowAction: () -> Unit = {},
        checkNeedFoot: () -> Boolean = { true }
    ): CleanAdapter {
        // The foot holder is keyed to the internal FootDataInternal class, so a foot marker item
        // in the list selects it.
        mTransferStation.registerDecorateHolder(footHolder, FootDataInternal::class.java)
        mDecorations.setFoot(onFootShowAction, checkNeedFoot)
        return this
    }

    /**
     * 配合RecyclerView使用，自动添加LoadMore
     * 可用来实现auto load more
     *
     * @param moreHolder loadMoreHolder的class对象
     * @param loadAction 加载更多回调
     * @param checkNeedLoadMore 判断是否可以执行加载更多
     */
    open fun addLoadMore(
        moreHolder: Class<out CleanLoadMoreHolder>,
        loadAction: () -> Unit = {},
        checkNeedLoadMore: () -> Boolean = { true }
    ): CleanAdapter {
        mTransferStation.registerDecorateHolder(moreHolder, LoadMoreInternal::class.java)
        mDecorations.setLoadMore(loadAction, checkNeedLoadMore)
        return this
    }

    /**
     * 判断是否需要进行加载更多操作
     *
     * @return true：加载更多，否则不加载更多
     */
    fun checkNeedLoadMore(): Boolean {
        return mDecorations.isLoadMoreNeeded()
    }

    /**
     * 可以通过该方法手动设置真实未修饰的数据[getAllData]{不包含Foot或LoadMore等}
     */
    fun setData(data: List<Any>?) {
        // Null is ignored and the list is left untouched, whereas an empty list clears everything.
        data ?: return
        updateWhenNotScroll {
            // Nested updateWhenNotScroll runs synchronously here because the view is already idle,
            // so clear notifies once and a non-empty list triggers a second notifyDataSetChanged.
            clear()
            if (data.isNotEmpty()) {
                mData.addAll(data)
                mDecorations.decorate(mData)
                isNotifyDataSetChanged = true
                notifyDataSetChanged()
                isNotifyDataSetChanged = false
            }
        }
    }

    /**
     * Replaces and decorates the list without notifying or waiting for idle; the caller must
     * notify the adapter itself.
     */
    fun setDataNotNotify(data: List<Any>?) {
        data ?: return
        mData.clear()
        mData.addAll(data)
        mDecorations.decorate(mData)
    }

    /**
     * 可以通过该方法获取真实的所有数据{包含Foot或LoadMore等修饰类数据}
     */
    open fun getAllData(): List<Any> {
        // Returns the live backing list, so changes made through it bypass notification.
        return mData
    }

    open fun getAttachedRv(): RecyclerView? {
        return mAttachedRecyclerView
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mAttachedRecyclerView = recyclerView;
    }

    /**
     * 插入到指定位置
     *
     * @param position 插入到的position位置
     * @param items 数据列表，当为null时不做处理
     * @param notifyPayLoad 通过notifyItem的payload来通知更新
     * @param isScroll 是否对齐定位到指定位置
     */
    open fun insertData(position: Int, items: List<Any>?, notifyPayLoad: Any? = null, isScroll: Boolean = true) {
        updateWhenNotScroll {
            items ?: return@updateWhenNotScroll
            // Count taken before insertion, used to size the payload range.
            val oldSize = itemCount
            mDecorations.addData(mData, position, items)
            notifyItemRangeInserted(position, items.size)
            notifyPayLoad?.let {
                // 插入节点之后变更
                notifyItemRangeChanged(position, oldSize + items.size - position, it)
            }
            if (isScroll) getAttachedRv()?.scrollToPosition(position)
        }
    }

    /**
     * add data to last
     */
    open fun addData(data: Any?) {
        data ?: return
        addData(listOf(data))
    }

    open fun addData(data: List<Any>?) {
        // Passes the full size, decoration items included; where the items end up is decided by
        // Decorations.addData.
        insertData(mData.size, data)
    }

    open fun addData(data: List<Any>?, isScroll: Boolean) {
        insertData(mData.size, data, isScroll = isScroll)
    }

    /**
     * notify item and data
     */
    @JvmOverloads
    open fun updateItem(data: Any?, notifyPayLoad: Any? = null) {
        updateWhenNotScroll {
            data ?: return@updateWhenNotScroll
            // The loop does not stop at a match, so every logically equal item is replaced and
            // notified.
            mData.forEachIndexed { index, item ->
                var horizontalNestData : HorizontalNestData? = null
                when {
                    logicSame(data, item) -> {
                        mData[index] = data
                    }
                    // For a horizontal nested row, data matching one of its items by equals or
                    // logicSame is pushed to the row's LiveData instead of notifying the adapter.
                    item is HorizontalNestData -> {
                        horizontalNestData = item
                        if(horizontalNestData.items?.contains(data) != true){
                            // No nested match: skip to the next item.
                            horizontalNestData.items?.find { logicSame(data,it) } ?: return@forEachIndexed
                        }
                    }
                    else -> return@forEachIndexed
                }

                if (horizontalNestData == null){
                    if (notifyPayLoad == null) {
                        notifyItemChanged(index)
                    } else {
                        notifyItemChanged(index, notifyPayLoad)
                    }
                    MLog.d("CleanAdapter","updateItem $index")
                } else{
                    // postValue delivers on the main thread, and several posts before delivery
                    // collapse into the last value.
                    horizontalNestData.liveData.postValue(data)
                    MLog.d("CleanAdapter","updateItem horizontalNestData $index")
                }
            }
        }

    }

    fun updateItemDataAndNotify(data: Any?) {
        updateWhenNotScroll {
            data ?: return@updateWhenNotScroll
            mData.forEachIndexed { index, item ->
                // 带IDataFeature的数据还需比较其内部数据
                val sameFeature = data !is IDataFeature ||
                    (item is IDataFeature && item.getData() == data.getData())
                if (data.javaClass == item.javaClass && sameFeature) {
                    mData[index] = data
                    notifyItemChanged(index)
                    MLog.d("CleanAdapter", "updateItemDataAndNotify $index" + ", mData.size: " + mData.size + ", data: " + data)
                    // Stops after the first replacement.
                    return@updateWhenNotScroll
                }
            }
        }
    }

    /**
     * if find data item,notify item update else insert at position
     */
    inline fun <reified T : Any> insertOrUpdate(position: Int,data: T){
        // The lookup is immediate while the insert may be deferred; when an instance exists,
        // position is ignored and the first same-class item is replaced.
        val findItem = getData(T::class.java)
        if (findItem.isNullOrEmpty()){
            insertData(position, listOf(data),isScroll = false)
            return
        }
        updateItemDataAndNotify(data)
    }


    open fun updateItem(position: Int, notifyPayLoad: Any? = null) {
        updateWhenNotScroll {
            if (notifyPayLoad == null) {
                notifyItemChanged(position)
            } else {
                notifyItemChanged(position, notifyPayLoad)
            }
        }
    }

    /**
     * 更新Item
     *
     * @param data 需要更新的数据
     * @param notifyPayLoad 更新的通知事件，如果为null，则为整体更新
     */
    open fun updateItemWithPayload(data: Any?, notifyPayLoad: Any?) {
        updateWhenNotScroll {
            data ?: return@updateWhenNotScroll
            mData.forEachIndexed { index, item ->
                when {
                    // Unlike updateItem, a null payload is passed straight to notifyItemChanged,
                    // which RecyclerView treats as a full rebind.
                    logicSame(data, item) -> {
                        mData[index] = data
                        notifyItemChanged(index, notifyPayLoad)
                        MLog.d("CleanAdapter","updateItem $index")
                    }
                    // Items that are neither a match nor a nested row are skipped silently.
                    item is HorizontalNestData -> {
                        if(item.items?.contains(data) != true){
                            item.items?.find {
                                logicSame(data,it)
                            } ?: return@forEachIndexed
                        }

                        item.liveData.postValue(data)
                        MLog.d("CleanAdapter","updateItem horizontalNestData $index")
                    }
                }
            }
        }
    }


    /**
     * 删除数据源
     */
    open fun deleteData(data: Any?, notifyPayLoad: Any? = null) {
        updateWhenNotScroll {
            data ?: return@updateWhenNotScroll
            // indexOf uses equals, so only the first equal item is removed, and logicSame is not
            // consulted.
            val position = mData.indexOf(data).takeIf { it >= 0 } ?: return@updateWhenNotScroll
            MLog.d("CleanAdapter", "deleteData, data: $data, position: $position")
            mData.removeAt(position)
            notifyItemRemoved(position)
            notifyPayLoad ?: return@updateWhenNotScroll
            // Rebinds the items that shifted: with 10 items and removal at 3, size becomes 9 and
            // positions 3 through 8 (6 items) get the payload; removing the last item rebinds
            // nothing.
            if (position != mData.size) notifyItemRangeChanged(position, mData.size - position, notifyPayLoad)
        }
    }



    /**
     * 获取指定类型数据
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T> getData(dataCls: Class<T>): List<T>? {
        // Uses isInstance, so subclass instances are included; the result is never null, only
        // possibly empty.
        return mData.filter { dataCls.isInstance(it) }.map { it as T }
    }

    /**
     * 两者相等，或[IDataFeature]中的数据与另一方相等时视为同一数据
     */
    open fun logicSame(updateData: Any, data: Any?) : Boolean{
        // Checks are one-sided: a wrapped item matches plain update data, but a wrapped update
        // never matches a plain item.
        if (updateData == data) {
            return true
        }
        if (data is IDataFeature && data.getData() == updateData) {
            return true
        }
        if (updateData is IDataFeature && data is IDataFeature && updateData.getData() == data.getData()) {
            return true
        }
        return false
    }

    fun getData(position: Int): Any? = mData.getOrNull(position)


    open fun updateWhenNotScroll(action: () -> Unit) {
        // While the list is scrolling or laying out, the action is posted and retried, re-posting
        // until idle; with no attached RecyclerView it runs immediately, and deferred actions read
        // the adapter's state as it is when they finally run.
        if (mAttachedRecyclerView != null &&
            (mAttachedRecyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE || mAttachedRecyclerView?.isComputingLayout == true)) {
            mAttachedRecyclerView?.post {
                updateWhenNotScroll(action)
            }
        } else {
            action()
        }
    }

    /**
     * clear data
     */
    open fun clear() {
        updateWhenNotScroll {
            // Decoration items are cleared along with the data.
            mData.clear()
            isNotifyDataSetChanged = true
            notifyDataSetChanged()
            isNotifyDataSetChanged = false
        }
    }
}
