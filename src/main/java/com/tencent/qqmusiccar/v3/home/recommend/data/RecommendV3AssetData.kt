/*
 * Data item for the personal asset card. The node is fixed at construction, and the asset view
 * model is attached later through the setter. Equality depends only on the view model's title, so
 * any two items without a view model compare equal, since both titles are null.
 */
package com.tencent.qqmusiccar.v3.home.recommend.data

import com.tencent.qqmusiccar.v3.home.basecomponet.BaseViewV3Type
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.basecomponet.RecommendViewType
import com.tencent.qqmusiccar.v3.home.recommend.asset.BaseAssetViewModel

class RecommendV3AssetData (
    private val data: HomeV3Node
) : RecommendBaseV3Data(recommendNode = data) {
    override fun getViewType(): BaseViewV3Type = RecommendViewType.PersonAssetCard

    companion object {}

    internal var assetViewModel: BaseAssetViewModel? = null

    fun getAssetViewModel(): BaseAssetViewModel? {
        return assetViewModel
    }

    fun setAssetViewModel(assetViewModel: BaseAssetViewModel?) {
        this.assetViewModel = assetViewModel
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RecommendV3AssetData) {
            assetViewModel?.title == other.assetViewModel?.title
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the title alone to stay consistent with equals; a missing view model or title
        // hashes to 0.
        var result = assetViewModel?.title.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecommendV3AssetData(data=$data)"
    }
}
