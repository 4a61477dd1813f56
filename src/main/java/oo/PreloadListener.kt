package oo

/** Hears that a Hippy engine's context has been set up, or failed to be. */
interface PreloadListener {
    fun onContextInitialized(isSuc: Boolean)
}
