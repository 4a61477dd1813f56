package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * An album's profile as its page shows it at the head: id, name, cover, introduction, date, and its
 * singer (id, mid, name, VIP). Getters give what the album answer's parser fills; the singer's id
 * and mid can be set when the page's arguments bring them. Read from the old protocol's album
 * answer, the keys being the getters' names in lower case; its song items are each the XML of one
 * root.body.item, which SongIdRequest reads.
 */
public class AlbumInfo extends XmlParser implements ParserItem {

    private static final String[] PATHS = {"root.body.id", "root.body.name", "root.body.coverurl",
            "root.body.intro", "root.body.publishdate", "root.body.singerid", "root.body.singermid",
            "root.body.singername", "root.body.singervip", "root.body.item"};

    private long id;
    private String name;
    private String coverUrl;
    private String intro;
    private String publishDate;
    private long singerId;
    private String singerMid;
    private String singerName;
    private boolean singerVip;

    public AlbumInfo() {
        reader.setParsePath(PATHS);
    }

    @Override
    public void parse(byte[] data) {
        super.parse(data);
        id = decodeLong(reader.getResult(0), 0);
        name = reader.getResult(1);
        coverUrl = reader.getResult(2);
        intro = reader.getResult(3);
        publishDate = reader.getResult(4);
        singerId = decodeLong(reader.getResult(5), 0);
        singerMid = reader.getResult(6);
        singerName = reader.getResult(7);
        singerVip = decodeInteger(reader.getResult(8), 0) == 1;
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(9);
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlbumName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAlbumPicUrl() {
        return coverUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }

    public String getSingerName() {
        return singerName;
    }

    public boolean isSingerVip() {
        return singerVip;
    }
}
