package toplist

/** Same as [toplistmodel.TopListGroup]. */
typealias TopListGroup = toplistmodel.TopListGroup

/** Same as [toplistmodel.TopListDetail]. */
typealias TopListDetail = toplistmodel.TopListDetail
