package parser;

import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import id3.ID3Tag;

/** Reads a local song file's tags with the app's ID3 parser. */
public class TagParser {

    /** The file's tags; empty ones when the file has none readable. */
    public static ID3Tag parse(String path) {
        ID3Tag tag = new ID3Tag();
        ID3 id3 = ID3ParserUtil.getId3FromPath(path);
        if (id3 != null) {
            tag.copyFrom(id3);
        }
        return tag;
    }
}
