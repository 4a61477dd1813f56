/*
 * Shows a dialog that lists log-file dates as checkable rows and hands the chosen files to a
 * callback set by the caller. The caller fills it through the chainable setFileList and
 * setCallback before the view is built. onViewCreated turns each LogFileData into a FileItemData,
 * sorts them by date, preselects the first one and gives the first seven to the private Adapter.
 * Tapping a row flips the flag on that shared FileItemData, so the two buttons read the selection
 * straight from those objects. Every method first checks a bit in SwordSwitches.switches1, and
 * when SwordProxy reports the call as supported it returns the proxy's result instead of running
 * its own body.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.about

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.LogFileData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 调试日志日期选择对话框
 */
class LogfileSelectDialog : BaseDialogFragment() {
    /**
     * When left null, both buttons still dismiss the dialog but deliver nothing.
     */
    private var callback: ((ArrayList<File>) -> Unit)? = null
    private var recyclerView: RecyclerView? = null

    private val adapter = Adapter()
    /**
     * Private copy of the caller's list, read only in onViewCreated and by the upload-all button,
     * so calling setFileList after the view exists does not change the rows.
     */
    private val fileList = ArrayList<LogFileData>()

    /**
     * Portrait screens centre the dialog; any other orientation anchors it to the bottom-start
     * corner.
     */
    override fun getGravity(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1367].toInt() shr 1) and 1) > 0) {
            val ret = SwordProxy.proxyOneArg(null, this, 10938);
            if (ret.isSupported) return ret.result as Int
        }
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.START or Gravity.BOTTOM
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1366].toInt() shr 4) and 1) > 0) {
            val ret = SwordProxy.proxyMoreArgs(arrayOf(inflater, container), this, 10933);
            if (ret.isSupported) return ret.result as View?
        }
        val view = inflater.inflate(
            R.layout.layout_logfile_file_select,
            container, false
        )
        // Kept so that onViewCreated can attach the adapter; it is null if the layout lacks this
        // id, and every later use is null-safe.
        recyclerView = view.findViewById(R.id.select_cons_view)
        return view
    }

    /**
     * Returns this so it can be chained with setFileList.
     */
    fun setCallback(callback: ((ArrayList<File>) -> Unit)?): LogfileSelectDialog {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1366].toInt() shr 6) and 1) > 0) {
            val ret = SwordProxy.proxyOneArg(callback, this, 10935);
            if (ret.isSupported) return ret.result as LogfileSelectDialog
        }
        this.callback = callback
        return this
    }

    /**
     * Clear followed by addAll replaces rather than appends, so after two calls only the second
     * list remains.
     */
    fun setFileList(fileList: List<LogFileData>): LogfileSelectDialog {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1366].toInt() shr 5) and 1) > 0) {
            val ret = SwordProxy.proxyOneArg(fileList, this, 10934);
            if (ret.isSupported) return ret.result as LogfileSelectDialog
        }
        this.fileList.clear()
        this.fileList.addAll(fileList)
        return this
    }

    /**
     * Gravity is chosen from the orientation, and on any configuration change the dialog closes
     * instead of being laid out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1366].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(
                newConfig,
                this,
                10936
            ).isSupported
        ) return
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1367].toInt() and 1) > 0) {
            val ret = SwordProxy.proxyMoreArgs(arrayOf(view, savedInstanceState), this, 10937);
            if (ret.isSupported) return
        }
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.adapter = adapter;
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Each row object starts unchecked; these same objects are later shared with the adapter
        // and toggled by row taps.
        val list = fileList
            .map { FileItemData(false, it.getDate(), it.fileList) }
            .toMutableList()
        // 按日期从旧到新排序
        if (list.size > 1) {
            // sortBy sorts ascending and is stable, so entries with equal dates keep their input
            // order.
            list.sortBy { it.fileDate }
        }
        // The oldest date starts checked.
        list.first().selectStatus = true

        // take(7) builds a new list holding the same objects. With ten dates, only the seven
        // oldest become rows, and the three newest stay in list unchecked for good.
        adapter.setItems(list.take(7).toMutableList())

        view.findViewById<AppCompatButton>(R.id.upload_all_file)?.setOnClickListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1367].toInt() shr 2) and 1) > 0) {
                val ret = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        this@LogfileSelectDialog,
                        it
                    ), null, 10939
                );
                if (ret.isSupported) return@setOnClickListener
            }
            // Reads fileList directly, so every input date is sent, including dates beyond the
            // seven shown rows.
            val fileArray = arrayListOf<File>()
            val isSuccess = fileList.map {
                fileArray.addAll(it.fileList)
            }

            callback?.invoke(fileArray)
            dismiss()
        }

        view.findViewById<AppCompatButton>(R.id.upload_select_file)?.setOnClickListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1367].toInt() shr 3) and 1) > 0) {
                val ret = SwordProxy.proxyMoreArgs(
                    arrayOf(
                        list,
                        this@LogfileSelectDialog,
                        it
                    ), null, 10940
                );
                if (ret.isSupported) return@setOnClickListener
            }
            val fileArray = arrayListOf<File>()
            // Selection comes from the objects the rows toggled, so only checked visible rows
            // contribute; the preselected first row is included unless it was tapped off.
            val isSuccess = list.filter {
                it.selectStatus
            }.map {
                fileArray.addAll(it.fileList)
            }

            // When nothing is checked, the callback is skipped and the dialog simply closes.
            if (fileArray.isNotEmpty()) {
                callback?.invoke(fileArray)
            }

            dismiss()
        }

        // setItems only swaps the list reference, so the RecyclerView has to be told to rebind
        // here.
        adapter.notifyDataSetChanged()
        // Posting waits until after layout, then scrolls to the last row, which is the newest
        // shown date; with seven rows that is position 6.
        recyclerView?.post {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1367].toInt() shr 4) and 1) > 0) {
                val ret = SwordProxy.proxyOneArg(
                    this@LogfileSelectDialog,
                    null, 10941
                );
                if (ret.isSupported) return@post
            }
            recyclerView?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private class Adapter : RecyclerView.Adapter<ViewHolder>() {
        private var items: List<FileItemData> = ArrayList()

        /**
         * Parses the toString form of fileDate, which is expected to be an eight-digit
         * year-month-day string.
         */
        private val sourceDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        private val displayDateFormat =
            SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

        /**
         * Parses with sourceDateFormat and re-emits the date as year, month and day with Chinese
         * unit characters. Any parse failure is logged and the raw string is displayed unchanged.
         */
        private fun formatDate(dateStr: String): String {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1366].toInt() shr 2) and 1) > 0) {
                val ret = SwordProxy.proxyOneArg(dateStr, this, 10931);
                if (ret.isSupported) return ret.result as String
            }
            return try {
                val date: Date? = sourceDateFormat.parse(dateStr)
                displayDateFormat.format(date)
            } catch (e: Exception) {
                MLog.i("LogFileSelectDialog", "[formatDate] exception.", e)
                dateStr
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1366].toInt() shr 1) and 1) > 0) {
                if (SwordProxy.proxyMoreArgs(
                        arrayOf(holder, position),
                        this,
                        10930
                    ).isSupported
                ) return
            }
            // Binds the check icon to selectStatus, so after a toggle only a rebind of that
            // position is needed.
            val fileData = items[position]

            val id = if (fileData.selectStatus) {
                R.drawable.skin_icon_checked
            } else {
                R.drawable.skin_icon_unchecked
            }
            holder.getIconView()?.setImageResource(id)

            holder.getDateView()?.text = formatDate(fileData.fileDate.toString())

            // The tag carries the bind-time position and data object, which the shared click
            // listener reads back.
            holder.itemView.tag = Pair(position, fileData)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ViewHolder {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1365].toInt() shr 7) and 1) > 0) {
                val ret = SwordProxy.proxyMoreArgs(arrayOf(parent, viewType), this, 10928);
                if (ret.isSupported) return ret.result as ViewHolder
            }
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_logfile_file_select_item, parent, false
            )
            // A single listener instance serves every row and identifies the row only through the
            // tag set in onBindViewHolder.
            view.setOnClickListener(itemClickListener)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1366].toInt() and 1) > 0) {
                val ret = SwordProxy.proxyOneArg(null, this, 10929);
                if (ret.isSupported) return ret.result as Int
            }
            return items.size
        }

        /**
         * Flips selectStatus on the tagged object and rebinds only that position so its icon
         * updates.
         */
        private val itemClickListener = View.OnClickListener {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1366].toInt() shr 3) and 1) > 0) {
                val ret = SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 10932);
                if (ret.isSupported) return@OnClickListener
            }
            // If the tag is missing or is not a Pair, data is null, nothing toggles, and position
            // 0 is refreshed instead.
            val pair = it.tag as? Pair<*, *>
            val data = pair?.second as FileItemData?
            data?.selectStatus = !(data?.selectStatus ?: false)
            notifyItemChanged(pair?.first as Int? ?: 0)
        }

        /**
         * Stores the given list by reference without copying or notifying; the caller must notify
         * afterwards.
         */
        fun setItems(list: List<FileItemData>) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1365].toInt() shr 6) and 1) > 0) {
                if (SwordProxy.proxyOneArg(list, this, 10927).isSupported) return
            }
            items = list
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getIconView(): AppCompatImageView? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1358].toInt() shr 4) and 1) > 0) {
                val ret = SwordProxy.proxyOneArg(null, this, 10869);
                if (ret.isSupported) return ret.result as AppCompatImageView?
            }
            return iconView
        }

        fun getDateView(): AppCompatTextView? {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1358].toInt() shr 5) and 1) > 0) {
                val ret = SwordProxy.proxyOneArg(null, this, 10870);
                if (ret.isSupported) return ret.result as AppCompatTextView?
            }
            return dateView
        }

        /**
         * Both views are looked up once per holder at construction; either is null if the item
         * layout lacks its id.
         */
        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.item_select_icon)
        private val dateView: AppCompatTextView? = itemView.findViewById(R.id.file_date_text)
    }
}
