/*
 * Shows a small popup with up to three song actions: download, singer and album. Each action
 * appears only when its bit (1, 2 or 4) is set in actionFlags. createContentView inflates the
 * layout and hides the actions whose bits are not set. It then picks the download icon and gray
 * tint from the SongDownloadIcon and rearranges the spacer views by how many actions remain. Each
 * click passes that action's bit value to clickListener and then dismisses the dialog.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment

/**
 * actionFlags is a bit mask of the actions to show, and clickListener receives 1, 2 or 4 to match
 * the tapped action.
 */
class MoreActionDialog(
    context: Context,
    private val actionFlags: Int,
    private val downloadIcon: SongDownloadIcon,
    private val clickListener: ((clickType: Int) -> Unit)
) : BaseDialogFragment() {
    companion object {}

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view: View = inflater.inflate(R.layout.dialog_more_action, container)
        var actionLeft: FrameLayout
        var actionIv: ImageView

        actionLeft = view.findViewById(R.id.action_more_l_download)
        // A cleared bit only hides the entry, and its click listener is still attached below. For
        // example, actionFlags = 6 hides download but shows singer and album.
        if ((actionFlags and 1) != 1) {
            actionLeft.isVisible = false
        }
        actionLeft.setOnClickListener { onDownloadClick(it) }
        // Enabled state follows the download icon, so a disabled icon also stops taps from
        // reaching onDownloadClick.
        actionLeft.isEnabled = downloadIcon.enabled

        actionLeft = view.findViewById(R.id.action_more_l_singer)
        if ((actionFlags and 2) != 2) {
            actionLeft.isVisible = false
        }
        actionLeft.setOnClickListener { onSingerClick(it) }

        actionLeft = view.findViewById(R.id.action_more_l_album)
        if ((actionFlags and 4) != 4) {
            actionLeft.isVisible = false
        }
        actionLeft.setOnClickListener { onAlbumClick(it) }

        actionIv = view.findViewById(R.id.action_more_iv_download)
        // States other than 1, 2 and 4 keep whatever image the layout already sets.
        when (downloadIcon.state) {
            1 -> actionIv.setImageResource(R.drawable.icon_song_info_item_more_download)
            2 -> actionIv.setImageResource(R.drawable.icon_song_info_item_more_downloaded)
            4 -> actionIv.setImageResource(R.drawable.icon_song_info_item_more_pay_download)
        }
        // The gray filter shows the disabled state that isEnabled set above.
        if (downloadIcon.enabled) {
            actionIv.clearColorFilter()
        } else {
            actionIv.setColorFilter(Color.GRAY)
        }

        // Counts the set bits among the three flags; any other bits in actionFlags are ignored.
        var leftCount = 0
        if ((actionFlags and 1) == 1) {
            leftCount++
        }
        if ((actionFlags and 2) == 2) {
            leftCount++
        }
        if ((actionFlags and 4) == 4) {
            leftCount++
        }
        // With one visible action the outer spacers are removed. With two, the middle spacer also
        // appears between them. A count of three or zero keeps the layout's own spacing. Example:
        // actionFlags = 3 gives leftCount 2.
        when (leftCount) {
            1 -> {
                view.findViewById<View>(R.id.action_more_left_space).isVisible = false
                view.findViewById<View>(R.id.action_more_right_space).isVisible = false
            }

            2 -> {
                view.findViewById<View>(R.id.action_more_left_space).isVisible = false
                view.findViewById<View>(R.id.action_more_right_space).isVisible = false
                view.findViewById<View>(R.id.action_more_middle_space).isVisible = true
            }
        }

        return view
    }

    override fun showInActivity() {
        // Shows on whichever activity is on top at the time of the call.
        show2(ActivityUtils.getTopActivity())
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // Width is given as a dimension resource id, and height is -2, the value of WRAP_CONTENT.
        return R.dimen.dp_200 to -2
    }

    /**
     * The listener runs before dismiss, while the dialog is still showing.
     */
    private fun onDownloadClick(view: View) {
        this.clickListener(1)
        dismiss()
    }

    private fun onSingerClick(view: View) {
        this.clickListener(2)
        dismiss()
    }

    private fun onAlbumClick(view: View) {
        this.clickListener(4)
        dismiss()
    }

}
