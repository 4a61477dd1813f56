/*
 * Fragment that shows one traced bitmap sized to the screen, together with its size text. setTrace
 * may be called before the view exists. In that case the trace is only stored and later drawn in
 * onCreateView; otherwise it is drawn at once.
 */
package com.lordaren.fireeye.memory.bitmap

import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

class BitmapTracePreviewFragment : Fragment() {
    private var imageView: ImageView? = null
    private var sizeText: TextView? = null
    private var trace: BitmapTrace? = null

    private fun showBitmap(bitmap: Bitmap?, imageView: ImageView) {
        // A null bitmap leaves the image unchanged, while the size text is still filled by the
        // caller.
        if (bitmap == null) {
            return
        }
        val display = DisplayMetrics()
        // Real metrics give the full display size, system bars included.
        requireActivity().windowManager.defaultDisplay.getRealMetrics(display)
        val param = imageView.layoutParams as ConstraintLayout.LayoutParams
        // Wide bitmaps keep their own width if it fits the screen; otherwise width 0 lets the
        // constraints decide. Height then follows from the H ratio, e.g. 500x300 on a 1080-wide
        // screen gives width 500 and height 300.
        if (bitmap.width > bitmap.height) {
            param.width = if (bitmap.width > display.widthPixels) 0 else bitmap.width
            param.height = 0
            param.dimensionRatio = "H," + bitmap.width + ":" + bitmap.height
        } else {
            // Tall and square bitmaps are capped at the display height minus 600. On a 2400-pixel
            // display the cap is 1800, so a 1000x2000 bitmap gets height 0 and the W ratio works
            // out its width from the constrained height.
            val targetHeight = display.heightPixels - 600
            param.height = if (bitmap.height > targetHeight) 0 else bitmap.height
            param.width = 0
            param.dimensionRatio = "W," + bitmap.width + ":" + bitmap.height
        }
        imageView.layoutParams = param
        imageView.setImageBitmap(bitmap)
    }

    fun setTrace(trace: BitmapTrace) {
        this.trace = trace
        // Needs the views from onCreateView, so it only draws once the view exists.
        if (view != null) {
            val bitmap = trace.get()
            showBitmap(bitmap, imageView!!)
            MyViewHolder.showSize(sizeText!!, trace)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_bitmap_trace_preview, container, false)
        imageView = rootView.findViewById(R.id.imageView)
        sizeText = rootView.findViewById(R.id.size)
        trace?.let {
            val bitmap = it.get()
            showBitmap(bitmap, imageView!!)
            MyViewHolder.showSize(sizeText!!, it)
        }
        return rootView
    }
}
