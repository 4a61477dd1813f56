package com.tencent.qqmusiccommon.util.parser;

/**
 * Base of the pad's JSON answers: a fresh JsonReader for each instance (keys are JSON paths).
 */
public abstract class JsonResponse extends Response {

    public JsonResponse() {
        super(new JsonReader());
    }
}
