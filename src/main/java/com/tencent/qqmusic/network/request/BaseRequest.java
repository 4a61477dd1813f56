/*
 * Declares two marker annotations kept only in source, so none of them survives into compiled
 * classes or is visible to reflection.
 */
package com.tencent.qqmusic.network.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseRequest {

    /**
     * Request method
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
    }

    /**
     * Request priority
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRIORITY {
    }
}
