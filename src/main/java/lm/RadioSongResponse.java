package lm;

import com.tencent.qqmusiccar.network.response.model.JsonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The data of one radio track answer: its "tracks" array, each track kept as the JSON text of
 * that element for RadioSongRequest to read.
 */
public class RadioSongResponse extends JsonResponse {
    private static final int KEY_TRACKS = 0;

    public RadioSongResponse() {
        reader.addKeys(new String[]{"tracks"});
    }

    /** The tracks' JSON texts in answer order, empty when the answer has none. */
    public List<String> getItems() {
        Vector<String> items = reader.getNonEmptyValues(KEY_TRACKS);
        return items != null ? items : new ArrayList<String>();
    }
}
