package aj

/** Same as [cgi.CgiFetcher]. */
typealias CgiFetcher = cgi.CgiFetcher
