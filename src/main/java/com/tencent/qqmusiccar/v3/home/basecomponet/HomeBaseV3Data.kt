/*
 * Holds the display and layout data for one home card. Construction copies title, subtitle, image
 * and color strings from an optional HomeV3Node through bindNode. The layout fields start at zero
 * and are filled later through the setters. Subclasses can override bindNode to read more from the
 * node, and getViewType to choose a card type. Hash code follows the node, while equality holds
 * only for the same instance.
 */
package com.tencent.qqmusiccar.v3.home.basecomponet

import androidx.lifecycle.ViewModel

open class HomeBaseV3Data(node: HomeV3Node?) {
    internal val node = node

    internal var position = 0  // 列表中的实际位置
    internal var width = 0  // 宽
    internal var height = 0  // 高
    internal var sectionIndex = 0  // section的索引
    internal var rowIndex = 0
    internal var itemCount = 0   // 当前行的item数
    internal var spanCount = 0   // 总共行数/列数

    internal var tag: String? = null
    /**
     * Has no initializer; the init block sets it to an empty string, and setTraceId can replace
     * it.
     */
    internal var traceId: String
    private var jumpUrl: String? = null

    private var extra: String? = null
    private var extraInfo: String? = null

    internal var title: String? = null
    internal var iconUrl: String? = null
    internal var subtitle: String? = null
    internal var imageUrl: String? = null

    internal var viewModel: ViewModel? = null

    internal var contentStyle = 0  // 内容卡片样式
    internal var visible = true  // 是否展示

    /**
     * Every field set here becomes null when node is null. Passing a different node refreshes
     * these fields but leaves the node property fixed at construction.
     */
    open fun bindNode(node: HomeV3Node?) {
        title = node?.getTitle()
        subtitle = node?.getSubTitle()
        imageUrl = node?.getPic()
        iconUrl = node?.getCPic()
        jumpUrl = node?.getCategory()
        extra = node?.getBackgroundColorDark()
        extraInfo = node?.getBackgroundColorLight()
    }

    init {
        // traceId is assigned before bindNode runs, so the non-null property is set first.
        traceId = ""
        bindNode(node)
    }

    /**
     * 用于标记card 类型
     */
    open fun getViewType(): BaseViewV3Type {
        // Base default; subclasses override it to return their own BaseViewV3Type.
        return RecommendViewType.TitleCard
    }

    /**
     * getter
     */
    fun getViewModel(): ViewModel? = viewModel
    fun getHeight(): Int = height
    fun getWidth(): Int = width
    fun getNode(): HomeV3Node? = node
    fun getTag(): String? = tag
    fun getTraceId(): String = traceId
    fun getPosition(): Int = position
    fun getSectionIndex(): Int = sectionIndex
    fun getRowIndex(): Int = rowIndex
    fun getSpanCount(): Int = spanCount
    fun getItemCount(): Int = itemCount
    fun getTitle(): String? = title
    fun getSubtitle(): String? = subtitle
    fun getImageUrl(): String? = imageUrl
    fun getIconUrl(): String? = iconUrl

    fun getExtraInfo(): String? = extraInfo
    fun getExtra(): String? = extra

    /**
     * setter
     */
    fun setViewModel(viewModel: ViewModel?) {
        this.viewModel = viewModel
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setTraceId(traceId: String) {
        this.traceId = traceId
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setSectionIndex(sectionIndex: Int) {
        this.sectionIndex = sectionIndex
    }

    fun setRowIndex(rowIndex: Int) {
        this.rowIndex = rowIndex
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
    }

    override fun equals(other: Any?): Boolean {
        // A null other also returns false here, since other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false
        if (other is HomeBaseV3Data) {
            if (other.node == null || !other.node.equals(this.node)) {
                return false
            }
        }
        // Falls to Any's identity check, so only the same instance returns true; the node checks
        // above can only return false early.
        return super.equals(other)
    }
    override fun hashCode(): Int {
        // Stays consistent with equals, because one instance keeps one node; a null node hashes to
        // 0.
        return node?.hashCode() ?: 0
    }

}
