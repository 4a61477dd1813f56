package find

/** Told of a search word picked: the word, and whether it was clicked (false when typed). */
fun interface SearchWordCallback {
    fun onWordSelected(word: String?, clicked: Boolean)
}
