/*
 * Interface with only an empty companion object and no declared members.
 */
package com.tencent.qqmusic.openapisdk.core

interface OpenApiSdkInitCode {
    companion object
}
