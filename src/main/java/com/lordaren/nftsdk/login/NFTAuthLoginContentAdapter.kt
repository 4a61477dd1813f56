/*
 * Shows a list of strings in a RecyclerView, one TextView row per entry, inflated from
 * nft_item_auth_login_content. RecyclerView drives getItemCount, onCreateViewHolder and
 * onBindViewHolder. Each of these, like setContent, first checks a bit of SwordSwitches.switches6
 * and may let SwordProxy handle the call instead, returning the proxy's result where the method
 * has one. The adapter only reads dataList and never changes it, so rows match the list given at
 * construction.
 */
package com.lordaren.nftsdk.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.R

class NFTAuthLoginContentAdapter(
    private val context: Context,
    private val dataList: List<String>,
) : RecyclerView.Adapter<NFTAuthLoginContentAdapter.NFTAuthLoginContentVH>() {

    override fun onBindViewHolder(holder: NFTAuthLoginContentVH, position: Int) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[22].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(holder, position), this, 56180).isSupported
        ) {
            return
        }
        // RecyclerView passes a position below getItemCount(), which here is dataList.size.
        holder.setContent(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NFTAuthLoginContentVH {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[22].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(parent, viewType), this, 56177)
            if (result.isSupported) {
                // The proxy result is cast unchecked to the holder type. Inflation runs only when
                // the proxy does not support the call.
                return result.result as NFTAuthLoginContentVH
            }
        }
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.nft_item_auth_login_content, parent, false)
        return NFTAuthLoginContentVH(view)
    }

    override fun getItemCount(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[22].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 56178)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return dataList.size
    }

    class NFTAuthLoginContentVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once when the holder is built, so each rebind only sets text.
         */
        private val textView = view.findViewById<TextView>(R.id.nft_item_tv_auth_login_content)

        fun setContent(content: String) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[21].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(content, this, 56175).isSupported
            ) {
                return
            }
            textView.text = content
        }
    }
}
