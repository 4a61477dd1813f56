package com.tencent.qqmusiccar.androidx.navigation.fragment

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * The app's fragment navigator, registered by [NavHostFragment] under the name "fragment". Its
 * destinations and extras are the app's own types. A new page is added over the current one,
 * which is hidden and keeps its view (the pages react in onHiddenChanged); going back removes the
 * pages above and shows the one below again. The navigator keeps this stack itself, so the fragment
 * back stack stays empty and the back key goes to the NavController.
 */
@Navigator.Name("fragment")
open class FragmentNavigator(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : androidx.navigation.fragment.FragmentNavigator(context, fragmentManager, containerId) {

    /** The pages this navigator added, by entry id, also while their transaction is pending. */
    private val pages = HashMap<String, Fragment>()

    override fun createDestination(): Destination = Destination(this)

    private fun pageOf(entry: NavBackStackEntry): Fragment? =
        pages[entry.id] ?: fragmentManager.findFragmentByTag(entry.id)

    private fun newPage(entry: NavBackStackEntry): Fragment {
        val destination = entry.destination as androidx.navigation.fragment.FragmentNavigator.Destination
        return instantiateFragment(context, fragmentManager, destination.className, entry.arguments).also {
            it.arguments = entry.arguments
            pages[entry.id] = it
        }
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        if (fragmentManager.isStateSaved) {
            return
        }
        for (entry in entries) {
            val outgoing = state.backStack.value.lastOrNull()
            val page = newPage(entry)
            val ft = fragmentManager.beginTransaction()
            if (navOptions != null) {
                ft.setCustomAnimations(
                    navOptions.enterAnim.takeIf { it != -1 } ?: 0,
                    navOptions.exitAnim.takeIf { it != -1 } ?: 0
                )
            }
            outgoing?.let { pageOf(it) }?.let { ft.hide(it) }
            ft.add(containerId, page, entry.id)
            ft.setPrimaryNavigationFragment(page)
            ft.setReorderingAllowed(true)
            if (navigatorExtras is Extras) {
                navigatorExtras.sharedElements.forEach { (view, name) -> ft.addSharedElement(view, name) }
            }
            ft.commit()
            state.pushWithTransition(entry)
            // The hidden page keeps its view, so no view event ends its outgoing transition.
            outgoing?.let { state.markTransitionComplete(it) }
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        if (fragmentManager.isStateSaved) {
            return
        }
        val backStack = state.backStack.value
        val index = backStack.indexOf(popUpTo)
        val revealed = backStack.getOrNull(index - 1)
        val ft = fragmentManager.beginTransaction()
        backStack.subList(index, backStack.size).forEach { entry ->
            pageOf(entry)?.let { ft.remove(it) }
            pages.remove(entry.id)
        }
        revealed?.let { pageOf(it) }?.let {
            ft.show(it)
            ft.setPrimaryNavigationFragment(it)
        }
        ft.setReorderingAllowed(true)
        ft.commit()
        state.popWithTransition(popUpTo, savedState)
        // The page shown again keeps its view, so no view event ends its incoming transition.
        revealed?.let { state.markTransitionComplete(it) }
    }

    override fun onLaunchSingleTop(backStackEntry: NavBackStackEntry) {
        if (fragmentManager.isStateSaved) {
            return
        }
        val old = pageOf(backStackEntry)
        val page = newPage(backStackEntry)
        val ft = fragmentManager.beginTransaction()
        old?.let { ft.remove(it) }
        ft.add(containerId, page, backStackEntry.id)
        ft.setPrimaryNavigationFragment(page)
        ft.setReorderingAllowed(true)
        ft.commit()
        state.onLaunchSingleTop(backStackEntry)
    }

    /**
     * A fragment page of the navigation graph.
     */
    open class Destination(
        fragmentNavigator: Navigator<out androidx.navigation.fragment.FragmentNavigator.Destination>
    ) : androidx.navigation.fragment.FragmentNavigator.Destination(fragmentNavigator)

    /**
     * Shared elements to animate between the current page and the next one.
     */
    class Extras internal constructor(sharedElements: Map<View, String>) : Navigator.Extras {

        private val elements = LinkedHashMap<View, String>(sharedElements)

        val sharedElements: Map<View, String>
            get() = elements.toMap()

        class Builder {
            private val sharedElements = LinkedHashMap<View, String>()

            fun addSharedElements(sharedElements: Map<View, String>): Builder {
                sharedElements.forEach { (view, name) -> addSharedElement(view, name) }
                return this
            }

            fun addSharedElement(sharedElement: View, name: String): Builder {
                sharedElements[sharedElement] = name
                return this
            }

            fun build(): Extras = Extras(sharedElements)
        }
    }
}
