/*
 * Abstract base for responses read as JSON: each instance passes a new JsonReader to Response.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Response;

public abstract class JsonResponse extends Response {

    public JsonResponse() {
        super(new JsonReader());
    }
}
