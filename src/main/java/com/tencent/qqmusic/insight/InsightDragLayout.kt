/*
 * A floating debug panel that is added straight to the WindowManager and can be dragged around the
 * screen. show() places it at the left edge, 40% of the way down, adds it, and fills it from
 * ConsolePrinter's cache. onMessagesReceived turns a map of sections into text and posts it,
 * dropping any refresh still waiting. Touches move the window by changing layoutParams x/y, and
 * the close button calls SDKInsight.hideDebugPanel(). Each constructor builds layoutParams before
 * initDragLayout, and show() adds the view that hide() later removes.
 */
package com.tencent.qqmusic.insight

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.LinkedHashMap

class InsightDragLayout : RelativeLayout, OnInsightMessageListener {
    private var screenWidth = 0
    private var screenHeight = 0

    //滑动判定阈值
    private var touchSlop = 0
    private var windowManager: WindowManager? = null
    /**
     * Set in every constructor. Gravity LEFT|TOP makes x and y offsets from the top-left corner of
     * the screen.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams
    private var hintView: TextView? = null
    private var downX = 0f
    private var downY = 0f
    private var pendingRunnable: Runnable? = null

    @Suppress("unused")
    constructor(context: Context) :super(context) {
        // FLAG_NOT_FOCUSABLE keeps key input with the app. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the panel reach the windows behind it.
        this.layoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.RGBA_8888
        ).apply { gravity = Gravity.LEFT or Gravity.TOP }
        initDragLayout(context)
    }

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.layoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.RGBA_8888
        ).apply { gravity = Gravity.LEFT or Gravity.TOP }
        initDragLayout(context)
    }

    @Suppress("unused")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.layoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.RGBA_8888
        ).apply { gravity = Gravity.LEFT or Gravity.TOP }
        initDragLayout(context)
    }

    private fun initDragLayout(context: Context) {
        // Screen size is read once here. Only the height is used later, by show().
        val dm = context.resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        // 获取 WindowManager
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        setBackgroundColor(Color.parseColor("#FF0000"))

        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        hintView = TextView(context).apply {
            setTypeface(typeface, Typeface.BOLD)
            setTextSize(20f)
            setTextColor(Color.WHITE)
            setPadding(10, 10, 10, 10)
        }.also {
            linearLayout.addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            hintView = it
        }

        val button = Button(context).apply {
            text = "点击关闭调试面板"
            setOnClickListener {
                SDKInsight.hideDebugPanel()
            }
        }
        linearLayout.addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(linearLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Moves the window by the distance since the last event, then moves the anchor to the new
     * point so each step adds on. Example: down at (100,200) and a move to (130,180) shifts x by
     * +30 and y by -20. The next move is then measured from (130,180). toInt drops each step's
     * fractional part.
     */
    private fun updatePosition(rawX: Float, rawY: Float) {
        // 滑动差
        val dx = rawX - downX
        val dy = rawY - downY

        // 更新 WindowManager 参数
        layoutParams.x += dx.toInt()
        layoutParams.y += dy.toInt()
        windowManager?.updateViewLayout(this, layoutParams)

        downX = rawX
        downY = rawY
    }

    override fun onMessagesReceived(message: Map<String, LinkedHashMap<String, String>>) {
        // Removes a refresh that has not run yet, so only the newest map is drawn.
        pendingRunnable?.let { removeCallbacks(it) }
        object : Runnable {
            override fun run() {
                // Example: {"A": {"k": "v"}} renders as "调试模式:\nA:\nk : v\n". An empty map shows
                // the empty-info line instead.
                var text = "调试模式:\n"
                if (message.isEmpty()) {
                    text += "当前调试信息为空"
                } else {
                    for ((key, value) in message) {
                        text += "$key:\n"
                        for ((subKey, subValue) in value.entries) {
                            text += "$subKey : $subValue\n"
                        }
                    }
                }
                hintView?.setText(text)
            }
        }.also {
            pendingRunnable = it
            // The text is set later from the view's message queue, not in this call.
            post(it)
        }
    }

    fun hide() {
        windowManager?.removeView(this)

    }

    /**
     * 不拦截事件
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only DOWN, which records the anchor, and MOVE are handled. Events still go to super, so
        // the close button gets its clicks, and a drag that starts on the button also moves the
        // panel.
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = it.rawX
                    downY = it.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    updatePosition(it.rawX, it.rawY)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * 显示可拖拽调试控制台面板
     */
    fun show() {
        layoutParams.x = 0
        // Example: with screenHeight 2000, the panel starts at y = 800.
        layoutParams.y = (screenHeight * 0.4).toInt()

        windowManager?.addView(this, layoutParams)
        // Shows the cached messages right away instead of waiting for the next update.
        onMessagesReceived(ConsolePrinter.getCache())

    }
}
