/*
 * Base screen for an authorization login: subclasses supply the app name, the user info, the
 * content-list config and the login action, while this class builds the layout and wires the
 * buttons. onCreate runs initData and then initViews, which calls setContentView before filling in
 * the title, user info and content list and setting the listeners. The content list is shown
 * directly from the subclass's list, or first fetched from the login-config service when the
 * config's Boolean is true. Every list reaches the RecyclerView through showContent, which posts
 * to the main thread. onDestroy clears pending posts and reports a cancel unless loginFinished is
 * true.
 */
package com.lordaren.nftsdk.login

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordaren.nftsdk.R
import com.lordaren.nftsdk.activity.NFTBaseActivity
import com.lordaren.nftsdk.network.core.RequestListener
import com.lordaren.nftsdk.network.core.RequestManager
import com.lordaren.nftsdk.network.struct.loginconf.LoginConfReq
import com.lordaren.nftsdk.network.struct.loginconf.LoginConfRsp
import com.lordaren.nftsdk.utils.LogUtil
import com.lordaren.nftsdk.utils.StatusBarUtil
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class NFTBaseAuthLoginActivity : NFTBaseActivity(1) {

    /**
     * The lazy view lookups resolve on first access, so they only work once initViews has called
     * setContentView; touching one earlier finds no view.
     */
    val btnBack by lazy {
        findViewById<View>(R.id.nft_btn_back)
    }

    var contentAdapter: NFTAuthLoginContentAdapter? = null

    val ivLogo by lazy {
        findViewById<ImageView>(R.id.nft_tv_auth_login_logo)
    }

    val tvTitleHint by lazy {
        findViewById<TextView>(R.id.nft_tv_auth_login_title_hint)
    }

    val tvMessage by lazy {
        findViewById<TextView>(R.id.nft_tv_auth_login_message)
    }
    val btnPositive by lazy {
        findViewById<TextView>(R.id.nft_btn_auth_login_positive)
    }
    val btnNegative by lazy {
        findViewById<TextView>(R.id.nft_btn_auth_login_negative)
    }
    val rvContent by lazy {
        findViewById<RecyclerView>(R.id.nft_rv_auth_login_content)
    }
    val ivUserAvatar by lazy {
        findViewById<ImageView>(R.id.nft_iv_auth_login_user_avatar)
    }
    val tvUserNickname by lazy {
        findViewById<TextView>(R.id.nft_tv_auth_login_user_nickname)
    }
    val tvUserHint by lazy {
        findViewById<TextView>(R.id.nft_tv_auth_login_user_hint)
    }

    /**
     * Carries showContent's adapter assignments; onDestroy drops any still pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val loginFinished: AtomicBoolean = AtomicBoolean(false)

    /**
     * Empty implementation of AuthLoginCallback, passed to login when the positive button is
     * pressed.
     */
    private val innerAuthLoginCallback = object : AuthLoginCallback {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViews()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removing pending posts stops a late network response from setting an adapter after the
        // activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        // Leaving before the login finished counts as a cancellation
        if (!loginFinished.get()) {
            NFTLoginHelper.dispatchAuthResult(
                2,
                "authentication login cancel",
                null,
            )
        }
    }

    /**
     * Uniform autosizing lets the text shrink to fit, from 5 dip up to maxSize in 1 dip steps. A
     * maxSize of 16 allows 5, 6, … 16 dip.
     */
    private fun setupAutoSizeText(view: TextView, maxSize: Int) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            view,
            5,
            maxSize,
            1,
            TypedValue.COMPLEX_UNIT_DIP,
        )
    }

    /**
     * The first value is the local item list. The second says whether to ask the server for the
     * items. Returning null leaves the list empty.
     */
    abstract fun getContentConfig(): Pair<List<String>, Boolean>?

    abstract fun getAppName(): String

    abstract fun getUserInfo(): UserInfo?

    abstract fun login(callback: AuthLoginCallback)

    open fun getDefaultLogo(): Drawable? {
        return ContextCompat.getDrawable(this, R.drawable.nft_logo)
    }

    open fun initData() {}

    open fun initViews() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false)
        setContentView(R.layout.nft_activity_auth_login)
        initTitleHint()
        initUserInfo()
        initContentList()
        initListeners()
    }

    open fun initTitleHint() {
        setupAutoSizeText(tvTitleHint, 16)
        tvTitleHint.text = getString(R.string.nft_auth_login_title_hint, this.getAppName())
        ivLogo.setImageDrawable(getDefaultLogo())
    }

    open fun initUserInfo() {
        setupAutoSizeText(tvMessage, 22)
        tvUserHint.text = getString(R.string.nft_auth_login_user_info_hint, this.getAppName())
        val userInfo = getUserInfo()
        // With no user info, Glide gets an empty string and the nickname stays blank.
        Glide.with(this).load(userInfo?.avatar.orEmpty()).circleCrop().into(ivUserAvatar)
        tvUserNickname.text = userInfo?.nickname.orEmpty()
    }

    open fun initContentList() {
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.isNestedScrollingEnabled = false
        val contentConfig = getContentConfig()
        var contentList: List<String> = emptyList()
        // With a null config, nothing is requested and showContent is never called.
        contentConfig?.apply {
            contentList = first ?: emptyList()
            val requestConfig = second
            if (requestConfig) {
                RequestManager.sendRequest(
                    "mdc.user.LoginConfSvr",
                    "GetLoginConf",
                    LoginConfReq(),
                    object : RequestListener<LoginConfRsp>() {
                        override fun onSuccess(resp: LoginConfRsp) {
                            // Server items replace the local list only when they are non-null. A
                            // non-null empty list reaches showContent's guard, so neither list is
                            // shown.
                            val items = resp.getItems() ?: contentList
                            showContent(items)
                        }

                        override fun onError(code: Int, reason: String?, msg: String?) {
                            // On failure the local list is still shown.
                            showContent(contentList)
                            LogUtil.error(
                                TAG,
                                "request login config err, code: $code, msg: $reason",
                            )
                        }
                    },
                )
            } else {
                showContent(contentList)
            }
        }
    }

    open fun initListeners() {
        btnBack.setOnClickListener {
            finish()
        }
        // Cancel and back both just finish. onDestroy then reports the cancellation.
        btnNegative.setOnClickListener { finish() }
        btnPositive.setOnClickListener { login(innerAuthLoginCallback) }
    }

    fun showContent(contentList: List<String>?) {
        // Skips work for a closing activity and ignores null or empty lists, so an earlier adapter
        // is never replaced by an empty one.
        if (isDestroyed || isFinishing || contentList.isNullOrEmpty()) {
            return
        }
        // Posting lets the request callbacks call this from any thread while the adapter is still
        // set on the main thread.
        mainHandler.post {
            contentAdapter = NFTAuthLoginContentAdapter(this, contentList)
            rvContent.adapter = contentAdapter
        }
    }

    interface AuthLoginCallback

    /**
     * Avatar is the source handed to Glide, and nickname is shown as text.
     */
    data class UserInfo(
        val avatar: String,
        val nickname: String,
    )

    companion object {
        private const val TAG = "NFTAuthLoginActivity"
    }
}
