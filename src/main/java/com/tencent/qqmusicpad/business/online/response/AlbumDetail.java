package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

/**
 * One album of an album list answer (a singer's albums, request 266 cmd 1), read from the XML of
 * its root.body.item: the album's name as the singer album answer's parser reads it (albumname,
 * Base64), the other values by the keys the album search items use (id, albummid, pic, singer in
 * Base64, url, publish_date), as the singer's MV items are read (MvItemParser).
 */
public class AlbumDetail extends XmlResponse {

    private String albumId;
    private String albumMid;
    private String albumName;
    private String picUrl;
    private String singerName;
    private String albumUrl;
    private String publishDate;

    public AlbumDetail() {
        reader.addKeys(new String[]{"id", "albummid", "albumname", "pic", "singer", "url", "publish_date"});
    }

    @Override
    public void parse(String xml) {
        super.parse(xml);
        albumId = reader.getFirstValue(0);
        albumMid = reader.getFirstValue(1);
        albumName = decodeBase64(reader.getFirstValue(2));
        picUrl = reader.getFirstValue(3);
        singerName = decodeBase64(reader.getFirstValue(4));
        albumUrl = reader.getFirstValue(5);
        publishDate = reader.getFirstValue(6);
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumMid() {
        return albumMid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCoverUrl() {
        return picUrl;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getArtistName() {
        return singerName;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishTime() {
        return publishDate;
    }

    /** The year the album came out: the date's first four figures (yyyy-MM-dd). */
    public String getReleaseYear() {
        return publishDate != null && publishDate.length() >= 4 ? publishDate.substring(0, 4) : publishDate;
    }
}
