/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.network.response.model.meta;

public final class MetaPlaceholder {
}
