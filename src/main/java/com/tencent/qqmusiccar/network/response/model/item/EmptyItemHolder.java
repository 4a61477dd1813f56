/*
 * Empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.network.response.model.item;

public final class EmptyItemHolder {
}
