package navigation

/**
 * A page of the pad's music hall that a category card opens: the singers, the top lists, the
 * play lists or the music radar.
 */
sealed class Destination {
    class Singers : Destination()
    class TopList : Destination()
    class Playlist : Destination()
    class Radio : Destination()
}
