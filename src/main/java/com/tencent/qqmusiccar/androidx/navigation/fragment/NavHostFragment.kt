package com.tencent.qqmusiccar.androidx.navigation.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigator

/**
 * The app's navigation host. Before the saved pages are restored, their fragment classes are
 * switched by [IntermediateFragmentStateHelper] to the ones registered for the current screen
 * resolution.
 */
open class NavHostFragment : androidx.navigation.fragment.NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        IntermediateFragmentStateHelper.updateSavedInstanceState(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Registers the app's [FragmentNavigator], so pages are created as its destinations. The
     * container is this fragment's own id, or the default container id when it has none.
     */
    @Deprecated("Overrides the deprecated androidx hook that creates the fragment navigator.")
    override fun createFragmentNavigator(): Navigator<out androidx.navigation.fragment.FragmentNavigator.Destination> {
        val containerId = if (id != 0 && id != View.NO_ID) id else androidx.navigation.fragment.R.id.nav_host_fragment_container
        return FragmentNavigator(requireContext(), childFragmentManager, containerId)
    }
}
