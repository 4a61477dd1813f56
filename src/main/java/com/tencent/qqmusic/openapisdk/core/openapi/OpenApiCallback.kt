/*
 * Names the callback type: a function that consumes one OpenApiResponse and returns nothing.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

typealias OpenApiCallback<T> = (OpenApiResponse<T>) -> Unit
