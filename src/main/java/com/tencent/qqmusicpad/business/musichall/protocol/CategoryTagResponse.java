package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusiccar.network.response.model.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response;

/**
 * The music hall's song list category tags answer: its return code, and whether the request asked
 * for the category state to be written (the flag MusicHallManager sends with it).
 */
public class CategoryTagResponse extends JsonResponse {

    private static final int KEY_CODE = 0;

    /** The answer's return code: 0 when it holds the tags, 100 when it held no code. */
    public int code;
    public final boolean writeCategoryState;

    public CategoryTagResponse(String json, boolean writeCategoryState) {
        this.writeCategoryState = writeCategoryState;
        reader.addKeys(new String[]{"code"});
        parse(json);
        code = Response.decodeInteger(reader.getFirstValue(KEY_CODE), 100);
    }

    @Override
    public int getCode() {
        return code;
    }
}
