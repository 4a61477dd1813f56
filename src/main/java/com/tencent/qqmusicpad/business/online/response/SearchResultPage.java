package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * One page of the old protocol's search answer: its song items (each the XML of one
 * root.body.item, which SongIdRequest reads) and the totals of the search's song tab and its
 * second and third tabs (the getters' names in lower case).
 */
public class SearchResultPage extends XmlParser implements ParserItem {

    private static final int KEY_ITEM = 0;
    private static final int KEY_SONG_TOTAL = 1;
    private static final int KEY_SECOND_TAB_TOTAL = 2;
    private static final int KEY_THIRD_TAB_TOTAL = 3;

    public SearchResultPage() {
        reader.setParsePath(new String[]{"root.body.item", "root.body.songtotal",
                "root.body.secondtabtotal", "root.body.thirdtabtotal"});
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(KEY_ITEM);
    }

    public int getSongTotal() {
        return decodeInteger(reader.getResult(KEY_SONG_TOTAL), 0);
    }

    public int getSecondTabTotal() {
        return decodeInteger(reader.getResult(KEY_SECOND_TAB_TOTAL), 0);
    }

    public int getThirdTabTotal() {
        return decodeInteger(reader.getResult(KEY_THIRD_TAB_TOTAL), 0);
    }
}
