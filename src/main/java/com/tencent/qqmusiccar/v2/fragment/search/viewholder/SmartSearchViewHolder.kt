/*
 * Binds a SearchHintItem's hint into one text view. A tap reports a search with the plain hint,
 * then pushes that hint into SearchViewModel as the new keyword. The view model comes from an
 * optional ViewModelStore at construction, and holders built with the same store share one
 * SearchViewModel instance. Each method first offers its arguments to SwordProxy when its switch
 * bit is set, and returns early when the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SearchHintItem
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setRoundRectRipple
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccommon.util.Util4Common
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

internal class SmartSearchViewHolder(itemView: View, viewModelStore: ViewModelStore?) : RecyclerView.ViewHolder(
    itemView
), IBindSearchResultHolder {
    private var nameView: AppCompatTextView = itemView.findViewById(R.id.smartSearchName)

    /**
     * This stays null when no store is given. Taps then still report the search but skip the
     * keyword update.
     */
    private var viewModel: SearchViewModel? = null

    init {
        if (viewModelStore != null) {
            // ViewModelProvider returns the instance already held in this store for
            // SearchViewModel, or creates one through the factory if there is none.
            viewModel = ViewModelProvider(viewModelStore, SearchViewModel.provideFactory()).get(SearchViewModel::class.java)
        }
        itemView.setRoundRectRipple()
    }

    /**
     * The listener passes this holder as smartHolder. It sets the listener only after checking for
     * SearchHintItem, so the cast below holds on that path.
     */
    private fun openSmartHint(xdata: Any, smartHolder: SmartSearchViewHolder, it: View) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(xdata, smartHolder, it), null, 6927
            ).isSupported
        ) {
            return
        }
        val data = xdata as SearchHintItem
        // The search is reported first. Then the same hint becomes the view model's keyword, which
        // is skipped when viewModel is null.
        SearchBehaviourHelper.uiModel.search(data.hint, 0, -1, "smart", null)
        smartHolder.viewModel?.updateKeyWord(data.hint, true, true)
    }

    override fun getHighlightColor(): Int {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6925)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Without a supported proxy result, this falls back to the interface's default colour.
        return super<IBindSearchResultHolder>.getHighlightColor()
    }

    override fun setHighLight(src: String, key: String, highLightColor: Int): SpannableString {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(src, key, Integer.valueOf(highLightColor)), this, 6926
            )
            if (result.isSupported) {
                return result.result as SpannableString
            }
        }
        // Without a supported proxy result, this falls back to the interface's highlighting.
        return super<IBindSearchResultHolder>.setHighLight(src, key, highLightColor)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any, highLightText: String) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(holder, position, data, highLightText), this, 6923
            ).isSupported
        ) {
            return
        }
        // Only SearchHintItem is bound; for other types the text and listener stay from the
        // previous bind.
        if (data is SearchHintItem) {
            val hintHighlight = data.hintHighlight
            // The text comes from the item's own hintHighlight, drawn with colour b2, rather than
            // from highLightText. A null or empty hintHighlight falls back to the plain hint.
            nameView.text = Util4Common.buildHighlightedText(
                if (TextUtils.isEmpty(hintHighlight)) data.hint else hintHighlight,
                SkinCompatResources.getColor(R.color.b2)
            )
            // The listener is replaced on each bind and captures this bind's item.
            itemView.setOnClickListener {
                openSmartHint(data, this, it)
            }
        }
    }

    override fun bindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder, position: Int, data: Any, payloads: MutableList<Any>, key: String
    ) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(holder, position, data, payloads, key), this, 6924
            ).isSupported
        ) {
            return
        }
        // Apart from the proxy check, this hands all arguments unchanged to the interface's
        // default.
        super<IBindSearchResultHolder>.bindViewHolderWithPayloads(holder, position, data, payloads, key)
    }
}
