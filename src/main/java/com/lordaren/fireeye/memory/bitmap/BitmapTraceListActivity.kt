/*
 * Screen that lists traced bitmaps from BitmapTraceCollector, shows the alive count and total
 * size, and lets the user pick a sort order. The chosen SortType is held in the collector. This
 * activity writes it from the spinner and saves its ordinal both to instance state and to activity
 * preferences, so it survives recreation and restarts. The list arrives through a LiveData
 * observed on this activity's lifecycle. showPreview and showDetail open a fragment over the
 * content frame, or update one already shown.
 */
package com.lordaren.fireeye.memory.bitmap

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordaren.fireeye.memory.bitmap.BitmapTraceCollector.SortType

class BitmapTraceListActivity : AppCompatActivity() {
    private var recyclerView: RecyclerView? = null
    private var sortSpinner: Spinner? = null
    private lateinit var adapter: BitmapTraceAdapter
    private var countText: TextView? = null
    private var sizeText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bitmap_list)
        findViewById<View>(R.id.close_btn).setOnClickListener {
            finish()
        }

        // Restore sort type
        BitmapTraceCollector.setSortType(
            if (savedInstanceState != null) {
                // Saved instance state takes priority over preferences. Either stored int is used
                // directly as an index into SortType.values(), and SIZE's ordinal is the default
                // when the key is absent.
                SortType.values()[savedInstanceState.getInt(
                    SORT_TYPE, SortType.SIZE.ordinal)]
            } else {
                SortType.values()[getPreferences(Context.MODE_PRIVATE).getInt(
                    SORT_TYPE, SortType.SIZE.ordinal)]
            }
        )

        recyclerView = findViewById<RecyclerView>(R.id.rvBitmap)
        sortSpinner = findViewById<Spinner>(R.id.spinnerSort)
        countText = findViewById<TextView>(R.id.tvBitmapCount)
        sizeText = findViewById<TextView>(R.id.tvBitmapSize)

        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = BitmapTraceAdapter(this)
        recyclerView?.adapter = adapter

        // Sort spinner
        val sortAdapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                listOf(
                    "按大小", "按创建时间", "按页面", "按重复", "已回收"))
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sortSpinner?.adapter = sortAdapter
        // Spinner positions follow the label order in the list above, so the labels and this when
        // must change together; any other position falls back to SIZE.
        sortSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                BitmapTraceCollector.setSortType(when (position) {
                    0 -> SortType.SIZE
                    1 -> SortType.TIME
                    2 -> SortType.PAGE_NAME
                    3 -> SortType.DUPLICATED
                    4 -> SortType.DEAD
                    else -> SortType.SIZE
                })
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("not implemented")
            }
        }
        // Uses the SortType ordinal as the spinner position. This matches the when mapping above
        // only if the enum's ordinals follow that same order.
        sortSpinner?.setSelection(BitmapTraceCollector.currentSortType.ordinal)
        observeBitmapTraces()
    }

    override fun onStop() {
        super.onStop()
        // Saved on every stop, so a fresh launch with no saved state reads it back in onCreate.
        getPreferences(Context.MODE_PRIVATE).edit()
            .putInt(SORT_TYPE, BitmapTraceCollector.currentSortType.ordinal).apply()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SORT_TYPE, BitmapTraceCollector.currentSortType.ordinal)
    }

    private fun observeBitmapTraces() {
        // The observer is bound to this activity's lifecycle, so updates are delivered only while
        // it is started and stop once it is destroyed.
        BitmapTraceCollector.observeSortedTraces(BitmapTraceCollector.currentSortType).observe(this) {
            updateTraceList(it)
        }
    }

    private fun updateTraceList(list: List<BitmapTrace>) {
        // The count and size come from the collector's totals, not from the list passed in, so
        // they are the same for every sort type.
        countText?.text = "Bitmap 数量 ${BitmapTraceCollector.getAliveCount()}"
        sizeText?.text = String.format("Bitmap 总大小 %.1f KB", BitmapTraceCollector.totalSizeKb)
        adapter.submitList(list)
        // The scroll is posted rather than run at once, so it happens after the current pass that
        // applies the new list and the first item is in view after a re-sort.
        recyclerView?.post {
            recyclerView?.scrollToPosition(0)
        }
    }

    fun showPreview(item: BitmapTrace) {
        // A preview already added under its tag is reused, and only its trace is swapped.
        // Otherwise a new one is added over flContent on the back stack, so Back removes it.
        val fragment = supportFragmentManager.findFragmentByTag(PREVIEW)
        if (fragment is BitmapTracePreviewFragment) {
            fragment.setTrace(item)
        } else {
            val previewFragment = BitmapTracePreviewFragment()
            previewFragment.setTrace(item)
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, previewFragment, PREVIEW).addToBackStack(null).commit()
        }
    }

    fun showDetail(item: BitmapTrace) {
        // Same pattern as showPreview under its own tag, so a preview and a detail fragment can
        // both be on the stack.
        val fragment = supportFragmentManager.findFragmentByTag(DETAIL)
        if (fragment is BitmapTraceDetailFragment) {
            fragment.setTrace(item)
        } else {
            val detailFragment = BitmapTraceDetailFragment()
            detailFragment.setTrace(item)
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, detailFragment, DETAIL).addToBackStack(null).commit()
        }
    }

    companion object {
        private const val SORT_TYPE = "com.lordaren.fireeye.memory.bitmap.SORT_TYPE"
        private const val PREVIEW = "preview"
        private const val DETAIL = "detail"

        fun setEnabled(context: Context, enabled: Boolean) {
            // Runs on a background pool thread. DONT_KILL_APP keeps the app process running when
            // the component's state changes.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val component = ComponentName(
                    context.applicationContext,
                    BitmapTraceListActivity::class.java)
                context.packageManager.setComponentEnabledSetting(
                    component,
                    if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)
            }
        }

        fun launch(context: Context) {
            try {
                val intent = Intent(context, BitmapTraceListActivity::class.java)
                // A context that is not an Activity has no task to start into, so NEW_TASK is
                // added.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.e("BitmapTraceListActivity", "BitmapTraceListActivity not enabled?", e)
            }
        }
    }
}
