package com.lordaren.fireeye.memory.bitmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class BitmapTraceDetailFragment: Fragment() {
    private var trace:BitmapTrace? = null

    fun setTrace(trace:BitmapTrace) {
        this.trace = trace
        // Updates the text and bitmap info only if the view already exists; otherwise onCreateView picks up the
        // stored trace.
        view?.let { view ->
            view.findViewById<TextView?>(R.id.trace_detail)?.let { it.text = trace.getTraceDetail() }
            MyViewHolder(view.findViewById(R.id.bitmap_info)).bind(trace)
        }
    }

    override fun onCreateView(inflater: LayoutInflater , container: ViewGroup? , savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bitmap_trace_detail, container, false).also { view ->
           view.findViewById<TextView?>(R.id.trace_detail)?.let { it.text = trace?.getTraceDetail() }
            // Bitmap info is bound here and again by setTrace when a trace is set after creation.
            if (trace != null) {
                MyViewHolder(view.findViewById(R.id.bitmap_info)).bind(trace!!)
            }
        }
    }

}
