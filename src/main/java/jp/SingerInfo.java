package jp;

import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusiccommon.util.parser.XmlParser;

/**
 * A singer's profile at the head of the singer's list answers: name, mid and how many songs,
 * albums and MVs the singer has, with the answer's total item count.
 */
public class SingerInfo extends XmlParser {

    private final int name;
    private final int mid;
    private final int total;
    private final int songNum;
    private final int albumNum;
    private final int mvNum;

    public SingerInfo() {
        super();
        name = reader.addKey("root.body.singername");
        mid = reader.addKey("root.body.singermid");
        total = reader.addKey("root.body.total");
        songNum = reader.addKey("root.body.songnum");
        albumNum = reader.addKey("root.body.albumnum");
        mvNum = reader.addKey("root.body.mvnum");
    }

    public String getName() {
        return Response.decodeBase64(reader.getFirstValue(name));
    }

    public String getMid() {
        return reader.getFirstValue(mid);
    }

    public int getTotalCount() {
        return Response.decodeInteger(reader.getFirstValue(total), 0);
    }

    public int getSongCount() {
        return getSongNum();
    }

    public int getSongNum() {
        return Response.decodeInteger(reader.getFirstValue(songNum), 0);
    }

    public int getAlbumCount() {
        return Response.decodeInteger(reader.getFirstValue(albumNum), 0);
    }

    public int getMvCount() {
        return Response.decodeInteger(reader.getFirstValue(mvNum), 0);
    }
}
