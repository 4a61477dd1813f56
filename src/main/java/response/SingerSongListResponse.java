package response;

import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jp.SingerInfo;

/**
 * One page of a singer's song list (request 266): the singer's profile and the names of the page's
 * songs.
 */
public class SingerSongListResponse extends SingerInfo {

    private final int itemName;

    public SingerSongListResponse() {
        super();
        itemName = reader.addKey("root.body.item.songname");
    }

    /** The page's song names, in the answer's order. */
    public List<String> getItemNames() {
        List<String> names = new ArrayList<>();
        Vector<String> values = reader.getValues(itemName);
        if (values != null) {
            for (String value : values) {
                names.add(Response.decodeBase64(value));
            }
        }
        return names;
    }
}
