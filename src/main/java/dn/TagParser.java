package dn;

import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

import pg.ID3Tag;

/**
 * The media store scan's tag checks: whether the media store's title, artist or album can be
 * used, and else the tags read from the file itself.
 */
public class TagParser {

    /** A tag text that says nothing: empty, or one of the placeholders files carry ("unknown"...). */
    public static boolean isInvalidText(String text) {
        if (text == null || text.trim().length() == 0) {
            return true;
        }
        for (String unknown : ID3.ErrorDataProcessor.unknownValues) {
            if (unknown.equals(text.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInvalid(String text) {
        return text == null || isInvalidText(text.toLowerCase());
    }

    /** The file's own tags; empty ones when it has none readable. */
    public static ID3Tag readTag(String path) {
        ID3Tag tag = new ID3Tag();
        ID3 id3 = ID3ParserUtil.getId3FromPath(path);
        if (id3 != null) {
            tag.copyFrom(id3);
        }
        return tag;
    }
}
