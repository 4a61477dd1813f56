package runtime

/** Loads an address into the page that owns it. */
interface UrlLoader {
    fun loadUrl(url: String)
}
