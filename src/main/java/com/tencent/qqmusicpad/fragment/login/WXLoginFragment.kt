/*
 * Hosts the composable login screen in a fragment. The view model is started with the activity on
 * every start. Its state is watched so that code 4 closes the activity. The view is a ComposeView
 * that supplies dimensions and density before drawing WXLogin.
 */
package com.tencent.qqmusicpad.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.tencent.qqmusicpad.DimensConfig
import com.tencent.qqmusicpad.LocalDimens
import com.tencent.qqmusicpad.ui.theme.QQMusicTheme
import density.ContextDensity

class WXLoginFragment : Fragment() {
    private val viewModel by viewModels<WXLoginViewModel>()

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to the fragment calls start again with the current
        // activity.
        viewModel.start(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to the fragment's lifecycle, so it only receives updates while the
        // fragment is at least started.
        viewModel.state.observe(this) {
            if (it?.code == 4) {
                requireActivity().finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CompositionLocalProvider(
                    LocalDimens provides DimensConfig(resources.configuration),
                    LocalDensity provides ContextDensity(requireContext())
                ) {
                    QQMusicTheme {
                        WXLogin(viewModel) {
                            requireActivity().finish()
                        }
                    }
                }
            }
        }
    }
}
