package videofile;

import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrls;
import com.tencent.qqmusiccar.v2.data.mv.MVDefinition;

import java.util.Collections;
import java.util.List;

/**
 * One video file of an MV: its size in bytes and the server file type of its definition.
 * The server sends the sizes as a list whose index i belongs to the definition KEYS.get(i).
 */
public class FileInfo2 {

    /** Definition codes in the order of the server's size lists, from lowest to highest. */
    public static final List<String> KEYS = Collections.unmodifiableList(MVDefinition.DEFINITION_CODES);

    public final long size;
    public final int type;

    public FileInfo2(long size, int type) {
        this.size = size;
        this.type = type;
    }

    /** The server file type of a definition code ("sd" 10, "hd" 20, "shd" 30, "fhd" 40; others 0). */
    public static int typeFor(String key) {
        return GetVideoUrls.INSTANCE.qualityToFileType(key);
    }
}
