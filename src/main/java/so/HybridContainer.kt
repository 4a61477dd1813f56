package so

/** A view that shows a page by its address. */
interface HybridContainer {
    fun getUrl(): String

    fun loadUrl(url: String)
}
