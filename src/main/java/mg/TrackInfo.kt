package mg

/**
 * A track as the user-info data layer receives it, read into the played SongInfo by
 * SongInfoMapper; absent values stay null.
 */
class TrackInfo {
    var id: Long? = null
    /** The server's song type, turned into the played song's type by SongInfoMapper.mapServerType. */
    var serverType: Int? = null
    var mid: String? = null
    var reserved: String? = null
    var title: String? = null
    var durationSec: Long? = null
    var quality: Int? = null
    var flag: Int? = null
    var url128: String? = null
    var album: Album? = null
    var kmInfo: KmInfo? = null
    var switchInfo: SwitchInfo? = null
    var mvInfo: MvInfo? = null
    var qualityInfo: QualityInfo? = null
    var sizeInfo: SizeInfo? = null
    var singers: List<Singer>? = null

    class Album {
        var albumId: Long? = null
        var albumPic: String? = null
        var albumName: String? = null
        var albumDesc: String? = null
    }

    class KmInfo {
        var kmid: String? = null
    }

    class SwitchInfo {
        var switchFlag: Int? = null
        var alert: Int? = null
    }

    class MvInfo {
        var mvId: String? = null
    }

    /** Pay rules of the track. */
    class QualityInfo {
        var rcType: Int? = null
        var payPlay: Int? = null
        var payDownload: Int? = null
        var payTrackMonth: Int? = null
        var payTrackPrice: Int? = null
        var payAlbumPrice: Int? = null
    }

    /** Try-play range and file sizes, with the track's alias. */
    class SizeInfo {
        var trySize: Int? = null
        var tryBegin: Int? = null
        var tryEnd: Int? = null
        var size48k: Long? = null
        var size128k: Long? = null
        var hqSize: Long? = null
        var sqSize: Long? = null
        var alias: String? = null
    }

    class Singer {
        var singerId: Long? = null
        var sourceUrl: String? = null
        var singerType: Int? = null
        var singerUin: Long? = null
        var name: String? = null
    }
}
