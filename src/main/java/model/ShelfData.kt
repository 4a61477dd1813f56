package model

/** A shelf of the music hall page, as its title row shows it. */
data class ShelfData(val title: String = "")
