/*
 * Shows the radio list screen inside a fragment. Each time the view is created it asks the view
 * model to load radio groups, then returns a Compose view that provides dimension and density
 * values, applies the theme and renders MusicRadio. The click callback given to MusicRadio decides
 * for each tapped radio whether to open the login screen or start playback.
 */
package com.tencent.qqmusicpad.fragment.musicradio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.activity.LoginActivity
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import density.ContextDensity
import bl.PlayQueue
import radio.RadioConstants
import viewmodel.RadioViewModel

class MusicRadioFragment : Fragment() {
    companion object {}

    /**
     * Scoped to this fragment through viewModels(), so the loaded groups outlive view recreation
     * while the fragment instance lives.
     */
    private val viewModel: RadioViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so a recreated view triggers a new fetch even if groups are
        // already loaded.
        viewModel.fetchRadioList()
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(resources.configuration),
                    LocalDensity provides ContextDensity(requireContext()),
                    content = {
                        QQMusicTheme {
                            MusicRadio(viewModel) { radio ->
                                val userManager: UserManager = FrameworkRuntime.get(requireContext()).getManager(UserManager::class.java)
                                // This radio can only be played by a logged-in user
                                if (radio.id == RadioConstants.loginRequiredRadioId() && !userManager.isLogin()) {
                                    // Only the login-required radio reaches this branch, and only
                                    // while no user is logged in.
                                    val intent = Intent(this@MusicRadioFragment.context, LoginActivity::class.java)
                                    startActivity(intent)
                                } else {
                                    // Every other radio, or the login-required one once logged in,
                                    // is handed to the play queue by id and title.
                                    PlayQueue.playRadio(radio.id, radio.title)
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
