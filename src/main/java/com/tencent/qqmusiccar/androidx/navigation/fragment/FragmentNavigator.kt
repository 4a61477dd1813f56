package com.tencent.qqmusiccar.androidx.navigation.fragment

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/**
 * The app's fragment navigator, registered by [NavHostFragment] under the name "fragment". Its
 * destinations and extras are the app's own types; extras are handed to the androidx navigator as
 * its shared-element extras.
 */
@Navigator.Name("fragment")
open class FragmentNavigator(
    context: Context,
    fragmentManager: FragmentManager,
    containerId: Int
) : androidx.navigation.fragment.FragmentNavigator(context, fragmentManager, containerId) {

    override fun createDestination(): Destination = Destination(this)

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        val extras = if (navigatorExtras is Extras) {
            androidx.navigation.fragment.FragmentNavigator.Extras.Builder()
                .addSharedElements(navigatorExtras.sharedElements)
                .build()
        } else {
            navigatorExtras
        }
        super.navigate(entries, navOptions, extras)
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
