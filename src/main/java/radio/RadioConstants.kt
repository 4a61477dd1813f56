package radio

/** Ids of the music radio page's radios that the page treats apart. */
object RadioConstants {

    /** The personal radio (id 99, guess you like), which only a signed-in user can play. */
    @JvmStatic
    fun loginRequiredRadioId(): Long = 99L
}
