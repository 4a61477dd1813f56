package com.tencent.qqmusicpad.business.online.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One album of an album list answer (a singer's albums, a search's albums), read from its JSON
 * item by the keys the album search items use (id, albummid, name, pic, singer, url, publish_date).
 */
public class AlbumDetail {

    private String albumId;
    private String albumMid;
    private String albumName;
    private String picUrl;
    private String singerName;
    private String albumUrl;
    private String publishDate;

    public void parse(String json) {
        try {
            JSONObject item = new JSONObject(json);
            albumId = item.optString("id");
            albumMid = item.optString("albummid");
            albumName = item.optString("name");
            picUrl = item.optString("pic");
            singerName = item.optString("singer");
            albumUrl = item.optString("url");
            publishDate = item.optString("publish_date");
        } catch (JSONException e) {
            // an item that is no JSON object leaves the album empty
        }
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
