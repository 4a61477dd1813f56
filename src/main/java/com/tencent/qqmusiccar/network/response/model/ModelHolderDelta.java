/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.tencent.qqmusiccar.network.response.model;

public final class ModelHolderDelta {
}
