package radio

/** A titled group of radios on the music radio page. */
data class RadioGroup(
    val id: Long,
    val title: String,
    val radios: List<Radio>
)
