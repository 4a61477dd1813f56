package com.tencent.qqmusicpad.business.musichall.protocol;

import com.tencent.qqmusicpad.business.musichall.model.RecommendBlock;
import com.tencent.qqmusiccar.network.response.model.JsonResponse;
import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;

/**
 * The music hall's recommend list answer: its return code, its blocks of recommended contents and how
 * often to ask again.
 * The tree names no key for its entries: the list holds what the parser filled (none).
 */
public class RecommandListResponse extends JsonResponse {

    private static final int KEY_CODE = 0;

    /** The answer's return code: 0 when it holds the list, 100 when it held no code. */
    public int code;
    public ArrayList<RecommendBlock> recommandList = new ArrayList<>();
    public long updateInterval;

    public RecommandListResponse(String json) {
        reader.addKeys(new String[]{"code"});
        parse(json);
        code = Response.decodeInteger(reader.getFirstValue(KEY_CODE), 100);
    }

    @Override
    public int getCode() {
        return code;
    }
}
