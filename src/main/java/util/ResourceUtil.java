package util;

import com.tencent.qqmusiccommon.util.GsonHelper;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * JSON of the pad's module requests and answers, written and read with the app's Gson.
 */
public class ResourceUtil {

    /** The values of [list], in order, as a JSON array; an empty array for null. */
    public static JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object value : list) {
                array.put(value);
            }
        }
        return array;
    }

    public static String toJson(Object item) {
        return GsonHelper.toJson(item);
    }

    /** The UTF-8 JSON [data] read as a [clazz]; null for null data. */
    public static <T> T fromJson(Class<T> clazz, byte[] data) {
        if (data == null) {
            return null;
        }
        return GsonHelper.fromJson(new String(data, StandardCharsets.UTF_8), clazz);
    }
}
