package tj

/** Same as [repository.MyMusicRepository]. */
typealias MyMusicRepository = repository.MyMusicRepository
